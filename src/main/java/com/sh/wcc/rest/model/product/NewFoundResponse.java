/*
 * A promotion ID with the list of products that belong to it.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class NewFoundResponse {
    public String promotion_id;
    public List<ProductItem> items;
}
