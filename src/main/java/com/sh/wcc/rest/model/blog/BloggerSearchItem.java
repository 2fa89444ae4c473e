/*
 * One blogger search result with profile fields, counts and follow_id; isCheck starts false as a
 * selection flag.
 */
package com.sh.wcc.rest.model.blog;

public class BloggerSearchItem {
    public String name;
    public String avatar;

    public String descriptions;
    public String country;

    public String fans_number;

    public int model_id;
    public int blog_number;
    public String share_number;

    public int follow_id;
    public boolean isCheck = false;
}
