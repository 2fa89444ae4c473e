/*
 * Pairs an attribute ID with a chosen option ID, both given to the constructor.
 */
package com.sh.wcc.rest.model.product;

public class ProductOptionAttribute {
    public int attribute_id;
    public int option_id;

    public ProductOptionAttribute(int attribute_id, int option_id) {
        this.attribute_id = attribute_id;
        this.option_id = option_id;
    }
}
