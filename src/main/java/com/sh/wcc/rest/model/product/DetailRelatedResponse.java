/*
 * An int status plus the list of related products in the compact ReleatedItem form.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class DetailRelatedResponse {
    public List<ReleatedItem> data;
    public int status;
}
