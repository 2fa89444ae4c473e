/*
 * Holds one product's id, texts, image and link URLs, brand, prices and an optional label, with
 * plain setters that store each value as given. Prices appear twice, as text (price, final_price,
 * original_price) and as numbers (price_value, original_price_value). Nothing here derives one
 * from the other, so whoever fills the object keeps them in step.
 */
package com.sh.wcc.config.model;

public class AppProduct {

    private int model_id;

    private int product_id;

    private String title;

    private String price;

    private String final_price;

    private String original_price;

    private String descriptions;

    private String short_descriptions;

    private String thumbnail;

    private String label_image;

    private String url;

    private String brand;

    /**
     * A double field starts at 0.0, so a product whose value was never set reads as priced at 0;
     * the same holds for original_price_value.
     */
    private double price_value;

    private double original_price_value;

    /**
     * Null until setLabel is called; the getter hands back the stored object itself, so changes
     * made to it show in this product.
     */
    private AppProductLabel label;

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

    /**
     * Returned as stored text; the numeric price is the separate price_value field.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public void setLabel_image(String label_image) {
        this.label_image = label_image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public AppProductLabel getLabel() {
        return label;
    }

    public void setLabel(AppProductLabel label) {
        this.label = label;
    }
}
