/*
 * Product listing page: a type string, products, paging data, a banner list plus a single ads
 * banner, filter categories and a tips string.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.category.FilterCategorys;
import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class ProductsResponse {
    public String type;
    public BannerItem ads_banners;
    public List<ProductItem> items;
    public PageItem page;
    public List<BannerItem> banners;
    public List<FilterCategorys> filter_categorys;
    public String tips;
}
