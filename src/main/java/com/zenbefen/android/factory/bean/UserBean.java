/*
 * Reads a member's fields out of a server JSON object once, at construction, and exposes them
 * read-only through getters. Each field goes through JsonUtil.parseJsonBykey with its server key,
 * so what a missing key yields depends on that helper.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * A member as the server describes it.
 */
public class UserBean {
    private final String member_id;
    private final String member_name;
    private final String avatar;
    private final String email;
    private final String mobile;
    private final String isSign;

    /**
     * The keys match the server's names exactly; isSign stays a string and is not turned into a
     * boolean.
     */
    public UserBean(JSONObject json) {
        member_id = JsonUtil.parseJsonBykey(json, "member_id");
        member_name = JsonUtil.parseJsonBykey(json, "member_name");
        avatar = JsonUtil.parseJsonBykey(json, "avatar");
        email = JsonUtil.parseJsonBykey(json, "email");
        mobile = JsonUtil.parseJsonBykey(json, "mobile");
        isSign = JsonUtil.parseJsonBykey(json, "isSign");
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsSign() {
        return isSign;
    }
}
