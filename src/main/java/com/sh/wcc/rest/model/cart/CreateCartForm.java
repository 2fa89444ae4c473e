/*
 * Form listing CreateCartItem entries; the constructor starts products as an empty list.
 */
package com.sh.wcc.rest.model.cart;

import java.util.ArrayList;
import java.util.List;

public class CreateCartForm {

    public List<CreateCartItem> products;

    public CreateCartForm() {
        products = new ArrayList<>();

    }
}
