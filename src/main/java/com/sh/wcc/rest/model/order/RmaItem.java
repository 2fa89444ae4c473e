/*
 * One item in a return tracking response, with is_checked starting at 0 until it is changed.
 */
package com.sh.wcc.rest.model.order;

public class RmaItem {

    public String image_url;
    public int qty_refund;
    public String options;
    public String name;
    public String rma_item_id;
    public int is_checked = 0;
}
