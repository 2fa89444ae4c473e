/*
 * Holds one configuration property as a model id, code, title key and string value, with plain
 * accessors only.
 */
package com.sh.wcc.config.model;

public class AppProperty {

    private int model_id;

    private String code;

    private String title_key;

    private String value;

    /**
     * sort_order is a String, so comparing it directly orders lexically and places "10" before
     * "9". It must be converted to a number first if numeric order is wanted.
     */
    private String sort_order;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }
}
