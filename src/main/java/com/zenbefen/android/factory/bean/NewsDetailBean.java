/*
 * Reads one news item from a JSON object into strings at construction; every field is final except
 * third_id and third_sec_id, which their setters can replace afterwards. The video page plays
 * video as the stream address and shows indexpic as the cover, and the read-aloud service reads
 * content_read, falling back to the decoded content when that is empty.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * A news item's detail as the server or the news feed gives it.
 */
public class NewsDetailBean {
    /**
     * Sent as the item's id by the like, favourite and favourite-check requests.
     */
    private final String id;
    private final String title;
    private final String brief;
    private final String content;
    private final String content_read;
    private final String column_id;
    private final String indexpic;
    private final String video;
    private final String content_url;
    private final String infoType;
    private String third_id;
    private String third_sec_id;

    /**
     * Every field, final or not, is read here by key through JsonUtil.parseJsonBykey.
     */
    public NewsDetailBean(JSONObject json) {
        id = JsonUtil.parseJsonBykey(json, "id");
        title = JsonUtil.parseJsonBykey(json, "title");
        brief = JsonUtil.parseJsonBykey(json, "brief");
        content = JsonUtil.parseJsonBykey(json, "content");
        content_read = JsonUtil.parseJsonBykey(json, "content_read");
        column_id = JsonUtil.parseJsonBykey(json, "column_id");
        indexpic = JsonUtil.parseJsonBykey(json, "indexpic");
        video = JsonUtil.parseJsonBykey(json, "video");
        content_url = JsonUtil.parseJsonBykey(json, "content_url");
        // The JSON key is info_type, unlike the field name.
        infoType = JsonUtil.parseJsonBykey(json, "info_type");
        third_id = JsonUtil.parseJsonBykey(json, "third_id");
        third_sec_id = JsonUtil.parseJsonBykey(json, "third_sec_id");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getContent() {
        return content;
    }

    /**
     * The text to read aloud; may be empty.
     */
    public String getContent_read() {
        return content_read;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getVideo() {
        return video;
    }

    public String getContent_url() {
        return content_url;
    }

    /**
     * The news feed's type of the item.
     */
    public String getInfoType() {
        return infoType;
    }

    public String getThird_id() {
        return third_id;
    }

    /**
     * Overwrites the value parsed in the constructor.
     */
    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }
}
