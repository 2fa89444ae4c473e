/*
 * Holds one product label's image name, image URL, location and link URL as plain strings, each
 * null until its setter runs. Nothing checks or parses them, so location is passed on as whatever
 * text was stored.
 */
package com.sh.wcc.config.model;

public class AppProductLabel {

    private int model_id;

    private String image_name;

    private String image_url;

    private String location;

    private String link_url;

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
