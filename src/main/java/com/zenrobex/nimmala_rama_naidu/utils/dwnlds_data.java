/*
 * Serializable field holder, so instances can be placed in Intent extras or Bundles.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import java.io.Serializable;

public class dwnlds_data implements Serializable {
    public String title,short_path,file,id;
    public int type;
}
