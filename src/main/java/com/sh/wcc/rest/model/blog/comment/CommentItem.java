package com.sh.wcc.rest.model.blog.comment;

/**
 * A comment on a blog post, as listed and as sent when writing one (only message is filled then).
 * Ids are Strings; created_at_ts is in seconds.
 */
public class CommentItem {
    public String comment_id;
    public String post_id;
    public String customer_id;
    public String name;
    public String message;
    public long created_at_ts;
}
