/*
 * Holder for a comment's text and its parent reference, both kept as Strings.
 */
package com.sh.wcc.rest.model.wordpress;

public class CommentForm {
    public String comment_parent;
    public String comment_content;
}
