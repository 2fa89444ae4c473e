/*
 * Pairs a ProductItem with one GrecordsBean; both public fields read null until assigned.
 */
package com.sh.wcc.rest.model.group;

import com.sh.wcc.rest.model.product.ProductItem;

public class GroupbuyDetailResponse {
    public ProductItem product;
    public GrecordsBean groupon_activity;
}
