package com.zenrobex.nimmala_rama_naidu.utils;

import org.json.JSONObject;

/**
 * Holder for one post row with its source JSON; Image and video are full file urls.
 */
public class postss_data {
    public String id,title,likes,comments,Image,video;
    public JSONObject jobject;
    /**
     * type is 0 when never set.
     */
    public int type;

    public String getTitle() {
        return title;
    }

    public JSONObject getJobject() {
        return jobject;
    }
}
