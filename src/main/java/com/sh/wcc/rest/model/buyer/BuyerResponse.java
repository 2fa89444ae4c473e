/*
 * Pairs a list of BuyerItem entries with their PageItem paging data.
 */
package com.sh.wcc.rest.model.buyer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class BuyerResponse {
    public List<BuyerItem> items;
    public PageItem page;
}
