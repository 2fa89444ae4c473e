/*
 * One page of brand search items with its pagination details.
 */
package com.sh.wcc.rest.model.brand;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;

import java.util.List;

public class FollowBrandResponse {
    public PageItem page;

    public List<SearchBrandItem> items;
}
