/*
 * Realm-stored description of a configurable button: an action URL, a code, a type, a title key
 * and, for both the normal and highlighted states, a title colour and images at 2x and 3x density.
 * WccConfigGroup holds these in its buttons list, and every field is reached only through plain
 * getters and setters.
 */
package com.sh.wcc.config;

import io.realm.RealmObject;

public class WccButton extends RealmObject {

    private String action_url;
    private String code;
    /**
     * Colours are kept as strings; nothing in this class parses or checks them.
     */
    private String highlighted_title_color;
    /**
     * Each state has its own pair of image URLs, one per density, stored as given with no fallback
     * between them.
     */
    private String highlighted_x2_imge_url;
    private String highlighted_x3_imge_url;
    /**
     * model_id is stored unchecked, like the same field in the other Realm classes of this
     * package.
     */
    private int model_id;
    private String normal_title_color;
    private String normal_x2_imge_url;
    private String normal_x3_imge_url;
    /**
     * Stored as given; no lookup or translation happens here.
     */
    private String title_key;

    /**
     * Plain int with no range check in this class.
     */
    private int type;

    public String getAction_url() {
        return action_url;
    }

    public String getCode() {
        return code;
    }

    public String getHighlighted_title_color() {
        return highlighted_title_color;
    }

    public String getHighlighted_x2_imge_url() {
        return highlighted_x2_imge_url;
    }

    public String getHighlighted_x3_imge_url() {
        return highlighted_x3_imge_url;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getNormal_title_color() {
        return normal_title_color;
    }

    public String getNormal_x2_imge_url() {
        return normal_x2_imge_url;
    }

    public String getNormal_x3_imge_url() {
        return normal_x3_imge_url;
    }

    public String getTitle_key() {
        return title_key;
    }

    public int getType() {
        return type;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHighlighted_title_color(String highlighted_title_color) {
        this.highlighted_title_color = highlighted_title_color;
    }

    public void setHighlighted_x2_imge_url(String highlighted_x2_imge_url) {
        this.highlighted_x2_imge_url = highlighted_x2_imge_url;
    }

    public void setHighlighted_x3_imge_url(String highlighted_x3_imge_url) {
        this.highlighted_x3_imge_url = highlighted_x3_imge_url;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setNormal_title_color(String normal_title_color) {
        this.normal_title_color = normal_title_color;
    }

    public void setNormal_x2_imge_url(String normal_x2_imge_url) {
        this.normal_x2_imge_url = normal_x2_imge_url;
    }

    public void setNormal_x3_imge_url(String normal_x3_imge_url) {
        this.normal_x3_imge_url = normal_x3_imge_url;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public void setType(int type) {
        this.type = type;
    }
}
