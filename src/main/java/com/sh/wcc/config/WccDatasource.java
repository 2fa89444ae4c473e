/*
 * Realm-stored description of a data source: a code, title key, URL, method, parameters, a native
 * flag and a model id. Each is a plain field behind a getter and setter with no checks.
 */
package com.sh.wcc.config;

import io.realm.RealmObject;

public class WccDatasource extends RealmObject {

    private String code;

    /**
     * Held as a String rather than a boolean; no conversion happens in this class.
     */
    private String is_native;
    private String method;
    private int model_id;
    /**
     * Kept as one string; any structure inside it is not parsed here.
     */
    private String parameters;
    private String title_key;
    private String url;

    public String getCode() {
        return code;
    }

    public String getIs_native() {
        return is_native;
    }

    public String getMethod() {
        return method;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getParameters() {
        return parameters;
    }

    public String getTitle_key() {
        return title_key;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIs_native(String is_native) {
        this.is_native = is_native;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
