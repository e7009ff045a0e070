/*
 * Plain holder of public string fields, an int type and a JSONObject.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import org.json.JSONObject;

public class media_data {
    public String id,title,video,Image,comments,likes;
    public JSONObject jobject;
    public int type;
}
