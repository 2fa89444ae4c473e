/*
 * Detail payload for one brand: its info, a page of products, filter aggregation, a banner
 * carousel, like state and a share logo.
 */
package com.sh.wcc.rest.model.brand;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class BrandDetailResponse {
    public String name;
    public String desc;
    public String url;
    public String brand_id;
    public String like_count;


    public List<ProductItem> items;
    public PageItem page;
    public boolean is_like;//是否喜欢

    /**
     * Reuses the product FilterResponse type to carry the filter options for this brand's
     * products.
     */
    public FilterResponse aggregation;
    public List<BannerItem> banners;//品牌页轮播

    public String share_logo; //分享小图
}
