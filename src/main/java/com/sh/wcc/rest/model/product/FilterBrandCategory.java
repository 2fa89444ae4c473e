/*
 * Filter items grouped under one head letter, for an alphabetic list.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class FilterBrandCategory {
    public String headLetter;
    public List<FilterItem> brandItems;
}
