/*
 * Holds one menu entry: a drawable id in res and its label in name.
 */
package com.zenrobex.nimmala_rama_naidu;

public class Menu_item_data {
    int res;
    String name;
}
