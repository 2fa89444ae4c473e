/*
 * Stores a name/value property in Realm: a code, a title key, a display value and a sort order,
 * keyed by model_id. It is read and written only through its getters and setters.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccPropertyRealm extends RealmObject {

    /**
     * Only model_id is unique, and code has no constraint here despite its comment.
     */
    @PrimaryKey
    private int model_id;                 //主表ID     int

    private String code;                  //数据的唯一标识     // String

    private String title_key;             //标题                    // String

    private String value;                 //显示内容                // String

    /**
     * sort_order is text, so sorting a query on it compares strings, and "10" comes before "9".
     */
    private String sort_order;            //显示顺序                // String

    /***
     *
     *         代码最终交给的类型是 RealmObjectProxy 这样它就可以用它来注入realm属性。
     */
    public WccPropertyRealm() {

    }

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
