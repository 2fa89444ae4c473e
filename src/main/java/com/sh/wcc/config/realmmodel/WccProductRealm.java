/*
 * Stores one product card in Realm: ids, title, descriptions, thumbnail, corner image, link and
 * brand, with prices held twice, once as display strings and once as doubles. It links to one
 * WccProductLabelRealm, and WccProductSrcRealm keeps these products in its list. All members are
 * plain getters and setters, so nothing keeps the string prices and double prices consistent or
 * fills one from the other.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccProductRealm extends RealmObject {

    /**
     * model_id is the primary key. product_id is a separate int with no uniqueness rule, so two
     * stored rows can share a product_id as long as their model_id values differ.
     */
    @PrimaryKey
    private int model_id;                   //主表ID      int
    private int product_id;                 //商品id            int
    private String title;                     //商品名称           String

    /**
     * The three text prices, price, final_price and original_price, are stored exactly as set,
     * with no parsing or formatting.
     */
    private String price;                     //商品价格           String
    private String final_price;               //商品最终展示价格    String
    private String original_price;            //原始标签价         String

    private String descriptions;              //描述              String

    private String short_descriptions;        //短描述            String

    private String thumbnail;                 //缩略图链接         String

    /**
     * label_image is a plain string and label is a separate linked object, and neither setter
     * touches the other.
     */
    private String label_image;               //角标              String

    private String link_url;                  //跳转链接           String

    private String brand;                     //品牌              String

    /**
     * These are the numeric forms of price and original_price. An unset double reads as 0.0, so a
     * zero price cannot be told apart from one that was never set.
     */
    private double price_value;             //商品价格             double
    private double original_price_value;    //原始标签价格原始值    double

    /**
     * A null label means there is no label. Setting it to null on a stored product removes only
     * the link and leaves the label row in place.
     */
    private WccProductLabelRealm label;       //标签实体类

    /**
     * Realm needs this public no-argument constructor. It sets nothing, so the strings and label
     * start as null and the numbers start at 0.
     */
    public WccProductRealm() {

    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getShort_descriptions() {
        return short_descriptions;
    }

    public void setShort_descriptions(String short_descriptions) {
        this.short_descriptions = short_descriptions;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLabel_image() {
        return label_image;
    }

    public void setLabel_image(String label_image) {
        this.label_image = label_image;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public double getPrice_value() {
        return price_value;
    }

    public void setPrice_value(double price_value) {
        this.price_value = price_value;
    }

    public double getOriginal_price_value() {
        return original_price_value;
    }

    public void setOriginal_price_value(double original_price_value) {
        this.original_price_value = original_price_value;
    }

    public WccProductLabelRealm getLabel() {
        return label;
    }

    public void setLabel(WccProductLabelRealm label) {
        this.label = label;
    }
}
