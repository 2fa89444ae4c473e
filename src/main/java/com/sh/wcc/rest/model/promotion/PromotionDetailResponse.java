/*
 * Holds a name, description, permalink and share_logo_url alongside a child PromotionItem list and
 * a PageItem.
 */
package com.sh.wcc.rest.model.promotion;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class PromotionDetailResponse {
    public List<PromotionItem> children;
    public PageItem page;
    public String name;
    public String desc;
    public String permalink;
    public String share_logo_url;
}
