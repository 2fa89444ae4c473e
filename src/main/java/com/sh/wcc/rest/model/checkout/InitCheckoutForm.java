/*
 * Data holder with one public list of integer item ids.
 */
package com.sh.wcc.rest.model.checkout;

import java.util.List;

public class InitCheckoutForm {
    public List<Integer> item_ids;
}
