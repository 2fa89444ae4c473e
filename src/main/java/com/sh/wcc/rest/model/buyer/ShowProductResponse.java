/*
 * Pairs a list of ShowProductItem entries with their PageItem paging data.
 */
package com.sh.wcc.rest.model.buyer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class ShowProductResponse {
    public List<ShowProductItem> items;
    public PageItem page;
}
