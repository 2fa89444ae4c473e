/*
 * Data holder for a product id, total price, options text and an attribute list that starts empty.
 */
package com.sh.wcc.rest.model.creazycart;

import com.sh.wcc.rest.model.product.ProductOptionAttribute;

import java.util.ArrayList;
import java.util.List;

public class CreazyCartForm {
    public int product_id;
    public double total_price;
    public String options;
    public List<ProductOptionAttribute> attributes = new ArrayList<>();
}
