/*
 * A page of reviews together with its paging information from PageItem.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class DetailCommentsResponse {
    public PageItem page;
    public List<DetailCommentItemResponse> items;
}
