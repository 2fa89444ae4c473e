/*
 * Page of WangHongItem posts, plus the profile owner's info and pagination data.
 */
package com.sh.wcc.rest.model.wanghong;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class WangHongProfileResponse {

    public List<WangHongItem> items;
    public PageItem page;
    public WangHongUserInfo customer_info;

}
