/*
 * Holds the refreshed cart as a list of SkuItem entries.
 */
package com.sh.wcc.rest.model.checkout;

import java.util.List;

public class CheckoutRefreshData {
    public List<SkuItem> cart;
}
