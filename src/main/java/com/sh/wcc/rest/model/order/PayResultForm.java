/*
 * Form reporting a payment result: an action string, the order id and an int status.
 */
package com.sh.wcc.rest.model.order;

public class PayResultForm {

    public String action;
    public String order_id;
    public int status;
}
