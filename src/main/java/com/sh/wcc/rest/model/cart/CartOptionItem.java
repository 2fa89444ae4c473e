/*
 * One option line for the cart, holding a product id, quantity, price, chosen attributes and a
 * label string.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.product.ProductOptionAttribute;

import java.util.ArrayList;
import java.util.List;

public class CartOptionItem {

    public int product_id;
    public int qty;
    public double price;
    public List<ProductOptionAttribute> option;

    public String optionString;

    /**
     * Quantity defaults to 1 and the option list starts empty, not null.
     */
    public CartOptionItem() {
        qty = 1;
        option = new ArrayList<>();
    }
}
