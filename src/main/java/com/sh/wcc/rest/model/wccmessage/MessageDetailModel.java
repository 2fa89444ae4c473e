/*
 * Holder for one message's content, link and state fields.
 */
package com.sh.wcc.rest.model.wccmessage;

/**
 * 消息详情model
 */
public class MessageDetailModel {
    public String message_id;
    public long push_date;
    public String title;
    public String content;
    public String image_url;
    public String type_name;
    public String type_id;
    public String model_id;
    /**
     * is_read is an int while is_valid is a boolean; nothing here limits which int values is_read
     * may hold.
     */
    public int is_read;
    public boolean is_valid;

    public String link_url;
}
