/*
 * One warehouse's group of cart items, with its shipping price in raw and formatted form and a
 * selection flag that starts false.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class ShoppingBagItem {

    public String warehouse_name;
    public double shipping_price;
    public String formatted_shipping_price;
    public List<CartItem> cart_items;

    public boolean is_checked = false;

}
