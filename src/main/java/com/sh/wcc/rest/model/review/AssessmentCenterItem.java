/*
 * Describes one ordered item with int ids, quantity and is_user_show, and a float price beside its
 * preformatted String. Its name, brand, image and options_label are text.
 */
package com.sh.wcc.rest.model.review;

public class AssessmentCenterItem {
    public int order_item_id;
    public int order_id;
    public int is_user_show;
    public int review_id;
    public String product_name;
    public String product_brand;
    public String product_image;
    public float price;
    public String formatted_price;
    public int qty_ordered;
    public String options_label;
    public int product_id;
}
