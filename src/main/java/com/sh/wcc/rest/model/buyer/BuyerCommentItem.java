/*
 * Plain holder for one comment entry: its text, date and ids, the commenter's nickname and avatar,
 * and the customer it replies to.
 */
package com.sh.wcc.rest.model.buyer;

public class BuyerCommentItem {
    public String comment;
    public String comment_date;
    public String comment_id;
    public String commenter_id;
    public String nickname;
    public int parent_customer_id;
    public String parent_customer_nickname;
    public String user_avatar;
}
