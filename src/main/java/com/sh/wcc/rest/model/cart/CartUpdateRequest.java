/*
 * Request fields for changing a cart item's quantity, promotion, origin, product id string and
 * Attribute options.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class CartUpdateRequest {

    public int item_id;
    public int qty;
    public int promotion_id;
    public String addCartOrigin;
    public String product_id;
    public List<Attribute> options;
}
