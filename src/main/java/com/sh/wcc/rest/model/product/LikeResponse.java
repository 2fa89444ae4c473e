/*
 * Result of a like action: success flag, action taken, new like count and is_idcardpic.
 */
package com.sh.wcc.rest.model.product;

public class LikeResponse {
    public boolean success;
    public String action;
    public int like_count;
    public int is_idcardpic;
}
