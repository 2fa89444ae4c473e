/*
 * Realm-persisted group inside a configuration, keyed by model_id. It carries a title, code, link
 * URL, label and descriptions, plus an int title-display flag. It also holds ordered RealmLists of
 * links, images, buttons, product sources, properties and products, each list holding Realm
 * objects of the matching Wcc*Realm type. The constructor sets the title flag to 1 before any
 * other setter runs.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccConfigGroupRealm extends RealmObject {

    /**
     * Realm needs a public no-argument constructor. Because this one calls setIs_show_title, each
     * new instance starts with the flag at 1 instead of the int default 0, and a later
     * setIs_show_title call overrides it.
     */
    public WccConfigGroupRealm() {
        // titles are shown by default
        setIs_show_title(1);
    }

    @PrimaryKey
    private int model_id;

    private String title;

    private String code;

    private String link_url;

    /**
     * On an unmanaged instance these lists stay null until a setter assigns them, so callers must
     * check for null before iterating.
     */
    private RealmList<WccLinkRealm> links;

    private RealmList<WccImageRealm> images;

    private RealmList<WccButtonRealm> buttons;

    private RealmList<WccProductSrcRealm> product_sources;

    private RealmList<WccPropertyRealm> properties;

    private int is_show_title;

    private String label;

    private String descriptions;

    /**
     * products is a list separate from product_sources and holds WccProductRealm items rather than
     * sources.
     */
    private RealmList<WccProductRealm> products;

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

    public RealmList<WccLinkRealm> getLinks() {
        return links;
    }

    public void setLinks(RealmList<WccLinkRealm> links) {
        this.links = links;
    }

    public RealmList<WccImageRealm> getImages() {
        return images;
    }

    public void setImages(RealmList<WccImageRealm> images) {
        this.images = images;
    }

    public RealmList<WccButtonRealm> getButtons() {
        return buttons;
    }

    public void setButtons(RealmList<WccButtonRealm> buttons) {
        this.buttons = buttons;
    }

    public RealmList<WccPropertyRealm> getProperties() {
        return properties;
    }

    public void setProperties(RealmList<WccPropertyRealm> properties) {
        this.properties = properties;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public RealmList<WccProductSrcRealm> getProduct_sources() {
        return product_sources;
    }

    public void setProduct_sources(RealmList<WccProductSrcRealm> product_sources) {
        this.product_sources = product_sources;
    }

    public int getIs_show_title() {
        return is_show_title;
    }

    public void setIs_show_title(int is_show_title) {
        this.is_show_title = is_show_title;
    }

    public RealmList<WccProductRealm> getProducts() {
        return products;
    }

    public void setProducts(RealmList<WccProductRealm> products) {
        this.products = products;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}
