/*
 * One message record. Its ids are strings, create_at is a long and msg_type is an int code, and it
 * also holds an optional linked item's title, image and description.
 */
package com.sh.wcc.rest.model.message;

public class MessageData {

    public String msg_id;
    public String content;
    public String item_title;
    public String item_img;
    public String item_desc;
    public String item_id;
    public long create_at;
    public int msg_type;
    public String image_url;

    public String user_id;
}
