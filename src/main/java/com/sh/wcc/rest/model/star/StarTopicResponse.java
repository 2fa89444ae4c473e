/*
 * Page of StarTopicItem entries, with a second list for popular items and pagination data.
 */
package com.sh.wcc.rest.model.star;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class StarTopicResponse {
    public List<StarTopicItem> items;
    public List<StarTopicItem> popularItems;
    public PageItem page;
}
