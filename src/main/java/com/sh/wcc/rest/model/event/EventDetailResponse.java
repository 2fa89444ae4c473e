/*
 * Four string fields for one post: title, content, name and status.
 */
package com.sh.wcc.rest.model.event;

public class EventDetailResponse {
    public String post_title;
    public String post_content;
    public String post_name;
    public String post_status;
}
