/*
 * Holder for a list of MessageModel entries, with no pagination fields.
 */
package com.sh.wcc.rest.model.wccmessage;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListResponse {
    public List<MessageModel> items;
}
