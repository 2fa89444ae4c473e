/*
 * Pairs the updated CartUpdateItemData with CheckoutPriceInfo totals.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;

public class CartUpdateResponse {
    public CartUpdateItemData item;
    public CheckoutPriceInfo totals;
}
