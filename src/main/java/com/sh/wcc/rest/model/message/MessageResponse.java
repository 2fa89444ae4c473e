/*
 * One page of messages: the MessageData list plus its pagination info.
 */
package com.sh.wcc.rest.model.message;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class MessageResponse {

    public List<MessageData> items;
    public PageItem page;

}
