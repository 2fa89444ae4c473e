/*
 * Stores a label image in Realm with a name, an image URL, a location string and a link URL, keyed
 * by model_id. It has only getters and setters, and WccProductRealm reaches it through its label
 * field.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccProductLabelRealm extends RealmObject {
    /**
     * Only model_id is unique, so each label is stored once and several products can link to that
     * same row.
     */
    @PrimaryKey
    private int model_id;                     //主表ID     int

    private String image_name;                //图片名称          String

    private String image_url;                 //图片链接       String

    private String location;                  //使用位置          String

    private String link_url;                  //跳转链接          String

    /***
     *
     *         代码最终交给的类型是 RealmObjectProxy 这样它就可以用它来注入realm属性。
     */
    public WccProductLabelRealm() {

    }

    public int getModel_id() {
        return model_id;
    }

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
