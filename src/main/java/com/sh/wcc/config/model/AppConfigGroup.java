/*
 * Holds one configuration group: scalar fields with getters and setters, and six lists of buttons,
 * links, images, properties, product sources and products. Each list getter creates and keeps an
 * empty list on its first call, so every later call returns that same instance and additions made
 * through it stay in the group. Only product sources has a setter; within this class, the other
 * five lists are filled only through the lists their getters return.
 */
package com.sh.wcc.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a configuration, copied out of WccConfigGroupRealm. The list getters never return null.
 */
public class AppConfigGroup {

    private int model_id;

    private String code;

    private String title;

    private String link_url;

    private String descriptions;

    private String label;

    /**
     * Kept as an int, not a boolean; this class passes it through without reading it.
     */
    private int is_show_title;

    private List<AppButton> buttons;

    private List<AppLink> links;

    private List<AppImage> images;

    private List<AppProperty> properties;

    private List<AppProductSrc> product_sources;

    private List<AppProduct> products;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIs_show_title() {
        return is_show_title;
    }

    public void setIs_show_title(int is_show_title) {
        this.is_show_title = is_show_title;
    }

    /**
     * Lazy creation means a group that was never filled still gives an empty, writable list rather
     * than null.
     */
    public List<AppButton> getButtons() {
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        return buttons;
    }

    public List<AppLink> getLinks() {
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public List<AppImage> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public List<AppProperty> getProperties() {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        return properties;
    }

    public List<AppProductSrc> getProduct_sources() {
        if (product_sources == null) {
            product_sources = new ArrayList<>();
        }
        return product_sources;
    }

    /**
     * Replaces the list with the one given; passing null makes the next getProduct_sources call
     * create a new empty list.
     */
    public void setProduct_sources(List<AppProductSrc> product_sources) {
        this.product_sources = product_sources;
    }

    public List<AppProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

}
