/*
 * State of one cart item after an update: its ids, quantity, price, row total and tax strings, a
 * merged flag, options and partial checkout flag.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class CartUpdateItemData {

    public int item_id;
    public int product_id;

    public String price;
    public int qty;
    public String row_total;
    public String tax_amount;
    public String tax_percent;
    public boolean merged;
    public List<Attribute> options;
    public int is_partial_checkout;
}
