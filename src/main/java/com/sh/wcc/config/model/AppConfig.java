/*
 * Holds one configuration's model id, code, version and list of groups in plain fields with
 * matching getters and setters, with no checks on any value.
 */
package com.sh.wcc.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One configuration copied out of WccConfigRealm: its code carries the version suffix. getGroups never returns null.
 */
public class AppConfig {

    private int model_id;

    private String code;

    private int version;

    private List<AppConfigGroup> groups;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<AppConfigGroup> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    /**
     * Stores the given list itself; after setGroups(null), the next getGroups call puts a fresh
     * empty list in its place.
     */
    public void setGroups(List<AppConfigGroup> groups) {
        this.groups = groups;
    }

}
