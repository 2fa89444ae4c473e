/*
 * Pairs a list of RealTimeItem with a PageItem, as public fields.
 */
package com.sh.wcc.rest.model.realtime;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class RealTimeResponse {
    public List<RealTimeItem> items;
    public PageItem page;
}
