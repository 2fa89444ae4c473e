/*
 * Form that names an order and its item ids, with the ids held together in one string.
 */
package com.sh.wcc.rest.model.order;

public class OrderItemsForm {

    public String order_id;

    public String order_item_ids;
}
