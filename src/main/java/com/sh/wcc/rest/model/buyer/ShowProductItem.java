/*
 * Describes one order item offered for display: image, name, price string, order and order item
 * ids, product id and its OptionInfo attributes.
 */
package com.sh.wcc.rest.model.buyer;

import com.sh.wcc.rest.model.cart.OptionInfo;

import java.util.List;

public class ShowProductItem {
    public String image_url;
    public String name;
    public List<OptionInfo> option_attributes;
    public String order_id;
    public String order_item_id;
    public String price;
    public int product_id;
}
