package com.sh.wcc.config;

import io.realm.e;
import io.realm.m;
import io.realm.o;

/**
 * Groups buttons, images and links under one code and title.
 */
public class WccConfigGroup extends o {

    private m<WccButton> buttons;
    private String code;
    private m<WccImage> images;
    private m<WccLink> links;
    private int model_id;
    private String title;


    /**
     * Finds a group whose code field equals the argument. close is called on the lookup handle
     * before the result is returned.
     */
    public static WccConfigGroup getConfigGroup(String code) {
        e realm = e.j();
        WccConfigGroup configGroup = (WccConfigGroup) realm.b(WccConfigGroup.class).a("code", code).b();
        realm.close();
        return configGroup;
    }

    public m<WccButton> getButtons() {
        return buttons;
    }

    public String getCode() {
        return code;
    }

    public m<WccImage> getImages() {
        return images;
    }

    public m<WccLink> getLinks() {
        return links;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getTitle() {
        return title;
    }

    public void setButtons(m<WccButton> buttons) {
        this.buttons = buttons;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImages(m<WccImage> images) {
        this.images = images;
    }

    public void setLinks(m<WccLink> links) {
        this.links = links;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
