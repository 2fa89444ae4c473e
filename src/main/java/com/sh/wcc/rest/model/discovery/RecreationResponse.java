/*
 * One page of RecreationItem entries paired with its PageItem.
 */
package com.sh.wcc.rest.model.discovery;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class RecreationResponse {
    public List<RecreationItem> items;
    public PageItem page;
}
