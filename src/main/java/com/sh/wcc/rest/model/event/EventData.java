/*
 * One event list entry; start_time, end_time and time_status are plain strings, with no date
 * parsing here.
 */
package com.sh.wcc.rest.model.event;

public class EventData {
    public int post_id;
    public int view_count;
    public String post_title;
    public String permalink;
    public String featured_image;
    public String short_content;
    public String start_time;
    public String end_time;
    public String time_status;
}
