/*
 * Cart reply with items grouped per ShoppingBagItem, plus a list of suggested products.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class CartResponse {

    public List<ShoppingBagItem> items;
    public List<ProductItem> guess_you_like_products;

}
