/*
 * One topic entry with counts, post strings and a list of Tag objects; it carries both
 * post_short_content and short_content.
 */
package com.sh.wcc.rest.model.event;

import java.util.List;

public class HotTopicData {
    public int post_id;
    public int view_count;
    public String post_title;
    public String post_date;
    public String featured_image;
    public int like_count;
    public String post_short_content;
    public String short_content;
    public String permalink;
    public List<Tag> tags;

}
