/*
 * Detail payload for a single post: title, coupon code, full content, thumbnails and start and end
 * dates, all as strings.
 */
package com.sh.wcc.rest.model.blog;

public class BlogDetailResponse {
    public String title;
    public String coupon_code;
    public String full_content;
    public String post_thumbnail;
    public String meta_description;
    public String list_thumbnail;
    public String thumbnail_url;
    public String start_date;
    public String end_date;
}
