/*
 * Holds one page of a category's product list: paging data, the product items and a list of
 * banners.
 */
package com.sh.wcc.rest.model.category;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class CategoryProductsResponse {

    public PageItem page;
    public List<ProductItem> items;
    public List<BannerItem> banners;
}
