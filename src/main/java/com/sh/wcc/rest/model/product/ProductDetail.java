/*
 * Holds one product's detail as the server sends it: identity and brand, images, prices both as
 * numbers and as ready-made text, stock and quantity limits, option lists and whichever activity
 * objects come with it. Nothing here is computed except isSoldOut; every other method reads or
 * writes a single field. Private fields are reached through getters, and only some of them have
 * setters. Fields the JSON leaves out keep Java defaults: 0 for numbers, false for the flag, null
 * for strings, arrays, lists and objects.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.rest.model.cart.Attribute;
import com.sh.wcc.rest.model.cart.Attributes;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.group.GroupBuyItem;

import java.util.List;

/**
 * The product detail answer (m/v3 and m/v5 product/app/{product_id}), also used for the items of
 * PromotionProductResponse and for the option sheet. Fields carry the names the JSON uses; the
 * ones the screens read directly are public, the others go through accessors.
 */
public class ProductDetail {
    private int product_id;
    private String name;
    private String sku;
    private int brand_id;
    private String brand_name;
    private String image_url;
    private String[] images;
    private String[] descriptionImages;
    private String share_url;
    private String item_description;
    private String goodes_origin;
    /**
     * Each price is kept twice, as a float and as formatted text. The two are independent:
     * setFinal_price and setOriginal_price change only the number, so the formatted string keeps
     * its old text until its own setter runs.
     */
    private float final_price;
    private String formatted_final_price;
    private String formatted_final_price_icl_tax;
    private float original_price;
    private String formatted_original_price;
    /**
     * 1 when the product can be bought; 0 (also when absent) means sold out.
     */
    private int is_in_stock;
    private int is_shelves;
    private int like_count;
    private int minimum_qty;
    private int maximum_qty;
    /**
     * qty, minimum_qty and maximum_qty are separate plain ints with no check linking them. A
     * setter can leave minimum above maximum, and nothing here stops it.
     */
    private int qty;
    private int not_returnable;
    private int self_support;
    private String notice_info;
    private String warehouse_first;
    private String warehouse_last;
    private String product_label_title;
    private String product_prefix;
    private String reward_point;
    private String tax_percent;
    private AddtionalData addtional_data;
    /**
     * options holds Attribute entries and all_options holds Attributes entries. The two lists are
     * set and read separately, and neither is derived from the other.
     */
    private List<Attribute> options;
    private List<Attributes> all_options;

    /**
     * Unlike the private fields above, these public fields have no accessors. Screens read and
     * write them directly, so no code runs when they change.
     */
    public int item_id;
    public int ctype;
    public String category_id;
    public String category_name;
    public int is_like;
    public int product_qty;
    public float tax_price;
    public String formatted_tax_price;
    public float activity_tax_price;
    public String formatted_activity_tax_price;
    public String huabei_info;
    public String points_used_rate;
    public String warn_tips;
    public String shopping_instructions;
    public String product_price_notice;
    public String show_size_info;
    /**
     * Activity bar shown over the price: status 1 while it runs, label and tips as text, and the
     * seconds left.
     */
    public int bar_status;
    public String bar_label;
    public String bar_tips;
    public int bar_count_down_time;
    /**
     * The activity objects are each null unless the answer carries that activity. A caller must
     * check each one before using it.
     */
    public GroupBuyItem groupon;
    public SeckillResponse miaosha;
    public Presale presale;
    public BargainResponse bargain;
    public Coupon rule_info;
    public ProductTag product_tag;
    public AppProductLabel product_label;
    public List<ImageUrlItem> images_v1;
    /**
     * Local only: whether the item is ticked in the "buy together" list.
     */
    public boolean isCheckRecommendWith;

    /**
     * Only is_in_stock decides this. qty, product_qty and is_shelves are not consulted, so a
     * product with is_in_stock 1 and qty 0 still counts as not sold out.
     */
    public boolean isSoldOut() {
        return is_in_stock == 0;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes an element changes
     * this product's images too. The same holds for getDescriptionImages and for the lists
     * returned by getOptions and getAll_options.
     */
    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getDescriptionImages() {
        return descriptionImages;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getGoodes_origin() {
        return goodes_origin;
    }

    public float getFinal_price() {
        return final_price;
    }

    public void setFinal_price(float final_price) {
        this.final_price = final_price;
    }

    public String getFormatted_final_price() {
        return formatted_final_price;
    }

    public void setFormatted_final_price(String formatted_final_price) {
        this.formatted_final_price = formatted_final_price;
    }

    public String getFormatted_final_price_icl_tax() {
        return formatted_final_price_icl_tax;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public String getFormatted_original_price() {
        return formatted_original_price;
    }

    public int getIs_in_stock() {
        return is_in_stock;
    }

    public int getIs_shelves() {
        return is_shelves;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMinimum_qty() {
        return minimum_qty;
    }

    public void setMinimum_qty(int minimum_qty) {
        this.minimum_qty = minimum_qty;
    }

    public int getMaximum_qty() {
        return maximum_qty;
    }

    public void setMaximum_qty(int maximum_qty) {
        this.maximum_qty = maximum_qty;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getNot_returnable() {
        return not_returnable;
    }

    public int getSelf_support() {
        return self_support;
    }

    public String getNotice_info() {
        return notice_info;
    }

    public String getWarehouse_first() {
        return warehouse_first;
    }

    public String getWarehouse_last() {
        return warehouse_last;
    }

    public String getProduct_label_title() {
        return product_label_title;
    }

    public String getProduct_prefix() {
        return product_prefix;
    }

    public String getReward_point() {
        return reward_point;
    }

    public String getTax_percent() {
        return tax_percent;
    }

    public AddtionalData getAddtional_data() {
        return addtional_data;
    }

    public List<Attribute> getOptions() {
        return options;
    }

    public void setOptions(List<Attribute> options) {
        this.options = options;
    }

    public List<Attributes> getAll_options() {
        return all_options;
    }

    public void setAll_options(List<Attributes> all_options) {
        this.all_options = all_options;
    }
}
