package com.zenrobex.nimmala_rama_naidu.utils;

/**
 * Holder for one event row: comments holds the time, likes the place, video the description.
 */
public class events_data {
    public String title,comments,likes,video;
}
