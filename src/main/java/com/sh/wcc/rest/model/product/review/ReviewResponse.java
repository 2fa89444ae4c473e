/*
 * Pairs a list of ProductItem entries with a PageItem, as plain public fields.
 */
package com.sh.wcc.rest.model.product.review;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class ReviewResponse {
    public List<ProductItem> items;
    public PageItem page;
}
