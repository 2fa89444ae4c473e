/*
 * One post in a content list: ids, title, summaries, date, link, image, linked products, a liked
 * flag, and share, like, view and comment counts held as strings.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class WordpressContentItem {
    public int post_id;
    public List<ProductItem> products;
    public String featured_image;
    public String post_title;
    public String share_count;
    public boolean liked;
    public String short_content;
    public String like_count;
    public String view_count;
    public String comment_count;
    public String post_date;
    public String permalink;
    public String post_short_content;
    public int product_id;
}
