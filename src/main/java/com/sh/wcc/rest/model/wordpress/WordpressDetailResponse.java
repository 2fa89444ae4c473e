/*
 * Holder for a post's detail fields, dates, share data and a paged ProductItem list.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class WordpressDetailResponse {

    public String ID;
    public String post_name;
    public String post_title;
    public String post_date;
    public String start_time;
    public String end_time;
    public String post_content_url;
    public List<ProductItem> items;
    public PageItem page;
    public boolean is_like;
    /**
     * The comment and like counts are Strings here, unlike the int counts in StarTopicItem, so
     * parse them before doing arithmetic.
     */
    public String comment_count;
    public String like_count;
    public String short_content;
    public String share_logo;//分享的标题图片
}
