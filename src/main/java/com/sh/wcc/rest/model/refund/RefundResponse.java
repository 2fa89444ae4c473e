/*
 * Aggregates one refund record: the ProductItem, order identifiers, shipping fields, comments and
 * String timestamps. It also holds the option lists reasons, aftersale_method and rma_status, plus
 * pics and return_address.
 */
package com.sh.wcc.rest.model.refund;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class RefundResponse {
    public String document_url;
    public ProductItem product;
    public String order_id;
    public String order_item_id;
    public String increment_id;
    public String status_label;
    public String ship_code;
    public String ship_sn;
    /**
     * reason_id is an int here, while reason.reason_id and RefundReasonItem.reason_id are Strings,
     * so comparing it with those needs a conversion.
     */
    public int reason_id;
    public String customer_comment;
    public String admin_comment;
    public String created_at;
    public String creditmemo_time;
    public String agree_refund_time;
    public int status_id;
    public String refund_money;
    public List<reason> reasons;
    public List<RefundReasonItem> aftersale_method;
    public List<statusItem> rma_status;
    public List<String> pics;
    public int qty_requested;
    public int aftersale_method_id;
    public addressItem return_address;
}
