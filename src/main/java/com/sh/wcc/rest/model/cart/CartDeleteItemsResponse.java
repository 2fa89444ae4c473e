/*
 * Holds only a CheckoutPriceInfo totals object, the reply shape used when cart items are deleted.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;

public class CartDeleteItemsResponse {
    public CheckoutPriceInfo totals;
}
