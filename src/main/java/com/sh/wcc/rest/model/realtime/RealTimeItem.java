/*
 * Holds names, avatar, image, formatted price and like_count as Strings, with product_id and
 * order_created_at_ts as ints.
 */
package com.sh.wcc.rest.model.realtime;

public class RealTimeItem {
    public String name;
    public String avatar;
    public String wcc_name;
    public String brand_name;
    public String image_url;
    public String formatted_minimal_price;
    public String like_count;
    public int product_id;
    public int order_created_at_ts;
}
