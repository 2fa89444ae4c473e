/*
 * Plain data holder with four public string fields that callers set directly.
 */
package com.sh.wcc.rest.model.order;

public class RmaShipRequest {
    public String ship_code;
    public String ship_sn;
    public String order_item_id;
    public String rma_item_id;
}
