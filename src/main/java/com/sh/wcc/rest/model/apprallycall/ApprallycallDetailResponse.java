/*
 * Detail payload for one entry, with its images, comments, approval flag and like and comment
 * counts.
 */
package com.sh.wcc.rest.model.apprallycall;

import com.sh.wcc.rest.model.blog.BloggerCommentItem;

import java.util.ArrayList;
import java.util.List;

public class ApprallycallDetailResponse {
    public String title;
    public String descriptions;
    public List<ImageItem> images;
    public List<BloggerCommentItem> comments;
    public String model_id;
    public boolean is_approved;

    public boolean is_liked;
    public int like_count;
    public int comment_count;

    /**
     * Replaces a null comment list with an empty one and keeps it, so callers can iterate or add
     * to the result without a null check.
     */
    public List<BloggerCommentItem> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }
}
