/*
 * One product review with counters, author, text, attached images and replies; every scalar field,
 * counts and IDs included, is kept as a string.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class DetailCommentItemResponse {
    public String like_count;
    public String view_count;
    public String status_id;
    public String position;
    public String created_at;
    public String recommended_at;
    public String share_count;
    public String entity_id;
    public String order_item_id;
    public String image_status;
    public String review_detail;
    public String customer_id;
    public String title;
    public String comment_count;
    public String detail;
    public String user_avatar;
    public String review_id;
    public String product_id;
    public String nickname;
    public List<commentImages> images;
    public List<SonCommentItemResponse> comments;

    /**
     * Returns the empty string when images is null, but an index outside a non-null list still
     * throws IndexOutOfBoundsException, so callers must check the size first.
     */
    public String getImageUrl(int position) {
        return images != null ? images.get(position).file_path : "";
    }
}
