/*
 * Realm-stored record pairing a string code with a model id and an integer version, read and
 * written through plain getters and setters with no logic of its own.
 */
package com.sh.wcc.config;

import io.realm.RealmObject;

public class AppVersion extends RealmObject {

    private String code;
    private int model_id;
    private int version;

    public String getCode() {
        return code;
    }

    public int getModel_id() {
        return model_id;
    }

    public int getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
