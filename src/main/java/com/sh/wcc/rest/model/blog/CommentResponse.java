/*
 * One page of comments with its pagination details.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class CommentResponse {
    public PageItem page;
    public List<BloggerCommentItem> items;
}
