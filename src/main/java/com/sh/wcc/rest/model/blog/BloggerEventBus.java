/*
 * Event object carrying an unLike flag set at construction; follow_id defaults to 0.
 */
package com.sh.wcc.rest.model.blog;

public class BloggerEventBus {
    public boolean unLike;
    public int follow_id;

    public BloggerEventBus(boolean unLike) {
        this.unLike = unLike;
    }
}
