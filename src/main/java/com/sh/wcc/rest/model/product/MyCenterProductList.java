/*
 * Response wrapping a plain list of products, without paging data.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class MyCenterProductList {
    public List<ProductItem> items;
}
