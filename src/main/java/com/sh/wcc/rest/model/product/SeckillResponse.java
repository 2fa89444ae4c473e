/*
 * Sale tab data for a product: tab ID, status and label, start, end and countdown times, tab link,
 * and prices both raw and formatted, with an activity object nested inside. The scalar fields are
 * private behind getter and setter pairs, while activity is a public field of the inner
 * MiaoshaActivity type. No logic runs here; each accessor reads or writes exactly one field.
 */
package com.sh.wcc.rest.model.product;

public class SeckillResponse {
    /**
     * tab_id is a string while activity_id is an int, so the two IDs are compared in different
     * ways.
     */
    private String tab_id;
    private int activity_id;
    private int is_miaosha;
    private int tab_status;
    private String tab_status_label;
    /**
     * Start, end and countdown times are ints here, unlike the string dates in MiaoshaActivity, so
     * the two forms need separate handling.
     */
    private int miaosha_end_time;
    private int miaosha_start_time;
    /**
     * final_price is typed Object, so it holds whatever type was stored; callers must test it with
     * instanceof before treating it as a number.
     */
    private Object final_price;
    private String format_final_price;
    /**
     * The tax-inclusive price is a float here, while Presale keeps the same value as a double.
     */
    private float final_price_have_tax;
    private String format_final_price_have_tax;
    private float flash_price;
    private String format_flash_price;
    private String tab_link;
    private int miaosha_count_down_time;

    public String getTab_link() {
        return tab_link;
    }

    public void setTab_link(String tab_link) {
        this.tab_link = tab_link;
    }

    public int getIs_miaosha() {
        return is_miaosha;
    }

    public void setIs_miaosha(int is_miaosha) {
        this.is_miaosha = is_miaosha;
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getTab_status() {
        return tab_status;
    }

    public void setTab_status(int tab_status) {
        this.tab_status = tab_status;
    }

    public String getTab_status_label() {
        return tab_status_label;
    }

    public void setTab_status_label(String tab_status_label) {
        this.tab_status_label = tab_status_label;
    }

    public int getMiaosha_end_time() {
        return miaosha_end_time;
    }

    public void setMiaosha_end_time(int miaosha_end_time) {
        this.miaosha_end_time = miaosha_end_time;
    }

    public int getMiaosha_start_time() {
        return miaosha_start_time;
    }

    public void setMiaosha_start_time(int miaosha_start_time) {
        this.miaosha_start_time = miaosha_start_time;
    }

    public float getFlash_price() {
        return flash_price;
    }

    public void setFlash_price(float flash_price) {
        this.flash_price = flash_price;
    }

    public String getFormat_flash_price() {
        return format_flash_price;
    }

    public void setFormat_flash_price(String format_flash_price) {
        this.format_flash_price = format_flash_price;
    }

    /**
     * Returns the raw Object with no conversion to a number.
     */
    public Object getFinal_price() {
        return final_price;
    }

    public void setFinal_price(Object final_price) {
        this.final_price = final_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public float getFinal_price_have_tax() {
        return final_price_have_tax;
    }

    public void setFinal_price_have_tax(float final_price_have_tax) {
        this.final_price_have_tax = final_price_have_tax;
    }

    public String getFormat_final_price_have_tax() {
        return format_final_price_have_tax;
    }

    public void setFormat_final_price_have_tax(String format_final_price_have_tax) {
        this.format_final_price_have_tax = format_final_price_have_tax;
    }

    public int getMiaosha_count_down_time() {
        return miaosha_count_down_time;
    }

    public void setMiaosha_count_down_time(int miaosha_count_down_time) {
        this.miaosha_count_down_time = miaosha_count_down_time;
    }

    /**
     * Public field, set directly rather than through an accessor like the fields above.
     */
    public MiaoshaActivity activity;

    /**
     * Inner non-static class: each instance is tied to an enclosing SeckillResponse.
     */
    public class MiaoshaActivity{
        public int activity_id;
        public String to_date;
        public String from_date;
        public float flash_price;
        public int product_id;
        /**
         * purchase_limit and time_id are plain ints; nothing in this class enforces the limit.
         */
        public int purchase_limit;
        public int time_id;
    }
}
