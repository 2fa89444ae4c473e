/*
 * Pairs one page of BuyerCommentItem entries with their PageItem paging data.
 */
package com.sh.wcc.rest.model.buyer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class BuyerCommentResponse {
    public List<BuyerCommentItem> items;
    public PageItem page;
}
