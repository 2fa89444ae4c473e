/*
 * Holds one image entry with two URLs of different sizes and hands callers a single URL through
 * getImage, which prefers the x3 URL and falls back to x2.
 */
package com.sh.wcc.config.model;

import android.text.TextUtils;

public class AppImage {

    private int model_id;

    private String code;

    private String title_key;

    private String x2_imge_url;

    private String x3_imge_url;

    private int type;

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public void setX3_imge_url(String x3_imge_url) {
        this.x3_imge_url = x3_imge_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns x3 unless it is null or empty, otherwise x2 as stored.
     */
    public String getImage() {
        // TextUtils.isEmpty treats null and "" alike: x3 "" with x2 "a.png" gives "a.png", and
        // with both null the result is null, so callers must cope with null.
        if (!TextUtils.isEmpty(x3_imge_url)) {
            return x3_imge_url;
        } else {
            return x2_imge_url;
        }
    }
}
