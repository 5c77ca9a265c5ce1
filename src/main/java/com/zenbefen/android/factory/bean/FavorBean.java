/*
 * Collects a favourite's fields through setters and hands them on only as the parameter map that
 * toParams builds.
 */
package com.zenbefen.android.factory.bean;

import java.util.HashMap;

/**
 * An item the user adds to or removes from the favourites.
 */
public class FavorBean {
    private String content_id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String title;
    private String module_id;
    private String outlink;

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * The request parameters; fields not set are left out.
     */
    public HashMap<String, Object> toParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Each pair is key then value; the keys match the field names.
        String[][] fields = {{"content_id", content_id}, {"app_uniqueid", app_uniqueid},
                {"mod_uniqueid", mod_uniqueid}, {"title", title}, {"module_id", module_id}, {"outlink", outlink}};
        for (String[] field : fields) {
            // Only null is skipped; an empty string is still sent. With just content_id "42" and
            // title "T" set, the map holds content_id=42 and title=T.
            if (field[1] != null) {
                params.put(field[0], field[1]);
            }
        }
        return params;
    }
}
