/*
 * Holder for a post's title, link, featured image and attached ProductItem list.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class PostItem {
    public String featured_image;
    public List<ProductItem> products;
    public String post_title;
    public int post_id;
    public String permalink;

}
