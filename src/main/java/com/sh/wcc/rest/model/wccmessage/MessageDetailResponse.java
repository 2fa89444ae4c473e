/*
 * Page of MessageDetailModel entries, with the page counters as plain ints.
 */
package com.sh.wcc.rest.model.wccmessage;

import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailResponse {
    public List<MessageDetailModel> items;
    public int total_pages;
    public int current_page;
}
