/*
 * Defines one stored analytics event as a Realm row. EventManager fills these fields and writes
 * them back out under the same names when it builds its JSON. Visit times are long timestamps,
 * while effective_at and expire_at are kept as the strings that callers pass in.
 */
package com.sh.wcc.statistics;

import io.realm.RealmObject;

/**
 * Extends RealmObject, so an instance made with new stays unmanaged until it is copied into a
 * Realm. EventManager stores such copies and leaves the original unmanaged.
 */
public class EventModel extends RealmObject {
    /**
     * Id of the object that a page or custom event concerns; null when the caller gives none.
     */
    private String object_id;
    private String object_type;
    private String extra_info;
    private String source;
    private String effective_at;
    private String expire_at;
    private String event_code;

    /**
     * These three user fields stay null unless a user was logged in when the event was created.
     */
    private String user_id;
    private String magento_user_id;
    private String phone;

    /**
     * Both are set from DateConvertUtils timestamps; for page events their difference is the time
     * spent on the page.
     */
    private long enter_at;
    private long leave_at;
    private String device_type;

    private String channel;
    private String app_version;
    private String app_version_code;
    private String device_uuid;

    /**
     * True for events stored through saveEvent, false for page events built by onResume.
     */
    private boolean is_custom_event;
    /**
     * Realm needs this public no-argument constructor. It also sets the platform tag, which no
     * other shown code sets.
     */
    public EventModel() {
        this.device_type = "Android";
        this.is_custom_event = false;
    }

    public String getEvent_code() {
        return event_code;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMagento_user_id() {
        return magento_user_id;
    }

    public void setMagento_user_id(String magento_user_id) {
        this.magento_user_id = magento_user_id;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    /**
     * Named without a get prefix; EventManager calls it directly when writing the is_custom_event
     * key.
     */
    public boolean is_custom_event() {
        return is_custom_event;
    }

    public void setIs_custom_event(boolean is_custom_event) {
        this.is_custom_event = is_custom_event;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEffective_at() {
        return effective_at;
    }

    public void setEffective_at(String effective_at) {
        this.effective_at = effective_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
}
