/*
 * Holds a list of recommended products.
 */
package com.sh.wcc.rest.model.checkout;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class GuessYouLikeResponse {
    public List<ProductItem> items;
}
