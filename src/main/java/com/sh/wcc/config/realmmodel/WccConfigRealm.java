/*
 * Realm-persisted root of a configuration: a primary-key model_id, a code, an int version and an
 * ordered RealmList of WccConfigGroupRealm groups.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccConfigRealm extends RealmObject {

    @PrimaryKey
    private int model_id;

    private String code;

    /**
     * A RealmList keeps insertion order, so groups come back in the order they were added.
     */
    private RealmList<WccConfigGroupRealm> groups;

    /**
     * version is a plain int, and nothing in this class compares it.
     */
    private int version;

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

    public RealmList<WccConfigGroupRealm> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<WccConfigGroupRealm> groups) {
        this.groups = groups;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
