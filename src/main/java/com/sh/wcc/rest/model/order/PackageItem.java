/*
 * One shipment package of an order. It holds its cart items, a status label and int status,
 * tracking info in TrackInfo, and the package id, name and warehouse.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.cart.CartProduct;

import java.util.List;

public class PackageItem {
    public List<CartProduct> items;

    public String status_label;
    public String order_item_id;
    public String notice;
    public TrackInfo track_info;
    public String package_id;
    public String package_name;
    public String warehouse;
    public int package_status;

}
