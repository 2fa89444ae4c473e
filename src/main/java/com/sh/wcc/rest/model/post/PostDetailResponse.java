/*
 * Text, image and link fields for one post, including a logo used for sharing.
 */
package com.sh.wcc.rest.model.post;

public class PostDetailResponse {
    public String title;
    public String thumbnail;
    public String short_content;
    public String link_url;
    public String share_logo;
}
