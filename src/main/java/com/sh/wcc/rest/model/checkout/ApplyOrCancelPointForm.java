/*
 * Request body with one integer id and a list of integer item ids.
 */
package com.sh.wcc.rest.model.checkout;

import java.util.List;

public class ApplyOrCancelPointForm{
    public int id;
    public List<Integer> item_ids;
}
