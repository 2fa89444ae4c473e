/*
 * Combines a BannerItem list, a PageItem and a ProductItem list as public fields with no logic.
 */
package com.sh.wcc.rest.model.sales;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class SalesResponse {
    public List<BannerItem> banners;
    public PageItem page;
    public List<ProductItem> items;
}
