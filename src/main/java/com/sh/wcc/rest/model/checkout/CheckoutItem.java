/*
 * Groups checkout products under a warehouse name, and finds a warehouse for a send type through
 * each group's value list.
 */
package com.sh.wcc.rest.model.checkout;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CheckoutItem {

    public String warehouse_name;
    public List<CheckoutProduct> items;

    public CheckoutItem(String warehouseName){
        this.warehouse_name = warehouseName;
        this.items = new ArrayList<>();
    }

    public String value;

    @Nullable
    public static String getWarehouseNameBySendType(List<CheckoutItem> warehouses, int sendType){
        for (CheckoutItem checkoutItem : warehouses) {
            final String value = checkoutItem.value;
            final String[] types = value.split(",");
            for (String type : types) {
                if(sendType == Integer.parseInt(type)) return checkoutItem.warehouse_name;
            }
        }
        return null;
    }
}
