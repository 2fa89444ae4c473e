/*
 * Groups CartProduct lines under one promotion id together with promotion_name and
 * pre_promotion_name.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class CartPromotionItem {
    public String pre_promotion_name;
    public String promotion_name;
    public List<CartProduct> cartItems;
    public int promotion_id;
}
