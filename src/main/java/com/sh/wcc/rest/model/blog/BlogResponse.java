/*
 * One page of post summaries together with its pagination details.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class BlogResponse {

    public PageItem page;
    public List<BlogItem> items;
}
