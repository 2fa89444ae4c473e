/*
 * Describes one configurable link entry: identifiers, title and description text, a pair of image
 * URLs, a target link URL and an int type. It also keeps int display flags for the title,
 * description and short description, start and end times as strings, and a boolean for the
 * search-result banner. Apart from the accessors, only getImage computes anything, choosing
 * between the two image URLs.
 */
package com.sh.wcc.config.model;

import android.text.TextUtils;

public class AppLink {

    private int model_id;

    private String code;

    private String title_key;

    private String descriptions;

    private String x2_imge_url;

    private String x3_imge_url;

    private String link_url;

    private int type;

    /**
     * These display flags are stored as ints, not booleans, and their getters return them
     * unchanged.
     */
    private int is_show_title;

    private int is_show_descriptions;

    /**
     * Start and end are Strings here, while AppValidity keeps its start_at and end_at as ints.
     * Values cannot move between the two without conversion.
     */
    private String start_at;

    private String end_at;

    private String short_descriptions;

    private int is_show_short_descriptions;

    /**
     * Unlike the other flags this one is a boolean. Its accessors follow the bean pattern
     * isShowSearchResultBanner/setShowSearchResultBanner, so the property name drops the is
     * prefix.
     */
    private boolean isShowSearchResultBanner;


    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getTitle_key() {
        return title_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public void setX3_imge_url(String x3_imge_url) {
        this.x3_imge_url = x3_imge_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIs_show_title() {
        return is_show_title;
    }

    public void setIs_show_title(int is_show_title) {
        this.is_show_title = is_show_title;
    }

    public int getIs_show_descriptions() {
        return is_show_descriptions;
    }

    public void setIs_show_descriptions(int is_show_descriptions) {
        this.is_show_descriptions = is_show_descriptions;
    }

    /**
     * Returns x3_imge_url when TextUtils.isEmpty says it is neither null nor "". Otherwise it
     * returns x2_imge_url as it stands, which may itself be null.
     */
    public String getImage() {
        if (!TextUtils.isEmpty(x3_imge_url)) {
            return x3_imge_url;
        } else {
            return x2_imge_url;
        }
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getShort_descriptions() {
        return short_descriptions;
    }

    public void setShort_descriptions(String short_descriptions) {
        this.short_descriptions = short_descriptions;
    }

    public int getIs_show_short_descriptions() {
        return is_show_short_descriptions;
    }

    public void setIs_show_short_descriptions(int is_show_short_descriptions) {
        this.is_show_short_descriptions = is_show_short_descriptions;
    }

    public boolean isShowSearchResultBanner() {
        return isShowSearchResultBanner;
    }

    public void setShowSearchResultBanner(boolean showSearchResultBanner) {
        isShowSearchResultBanner = showSearchResultBanner;
    }
}
