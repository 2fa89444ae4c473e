/*
 * Compact product card for related lists: ID, name, brand, image, label and both formatted prices
 * as strings.
 */
package com.sh.wcc.rest.model.product;

public class ReleatedItem {
    public String url;
    public String image_url;
    public String product_label;
    public int product_id;
    public String name;
    public String brand_name;
    public String formatted_price;
    public String formatted_final_price;
}
