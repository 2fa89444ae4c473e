/*
 * Pairs a list of ArticleItem with a PageItem and the extend String.
 */
package com.sh.wcc.rest.model.search;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class SearchArticleResponse {
    public List<ArticleItem> items;
    public String extend;
    public PageItem page;
}
