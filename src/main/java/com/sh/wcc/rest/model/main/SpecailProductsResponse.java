/*
 * Response for a product listing that carries banners, pagination info and one page of ProductItem
 * entries.
 */
package com.sh.wcc.rest.model.main;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class SpecailProductsResponse {


    public List<BannerItem> banners;

    public PageItem page;

    public List<ProductItem> items;


}
