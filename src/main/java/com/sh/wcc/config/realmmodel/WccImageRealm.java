/*
 * Realm-persisted image entry keyed by model_id. It holds a code, title key, x2 and x3 image URLs
 * and an int type, with plain accessors and no fallback between the two URLs.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccImageRealm extends RealmObject {

    /**
     * model_id must be unique among stored images, since Realm enforces primary keys on insert.
     */
    @PrimaryKey
    private int model_id;

    private String code;

    private String title_key;

    /**
     * Both URL getters return the stored value unchanged, null included.
     */
    private String x2_imge_url;

    private String x3_imge_url;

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

    public String getX2_imge_url() {
        return x2_imge_url;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public String getX3_imge_url() {
        return x3_imge_url;
    }

    public void setX3_imge_url(String x3_imge_url) {
        this.x3_imge_url = x3_imge_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
