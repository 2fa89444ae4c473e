/*
 * Splits cart contents into valid lines grouped by WarehouseItem and a flat list of invalid
 * CartProduct lines.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class CartGroups {
    public CartGroups(){}

    public List<WarehouseItem> validList;
    public List<CartProduct> invalidList;
}
