/*
 * Profile of one blogger plus a page of topic items and its pagination details.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.star.StarTopicItem;

import java.util.List;

public class BloggerInformationResponse {

    public BloggerSearchItem blogger;
    public PageItem page;
    public List<StarTopicItem> items;
}
