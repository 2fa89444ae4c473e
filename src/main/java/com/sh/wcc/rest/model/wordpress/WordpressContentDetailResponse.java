/*
 * Detail payload for one post: title, full and short content, content URL, share logo, images and
 * linked product items.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class WordpressContentDetailResponse {
    public List<ProductItem> products;
    public ImageData images;
    public String post_title;
    public String post_content;
    public String short_content;
    public String post_content_url;
    public String share_logo;
}
