/*
 * Page of CommentItem entries with pagination data.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class WordpressCommentResponse {
    public PageItem page;
    public List<CommentItem> items;
}
