/*
 * Serializable summary of one child order: ids, status, send type, totals, creation time, item
 * count, one product and a view link.
 */
package com.sh.wcc.rest.model.checkout;

import com.sh.wcc.rest.model.product.ProductItem;

import java.io.Serializable;

public class ChildOrder implements Serializable{

    public String order_id;
    public String real_order_id;
    public String order_item_id;
    public int order_item_wcc_status;
    public int send_type;
    public CheckoutPriceInfo total;
    public String created_at_ts;
    public String created_at;
    public int item_count;
    public String status;
    public String status_label;
    public ProductItem product;
    public ItemStatusCount item_status_count;
    public String view_url;
}
