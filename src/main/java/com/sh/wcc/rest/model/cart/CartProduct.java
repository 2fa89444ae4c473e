/*
 * Represents one cart line: the product with its brand and category, prices and tax as formatted
 * strings, quantity limits, promotion, warehouse, stock and option data. Alongside these it
 * carries isSelected and isDeleteSelected, boolean flags that default to false.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class CartProduct {

    public String huabei_info;
    public String huabei_label;
    public String category_id;
    public String category_name;
    public String brand_id;
    public String brand_name;
    public String original_price;
    public String product_final_price;
    public int not_returnable;
    /**
     * product_qtyX is a String kept separate from the int product_qty, and product_idX is likewise
     * separate from product_id.
     */
    public String product_qtyX;
    public int price_reduction;
    public String price_reduction_formatted;
    public String tax_percent;
    public String org_tax_amount;
    public String tax_amount;
    public String tax_per_amount;

    public int is_rma;
    public int product_status;
    public int send_type;
    public int item_id;
    public int product_id;
    public String product_image;
    public int product_qty;
    public String promotion_desc;
    public int promotion_id;
    public String promotion_name;
    public String product_sku;
    public String simple_item_id;
    public String product_idX;
    public String product_name;
    public String target_price;
    public String format_target_price;
    public String product_price;
    public String product_rowtotal;
    public String product_subtotal;
    public String options_label;
    public String stock_message;
    public int stock_status;
    /**
     * options holds this line's Attribute pairs, while all_options holds Attributes sets, each
     * with its own stock status and Attribute list.
     */
    public List<Attribute> options;
    public List<Attributes> all_options;
    /**
     * These integer quantity limits stay zero when they are not set.
     */
    public int minimum_qty;
    public int maximum_qty;
    public String warehouse;
    public int warehouse_id;
    public String product_deliveryarea;

    public int is_partial_checkout;
    public boolean isSelected;
    public boolean isDeleteSelected;
    public int is_flash_deal_product;
    public String format_original_price;
    public String format_product_price;
    public int reviewed;
    public int status;
}
