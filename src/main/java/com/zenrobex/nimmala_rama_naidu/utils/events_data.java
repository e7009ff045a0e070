package com.zenrobex.nimmala_rama_naidu.utils;

/**
 * Holder for one event row.
 */
public class events_data {
    /**
     * All fields are null until set; nothing here parses or checks them.
     */
    public String title,time,place,description;
}
