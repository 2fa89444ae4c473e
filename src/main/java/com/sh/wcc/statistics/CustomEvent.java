/*
 * Holds one page visit as a Realm-persisted record: the page and optional object viewed, enter and
 * leave timestamps, and device, app, channel and user details. CustomEventManager fills it when a
 * page resumes, stamps leave_at on pause, copies it into Realm, and later exports stored rows as
 * JSON under keys matching these field names.
 */
package com.sh.wcc.statistics;

import io.realm.RealmObject;

/**
 * Extending RealmObject makes each saved instance a row in the default Realm, and Realm needs the
 * public no-argument constructor below.
 */
public class CustomEvent extends RealmObject {
    private String page_id;
     private String object_id;
     /**
      * Both timestamps come from DateConvertUtils; createEvent sets them to the same moment, so
      * leave_at minus enter_at is zero until onPause restamps leave_at.
      */
     private long enter_at;
     private long leave_at;
     private String device_type;
     private String system_version;
     private String app_version;
     private String app_version_code;
     private String user_id;
     private String device_uuid;
     private String channel;
     private String device_model;
     /**
      * Starts false; the onResume overloads that take isPost overwrite it with the caller's value.
      */
     private boolean is_post;

    /**
     * device_type is fixed to Android here, and no CustomEventManager method changes it, so events
     * built there all report that value.
     */
    public CustomEvent() {
        this.device_type = "Android";
        this.is_post = false;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public long getEnter_at() {
        return enter_at;
    }

    public void setEnter_at(long enter_at) {
        this.enter_at = enter_at;
    }

    public long getLeave_at() {
        return leave_at;
    }

    public void setLeave_at(long leave_at) {
        this.leave_at = leave_at;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public boolean isIs_post() {
        return is_post;
    }

    public void setIs_post(boolean is_post) {
        this.is_post = is_post;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }
}
