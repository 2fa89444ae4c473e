/*
 * Carries one comment's identifiers, text, author display data and date as public fields. Every
 * field is a String except review_id and user_show, which are ints and read as 0 when unset.
 */
package com.sh.wcc.rest.model.product.review;

public class ReviewCommentItem {
    public String comment_id;
    public String comment_type;
    public String comment_content;
    public String comment_parent;
    public String comment;
    public int review_id;
    public String product_id;
    public String parent_id;
    public String post_id;
    public String store_id;
    public String commenter_id;
    public String comment_date;
    public String parent_customer_id;
    public String action;
    public String user_avatar;
    public String nickname;
    public int user_show;
}
