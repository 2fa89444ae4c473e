/*
 * One page of GiftCardItem entries together with its PageItem.
 */
package com.sh.wcc.rest.model.customer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class GiftCardResponse {
    public List<GiftCardItem> items;
    public PageItem page;
}
