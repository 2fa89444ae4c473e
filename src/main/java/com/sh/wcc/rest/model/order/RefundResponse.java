/*
 * One page of refund entries together with its pagination info.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class RefundResponse {

    public List<RefundItem> items;
    public PageItem page;
}
