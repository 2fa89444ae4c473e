package com.sh.wcc.rest.model.product.review;

import com.sh.wcc.model.ReviewImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * One review of a product as "my reviews" lists it under each ProductItem, with its pictures and
 * the replies to it. Serializable like the ProductItem that holds it.
 */
public class ReviewItem implements Serializable {
    public int review_id;
    public String nickname;
    public String user_avatar;
    public String created_at;
    /**
     * The review text, URL-encoded as UTF-8.
     */
    public String detail;
    public List<ReviewImageItem> images;
    public List<ReviewCommentItem> comments;
}
