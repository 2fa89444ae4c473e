/*
 * Form for an action on one order item. reason_id is a String while cancel_reason_id is an int.
 */
package com.sh.wcc.rest.model.order;

public class OrderItemForm {

    public String order_id;

    public String order_item_id;

    public String reason_id;

    public String comment;

    public int cancel_reason_id;
}
