/*
 * Page of WordpressItem entries with pagination data.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class WordpressResponse {
    public PageItem page;
    public List<WordpressItem> items;
}
