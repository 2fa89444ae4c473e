/*
 * Public-field data holder for one item: product id, quantity, source ids and a list of SkuOption
 * selections.
 */
package com.sh.wcc.rest.model.checkout;

import java.util.List;

public class SkuItem {
    public String addCartOrigin;
    /**
     * Preset to "Android" unless a caller overwrites it.
     */
    public String addCartDevice = "Android";
    public int product_id;
    public int qty;
    public String page_id;
    public String resource_id;
    public int activity_id;
    public int groupon_id;
    public List<SkuOption> options;
    public int item_id;
    public String image_url;
}
