/*
 * Holds an int brand_id, a name, an is_like int, a link and a ProductItem list.
 */
package com.sh.wcc.rest.model.search;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class SearchBrandItem {
    public int brand_id;
    public String name;
    public List<ProductItem> items;
    public int is_like;
    public String link;
}
