/*
 * One selected cart line: its item id, quantity and price, and the row subtotal in raw and
 * formatted form.
 */
package com.sh.wcc.rest.model.cart;

public class SelectedItem {

    public String item_id;
    public int qty;
    public String row_subtotal;
    public String price;
    public String format_row_subtotal;
}
