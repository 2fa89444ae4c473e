/*
 * Holds name, brand, formatted price, like_count and image as Strings, with product_id as an int.
 */
package com.sh.wcc.rest.model.sales;

public class SalesItem {
    public String name;
    public String brand_name;
    public String formatted_minimal_price;
    public int product_id;
    public String like_count;
    public String image_url;
}
