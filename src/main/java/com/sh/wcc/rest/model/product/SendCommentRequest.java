/*
 * Request body sending a comment text tied to a review ID.
 */
package com.sh.wcc.rest.model.product;

public class SendCommentRequest {
    public String comment;
    public String review_id;
}
