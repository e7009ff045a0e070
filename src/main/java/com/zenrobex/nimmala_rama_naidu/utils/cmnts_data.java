/*
 * Plain holder of public id, title, furl and Image strings plus a JSONObject.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import org.json.JSONObject;

public class cmnts_data {
    public String id,title,furl,Image;
    public JSONObject jobject;
}
