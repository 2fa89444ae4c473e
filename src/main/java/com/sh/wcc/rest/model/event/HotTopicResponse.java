/*
 * One page of HotTopicData entries together with its PageItem.
 */
package com.sh.wcc.rest.model.event;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class HotTopicResponse {
    public List<HotTopicData> items;

    public PageItem page;
}
