/*
 * Realm-stored group of UI configuration that holds lists of buttons, images and links under a
 * code and title. It also has a static lookup that fetches one group by its code from the default
 * Realm and returns it detached.
 */
package com.sh.wcc.config;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

public class WccConfigGroup extends RealmObject {

    private RealmList<WccButton> buttons;
    private String code;
    private RealmList<WccImage> images;
    private RealmList<WccLink> links;
    private int model_id;
    private String title;


    public static WccConfigGroup getConfigGroup(String code) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives the first match, so if codes repeat only one group comes back; if none
        // matches the result is null and null is returned.
        WccConfigGroup configGroup = realm.where(WccConfigGroup.class).equalTo("code", code).findFirst();
        if (configGroup != null) {
            // The copy detaches the group from the Realm, so it can still be read after the close
            // below; the managed object would not survive it.
            configGroup = realm.copyFromRealm(configGroup);
        }
        // Runs on both paths, whether or not a group was found.
        realm.close();
        return configGroup;
    }

    public RealmList<WccButton> getButtons() {
        return buttons;
    }

    public String getCode() {
        return code;
    }

    public RealmList<WccImage> getImages() {
        return images;
    }

    public RealmList<WccLink> getLinks() {
        return links;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getTitle() {
        return title;
    }

    public void setButtons(RealmList<WccButton> buttons) {
        this.buttons = buttons;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImages(RealmList<WccImage> images) {
        this.images = images;
    }

    public void setLinks(RealmList<WccLink> links) {
        this.links = links;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
