/*
 * Holder for a message category summary with its unread count.
 */
package com.sh.wcc.rest.model.wccmessage;

/**
 * 消息model
 */
public class MessageModel {
    public String type_name;
    public String model_id;
    public String image_url;
    public int unread_count;
}
