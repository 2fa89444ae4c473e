/*
 * Stores a validity tag in Realm, linked from WccProductSrcRealm. It holds a title, a start and an
 * end as ints, and a remaining time, all set and read through plain accessors with no computation.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccValidityRealm extends RealmObject {

    @PrimaryKey
    private int model_id;                   //主表ID        int

    private String tag_title;               // String

    /**
     * These times are ints, unlike the string start_at and end_at in WccLinkRealm.
     */
    private int start_at;                 //int

    private int end_at;                   //int

    /**
     * remaining_time is not derived from start_at or end_at here, so it changes only when
     * setRemaining_time is called.
     */
    private int remaining_time;           //剩余时间        int

    /***
     *
     *         代码最终交给的类型是 RealmObjectProxy 这样它就可以用它来注入realm属性。
     */
    public WccValidityRealm() {

    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public int getEnd_at() {
        return end_at;
    }

    public void setEnd_at(int end_at) {
        this.end_at = end_at;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(int remaining_time) {
        this.remaining_time = remaining_time;
    }
}
