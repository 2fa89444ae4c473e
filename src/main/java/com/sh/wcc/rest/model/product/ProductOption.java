/*
 * Links a product id and float price to its chosen option attributes.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class ProductOption {
    public int productId;
    public float price;
    public List<ProductOptionAttribute> attributes;
}
