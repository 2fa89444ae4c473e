/*
 * Realm-stored link entry with a link URL, descriptive text, title key, integer type, model id and
 * 2x/3x image URLs, listed under WccConfigGroup's links. Unlike WccButton and WccImage it has no
 * code field, so it cannot be matched by code.
 */
package com.sh.wcc.config;

import io.realm.RealmObject;

public class WccLink extends RealmObject {


    /**
     * A single String despite the plural name.
     */
    private String descriptions;
    private String link_url;
    private int model_id;
    private String title_key;
    private int type;
    /**
     * Same 2x/3x URL pair as WccImage and WccButton, stored without checks.
     */
    private String x2_imge_url;
    private String x3_imge_url;

    public String getDescriptions() {
        return descriptions;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getTitle_key() {
        return title_key;
    }

    public int getType() {
        return type;
    }

    public String getX2_imge_url() {
        return x2_imge_url;
    }

    public String getX3_imge_url() {
        return x3_imge_url;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public void setX3_imge_url(String x3_imge_url) {
        this.x3_imge_url = x3_imge_url;
    }
}
