/*
 * One refund entry covering product, quantity, points and money. money is a float, while
 * formatted_money and money_tip hold its display text.
 */
package com.sh.wcc.rest.model.order;

public class RefundItem {

    public String item_id;
    public String product_name;
    public int points;
    public String formatted_money;
    public String increment_id;
    public int qty;
    public String order_id;
    public String created_at;
    public String status_label;
    public String options_label;
    public String order_item_id;
    public String money_tip;
    public float money;
    public String product_image_url;
}
