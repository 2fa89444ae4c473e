/*
 * Groups the cart lines of one warehouse, both as a flat CartProduct list and as CartPromotionItem
 * groups, with the warehouse details and selection flags.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class WarehouseItem {
    public boolean isAllSelected;
    public List<CartProduct> items;
    public List<CartPromotionItem> list;

    public String warehouse;
    public int warehouse_id;
    public String warehouse_remark;
    public boolean isDeleteSelected;
}
