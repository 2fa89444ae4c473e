/*
 * Bundles brand screen data: banners, a brand list, liked, related and recently viewed brands, hot
 * search tags and recommended brands. The liked, related and recent lists use the search item
 * type, while items and recommended brands use BrandItem.
 */
package com.sh.wcc.rest.model.brand;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.rest.model.search.SearchHotBrand;

import java.util.List;

public class BrandsResponse {
    public List<BannerItem> banners;
    public List<BrandItem> items;
    public List<SearchBrandItem> like;//收藏品牌
    public List<SearchBrandItem> related;//相关品牌

    ///search brand
    public List<SearchBrandItem> recent;//最近浏览
    public SearchHotBrand top;//热搜tag

    public List<BrandItem>  recommend_brands; //热门品牌

}
