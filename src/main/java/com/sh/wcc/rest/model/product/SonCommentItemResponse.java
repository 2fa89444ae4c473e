/*
 * A reply under a review, linked by review, product and parent IDs, with commenter info, text, IP
 * address and date, all kept as strings.
 */
package com.sh.wcc.rest.model.product;

public class SonCommentItemResponse {
    public String comment_id;
    public String review_id;
    public String product_id;
    public String store_id;
    public String commenter_id;
    public String commenter_type;
    public String parent_id;
    public String parent_customer_id;
    public String comment;
    public String ip_address;
    public String comment_date;
    public String nickname;
    public String user_avatar;
}
