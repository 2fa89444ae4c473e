/*
 * A tag image with link, banner, location and start and end times, all stored as strings.
 */
package com.sh.wcc.rest.model.product;

public class ProductTag {
    public String id;
    public String location;
    public String image_url;
    public String link_url;
    public String banner;
    public String start_time;
    public String end_time;
    public String image_name;
}
