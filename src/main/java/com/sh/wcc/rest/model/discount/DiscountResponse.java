/*
 * Product listing page holding a ProductItem list, two FilterCategorys lists, filter_categorys and
 * filter_discount, and a PageItem.
 */
package com.sh.wcc.rest.model.discount;

import com.sh.wcc.rest.model.category.FilterCategorys;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class DiscountResponse {
    public List<FilterCategorys> filter_categorys;
    public List<ProductItem> items;
    public List<FilterCategorys> filter_discount;
    public PageItem page;
}
