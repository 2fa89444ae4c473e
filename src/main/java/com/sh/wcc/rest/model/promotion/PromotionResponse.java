/*
 * Combines a BannerItem list, a PromotionItem list and a PageItem with the f_name String, all as
 * public fields.
 */
package com.sh.wcc.rest.model.promotion;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class PromotionResponse {
    public List<BannerItem> banners;
    public List<PromotionItem> items;
    public PageItem page;
    public String f_name;
}
