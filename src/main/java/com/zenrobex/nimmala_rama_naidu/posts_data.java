/*
 * Plain holder for one post's title, counts, like status, image and type.
 */
package com.zenrobex.nimmala_rama_naidu;

public class posts_data {
    String title,likes,comments,like_status;
    int Image;
    int type;
}
