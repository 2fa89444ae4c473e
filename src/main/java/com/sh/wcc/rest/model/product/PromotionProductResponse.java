/*
 * A page of ProductDetail entries for a promotion, with paging data.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class PromotionProductResponse {
    public PageItem page;
    public List<ProductDetail> items;
}
