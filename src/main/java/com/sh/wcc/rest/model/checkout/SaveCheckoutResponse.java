/*
 * Reply after saving checkout: order ids and the grand total.
 */
package com.sh.wcc.rest.model.checkout;

public class SaveCheckoutResponse {
    public String order_id;
    public String real_order_id;
    public String grand_total;
}
