/*
 * Realm-stored image entry with a code, title key, integer type, model id and two URLs for 2x and
 * 3x density. WccConfigGroup keeps these in its images list.
 */
package com.sh.wcc.config;

import io.realm.RealmObject;

public class WccImage extends RealmObject {

    private String code;
    private int model_id;
    private String title_key;

    /**
     * Unchecked int; this class gives no meaning to its values.
     */
    private int type;
    /**
     * The two URL fields are independent, and neither falls back to the other when empty.
     */
    private String x2_imge_url;

    private String x3_imge_url;

    public String getCode() {
        return code;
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

    public void setCode(String code) {
        this.code = code;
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
