/*
 * Describes one product listed in a group-buy activity: activity, period and product details,
 * prices in raw and formatted form, and stock state. Most fields are private with pass-through
 * accessors, but target_price and format_target_price are public with no accessors and are read
 * and written directly. Most values, including counts and flags such as groupon_num and
 * is_in_stock, are stored as Strings, so the caller must parse them for numeric or boolean use.
 */
package com.sh.wcc.rest.model.group;

public class HotGroupItem {
    /**
     * activity_id and product_id are the only int fields; period_id below is a String, so the ids
     * here are not all of one type.
     */
    private int activity_id;
    private int product_id;
    private String sku;
    private String groupon_price;
    private String format_groupon_price;
    /**
     * A String here, although GrecordsBean and GroupBuyItem store groupon_num as an int. Convert
     * it with Integer.parseInt before comparing; that call throws NumberFormatException on null or
     * non-numeric input.
     */
    private String groupon_num;
    private String activity_status;
    private String activity_status_label;
    private String activity_name;
    private String activity_type;
    private String activity_type_label;
    /**
     * The date bounds are unparsed Strings, with no check that from_date comes before to_date.
     */
    private String from_date;
    private String to_date;
    private String period_id;
    private String period_status;
    private String list_name;
    private String product_name;
    private String product_image;
    private String product_prefix;
    /**
     * final_price and formatted_final_price are set separately, so neither is recomputed when the
     * other changes.
     */
    private String final_price;
    /**
     * Stock state is a String rather than a boolean, so the caller decides which values mean in
     * stock.
     */
    private String is_in_stock;
    private String formatted_final_price;
    /**
     * Unlike the price Strings above, this is a float and carries binary rounding; for example,
     * 0.1f is not exactly 0.1. format_target_price is kept alongside it rather than derived from
     * it.
     */
    public float target_price;
    public String format_target_price;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getGroupon_price() {
        return groupon_price;
    }

    public void setGroupon_price(String groupon_price) {
        this.groupon_price = groupon_price;
    }

    public String getFormat_groupon_price() {
        return format_groupon_price;
    }

    public void setFormat_groupon_price(String format_groupon_price) {
        this.format_groupon_price = format_groupon_price;
    }

    public String getGroupon_num() {
        return groupon_num;
    }

    public void setGroupon_num(String groupon_num) {
        this.groupon_num = groupon_num;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_status_label() {
        return activity_status_label;
    }

    public void setActivity_status_label(String activity_status_label) {
        this.activity_status_label = activity_status_label;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_type_label() {
        return activity_type_label;
    }

    public void setActivity_type_label(String activity_type_label) {
        this.activity_type_label = activity_type_label;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getPeriod_status() {
        return period_status;
    }

    public void setPeriod_status(String period_status) {
        this.period_status = period_status;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_prefix() {
        return product_prefix;
    }

    public void setProduct_prefix(String product_prefix) {
        this.product_prefix = product_prefix;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getIs_in_stock() {
        return is_in_stock;
    }

    public void setIs_in_stock(String is_in_stock) {
        this.is_in_stock = is_in_stock;
    }

    public String getFormatted_final_price() {
        return formatted_final_price;
    }

    public void setFormatted_final_price(String formatted_final_price) {
        this.formatted_final_price = formatted_final_price;
    }
}
