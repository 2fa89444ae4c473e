/*
 * Top-level cart reply made of a status code, CartGroups items, CheckoutPriceInfo totals and a tip
 * string.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;

public class CartsResponse {

    public int status;
    public CartGroups items;
    public CheckoutPriceInfo totals;
    public String cartTip;

}
