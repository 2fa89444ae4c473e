/*
 * Page of WangHongItem posts with pagination data.
 */
package com.sh.wcc.rest.model.wanghong;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class WangHongResponse {

    public List<WangHongItem> items;
    public PageItem page;

}
