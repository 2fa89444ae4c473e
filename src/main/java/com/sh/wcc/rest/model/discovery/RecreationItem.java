package com.sh.wcc.rest.model.discovery;

/**
 * One entry of the recreation list: a cover picture with title and short text, opening link_url
 * when tapped. thumbnail is the small picture reported with the click.
 */
public class RecreationItem {
    private String title;
    private String short_content;
    private String cover;
    private String thumbnail;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getCover() {
        return cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink_url() {
        return link_url;
    }
}
