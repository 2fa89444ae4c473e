/*
 * Holds a brand_id and a name, with total_count explicitly starting at 0.
 */
package com.sh.wcc.rest.model.search;

public class ResultBrand {
    public String brand_id;
    public String name;
    public int total_count = 0;
}
