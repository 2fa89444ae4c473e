/*
 * Request fields: item ids as one string, a single integer item id, a promotion id and an order
 * id.
 */
package com.sh.wcc.rest.model.cart;

public class CartFavoriteRequest {
    public String item_ids;
    public int item_id;
    public String promotion_id;
    public String real_order_id;
}
