/*
 * One entry in a listing, with its image, text, approval flag and like and comment state.
 */
package com.sh.wcc.rest.model.apprallycall;

import java.io.Serializable;

public class ApprallycallData implements Serializable{
    public ImageItem image;
    public String title;
    public String descriptions;
    public String model_id;
    public boolean is_approved;
    public boolean is_liked;
    public int like_count;
    public int comment_count;
}
