/*
 * Holds one category label together with its category name.
 */
package com.sh.wcc.rest.model.category;

public class FilterCategorys {

    public String category_label;
    public String category_name;
}
