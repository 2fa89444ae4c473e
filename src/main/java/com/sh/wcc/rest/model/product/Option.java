/*
 * One selectable option: label, id, price, old price text and product ids.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class Option {
    public String label;
    public int option_id;
    public double price;
    public String oldPrice;
    public List<Integer> product_ids;
}
