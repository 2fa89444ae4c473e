/*
 * Carries a liked flag, a like count and a message text.
 */
package com.sh.wcc.rest.model.apprallycall;

public class RallyCallLikeResponse{
    public boolean is_liked;
    public String message;
    public int like_count;

}
