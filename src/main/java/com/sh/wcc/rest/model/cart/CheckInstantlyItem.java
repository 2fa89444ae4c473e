/*
 * Per-item check result: integer stock, price, tax and product status codes, with price and tax
 * messages, and parent and simple product ids.
 */
package com.sh.wcc.rest.model.cart;

public class CheckInstantlyItem {

    public String item_id;
    public String name;
    public int low_stock_status;
    public int stock_status;
    public int price_change;
    public String price_message;
    public String tax_message;
    public int tax_change;
    public int product_status;
    public String parent_product_id;
    public String simple_product_id;
}
