/*
 * Banner entry with link, image and title, plus effective and expiry times and a selection flag
 * that starts false.
 */
package com.sh.wcc.rest.model.banner;

public class BannerItem {
    public String url;
    public String image_url;
    public String title;
    public String effective_at;
    public String expire_at;

    public boolean isCheck;

    public BannerItem() {
    }

    /**
     * Leaves both time fields null and isCheck false.
     */
    public BannerItem(String url, String image_url, String title) {
        this.url = url;
        this.image_url = image_url;
        this.title = title;
    }
}
