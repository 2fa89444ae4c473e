/*
 * Groups CartOptionItem lines under one product id; the constructor creates an empty items list.
 */
package com.sh.wcc.rest.model.cart;

import java.util.ArrayList;
import java.util.List;

public class CreateCartItem {

    public int product_id;
    public List<CartOptionItem> items;

    public CreateCartItem() {
        items = new ArrayList<>();
    }
}
