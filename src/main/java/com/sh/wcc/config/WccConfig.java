/*
 * Realm-stored top-level configuration holding a code, a model id and a RealmList of
 * WccConfigGroup, each of which in turn lists buttons, images and links.
 */
package com.sh.wcc.config;

import io.realm.RealmList;
import io.realm.RealmObject;

public class WccConfig extends RealmObject {

    private String code;
    /**
     * The groups' own codes are what WccConfigGroup.getConfigGroup searches on.
     */
    private RealmList<WccConfigGroup> groups;
    private int model_id;

    public String getCode() {
        return code;
    }


    public int getModel_id() {
        return model_id;
    }

    public RealmList<WccConfigGroup> getGroups() {
        return groups;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setGroups(RealmList<WccConfigGroup> groups) {
        this.groups = groups;
    }

}
