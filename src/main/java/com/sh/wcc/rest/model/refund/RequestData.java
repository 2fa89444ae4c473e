/*
 * Holds order, item, shipping and rma_item_id identifiers, all as Strings.
 */
package com.sh.wcc.rest.model.refund;

public class RequestData {
    public String order_id;
    public String order_item_id;
    public String ship_code;
    public String ship_sn;
    public String rma_item_id;
}
