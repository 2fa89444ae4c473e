/*
 * Describes one reason entry with a comment_required int, a tip and a nested CancelReasonItem
 * list.
 */
package com.sh.wcc.rest.model.refund;

import com.sh.wcc.rest.model.order.CancelReasonItem;

import java.util.List;

public class reason {
    public String name;
    public int comment_required;
    public List<CancelReasonItem> detail_reason;
    public String tip;
    public String reason_id;
}
