/*
 * One comment with its author's details and the id, avatar and nickname of a parent entry, with
 * created_at as a long.
 */
package com.sh.wcc.rest.model.blog;

public class BloggerCommentItem {

    public String parent_avatar;
    public String parent_nickname;
    public int model_id;
    public String parent_id;
    public String user_id;
    public String nickname;
    public String avatar;
    public String phone;
    public String content;
    public long created_at;
}
