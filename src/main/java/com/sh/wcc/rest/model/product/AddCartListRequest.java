/*
 * Request body holding a list of SkuItem options sent together in one call.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.checkout.SkuItem;

import java.util.List;

public class AddCartListRequest {
    public List<SkuItem> options;
}
