/*
 * A page of content items together with its pagination details.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class WordpressContentResponse {
    public List<WordpressContentItem> items;
    public PageItem page;
}
