/*
 * Holder for one post's share data, with a liked flag.
 */
package com.sh.wcc.rest.model.wordpress;

/**
 * 网红分享
 */
public class WebcelebrityResponse {
    public String post_id;
    public String share_logo;//分享的标题图片
    public String short_content;
    public String post_title;
    public String permalink;
    public boolean liked;
}
