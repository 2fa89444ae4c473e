/*
 * One page of blogger results, plus a separate popularItems list of bloggers.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class BloggerSearchResponse {

    public PageItem page;
    public List<BloggerSearchItem> items;
    public List<BloggerSearchItem> popularItems;
}
