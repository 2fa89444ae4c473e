/*
 * Holds a SearchCategory list named count, the SearchHotBrand and SearchHotCategory groupings, a
 * PageItem and a ProductItem list.
 */
package com.sh.wcc.rest.model.search;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class SearchResponse {

    public List<SearchCategory> count;
    public SearchHotBrand hotBrand;
    public SearchHotCategory hotCategory;
    public PageItem page;
    public List<ProductItem> items;
}
