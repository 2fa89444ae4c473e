/*
 * Shares its simple name with the blog package's CommentResponse but holds CommentItem entries, so
 * imports must pick the right one.
 */
package com.sh.wcc.rest.model.blog.comment;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class CommentResponse {
    public PageItem page;
    public List<CommentItem> items;
}
