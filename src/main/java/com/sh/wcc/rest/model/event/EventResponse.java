/*
 * One page of EventData entries together with its PageItem.
 */
package com.sh.wcc.rest.model.event;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class EventResponse {
    public List<EventData> items;

    public PageItem page;
}
