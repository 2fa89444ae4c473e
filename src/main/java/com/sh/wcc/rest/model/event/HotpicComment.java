/*
 * Comment text plus an int comment_parent, which reads 0 if never set.
 */
package com.sh.wcc.rest.model.event;

public class HotpicComment {
    public String comment_content;
    public int comment_parent;
}
