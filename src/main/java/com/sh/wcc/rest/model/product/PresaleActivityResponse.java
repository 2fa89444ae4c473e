package com.sh.wcc.rest.model.product;

/**
 * An activity (presale, seckill, group buy, bargain, huabei): its id and name, the page link,
 * and what a share of it shows.
 */
public class PresaleActivityResponse {
    private int activity_id;
    private String activity_name;
    private String link;
    private String share_title;
    private String share_desc;
    private String share_logo;

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getLink() {
        return link;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_logo() {
        return share_logo;
    }
}
