/*
 * Filtered product listing: a page of products, paging data, filter options from FilterResponse,
 * brand info and recommended products.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.search.ResultBrand;

import java.util.List;

public class FilterProductResponse {
    public PageItem page;
    public List<ProductItem> items;
    public FilterResponse aggregation;
    public ResultBrand brand;
    public List<ProductItem> recommendedItems;
}
