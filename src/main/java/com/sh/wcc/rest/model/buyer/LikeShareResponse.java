/*
 * Result of a like or share action: an action string, integer counts and points, and a success
 * flag.
 */
package com.sh.wcc.rest.model.buyer;

public class LikeShareResponse {
    public String action;
    public int like_count;
    public int points;
    public int share_count;
    public boolean success;
}
