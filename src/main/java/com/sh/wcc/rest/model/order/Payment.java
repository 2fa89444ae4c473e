/*
 * Payment record of an order, giving the method and the creation and payment times as strings.
 */
package com.sh.wcc.rest.model.order;

public class Payment {

    public String created_at;
    public String method;
    public String real_order_id;
    public String payed_at;

}
