/*
 * Plain data holder whose only field, order_item_id, callers set directly.
 */
package com.sh.wcc.rest.model.order;

public class RmaTrackingRequest {
    public String order_item_id;
}
