package com.sh.wcc.config;

import io.realm.m;
import io.realm.o;

/**
 * Holds a code, a model id and a list of groups. Setters store whatever they are given, null
 * included.
 */
public class WccConfig extends o {

    private String code;
    private m<WccConfigGroup> groups;
    private int model_id;

    public String getCode() {
        return code;
    }


    public int getModel_id() {
        return model_id;
    }

    public m<WccConfigGroup> getGroups() {
        return groups;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setGroups(m<WccConfigGroup> groups) {
        this.groups = groups;
    }

}
