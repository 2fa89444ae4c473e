/*
 * Holds one page click event as plain fields, which PageEventManager fills in and then serializes
 * into its upload payload. A new event starts with is_post false, object_type 1 and device_type
 * "Android"; all other fields are null or zero until set.
 */
package com.sh.wcc.statistics;

public class PageEvent {


    /**
     * The public saveClickEvent writes the same value here and into page_type.
     */
    private String page_id;
    private boolean is_post = false;
    private String user_id;
    private String resource_id;
    private String image_url;
    private String image_link;
    private int object_type = 1;
    private String device_uuid;
    /**
     * This is sent inside the event JSON; the upload request separately sends
     * DeviceInfoManager.getDeviceType() as its own part.
     */
    private String device_type = "Android";
    /**
     * Filled from DateConvertUtils.getTimestamp() when the event is built.
     */
    private long created_at;
    private int product_id;
    private String page_type;

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    /**
     * The getter is named isIs_post because the field itself is called is_post.
     */
    public boolean isIs_post() {
        return is_post;
    }

    public void setIs_post(boolean is_post) {
        this.is_post = is_post;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }
}
