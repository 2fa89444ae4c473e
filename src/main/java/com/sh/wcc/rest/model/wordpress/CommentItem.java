/*
 * Holder for one comment with its author, parent author, post and timing fields, all kept as
 * Strings.
 */
package com.sh.wcc.rest.model.wordpress;

public class CommentItem {

    public String comment_author;
    public String comment_content;
    public String comment_date;
    public String comment_ID;
    public String comment_post_ID;
    public String user_id;
    public String parent_comment_author;
    public String parent_user_id;
    public String user_avatar;
    public String timestr;
}
