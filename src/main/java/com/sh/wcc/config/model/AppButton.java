/*
 * Holds one configurable button: its identifiers, title colours for the normal and highlighted
 * states, two image URLs per state, an action URL and an int type. Besides plain accessors,
 * getImage and getSelectImage each return one URL per state. Each prefers the x3 value and falls
 * back to the x2 value when x3 is null or empty. Its fields match WccButtonRealm name for name.
 */
package com.sh.wcc.config.model;

import android.text.TextUtils;

public class AppButton {

    private int model_id;

    private String code;

    private String title_key;

    private String normal_title_color;

    private String highlighted_title_color;

    /**
     * getImage and getSelectImage below turn the x2 and x3 URLs of each state into one value.
     */
    private String normal_x2_imge_url;

    private String normal_x3_imge_url;

    private String highlighted_x2_imge_url;

    private String highlighted_x3_imge_url;

    private String action_url;

    private int type;

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle_key() {
        return title_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public String getNormal_title_color() {
        return normal_title_color;
    }

    public void setNormal_title_color(String normal_title_color) {
        this.normal_title_color = normal_title_color;
    }

    public String getHighlighted_title_color() {
        return highlighted_title_color;
    }

    public void setHighlighted_title_color(String highlighted_title_color) {
        this.highlighted_title_color = highlighted_title_color;
    }

    public String getNormal_x2_imge_url() {
        return normal_x2_imge_url;
    }

    public void setNormal_x2_imge_url(String normal_x2_imge_url) {
        this.normal_x2_imge_url = normal_x2_imge_url;
    }

    public void setNormal_x3_imge_url(String normal_x3_imge_url) {
        this.normal_x3_imge_url = normal_x3_imge_url;
    }

    public String getHighlighted_x2_imge_url() {
        return highlighted_x2_imge_url;
    }

    public void setHighlighted_x2_imge_url(String highlighted_x2_imge_url) {
        this.highlighted_x2_imge_url = highlighted_x2_imge_url;
    }

    public void setHighlighted_x3_imge_url(String highlighted_x3_imge_url) {
        this.highlighted_x3_imge_url = highlighted_x3_imge_url;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the normal-state image: x3 when TextUtils.isEmpty reports it neither null nor "",
     * otherwise x2 unchanged. Example: x3 "" and x2 "a.png" gives "a.png". If both are empty, the
     * x2 value (null or "") comes back.
     */
    public String getImage() {
        if (!TextUtils.isEmpty(normal_x3_imge_url)) {
            return normal_x3_imge_url;
        } else {
            return normal_x2_imge_url;
        }
    }

    /**
     * Same rule for the highlighted state: an x3 of "b.png" wins over any x2 value. A null x3
     * yields the highlighted x2 even when that is null as well.
     */
    public String getSelectImage() {
        if (!TextUtils.isEmpty(highlighted_x3_imge_url)) {
            return highlighted_x3_imge_url;
        } else {
            return highlighted_x2_imge_url;
        }
    }
}
