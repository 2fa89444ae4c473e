/*
 * One page of products alongside a separate hotItems list of products.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class BloggerHotResponse {

    public PageItem page;
    public List<ProductItem> items;
    public List<ProductItem> hotItems;
}
