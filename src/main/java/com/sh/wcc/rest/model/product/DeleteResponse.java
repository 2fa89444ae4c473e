/*
 * Response carrying the deleted IDs as one string rather than as a list.
 */
package com.sh.wcc.rest.model.product;

public class DeleteResponse {
    public String ids;
}
