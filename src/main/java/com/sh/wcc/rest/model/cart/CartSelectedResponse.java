/*
 * Holds a status code, the SelectedItem entries that are checked, and CheckoutPriceInfo totals.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;

import java.util.List;

public class CartSelectedResponse {

    public int status;
    public List<SelectedItem> checkedItems;
    public CheckoutPriceInfo totals;

}
