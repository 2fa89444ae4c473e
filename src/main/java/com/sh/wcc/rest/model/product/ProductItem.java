/*
 * Product data shared by many lists: identity, brand, images, prices raw and formatted, stock and
 * quantity limits, like and cart counts, referrer info, labels and reviews. Besides the response
 * fields it has flags such as is_section_title and isDeleteCheck that set how an entry is shown in
 * a list. No method holds logic; every field is public and set directly.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.rest.model.product.review.ReviewItem;

import java.io.Serializable;
import java.util.List;

public class ProductItem implements Serializable {
    public String name;
    public String brand_id;
    public String brand_name;
    public String url;
    public String product_url;
    /**
     * Starts as the string "1" whenever the value is not set otherwise.
     */
    public String is_in_stock = "1";
    public String image;
    public String image_url;
    public int product_id;
    public String goodes_origin;
    public String options;
    /**
     * Prices use mixed types: price and final_price_icl_tax are double, while final_price,
     * original_price, target_price and join_price are float, most with a formatted string beside
     * them.
     */
    public double price;
    public String item_description;
    public String trick_message;
    public String label_image;
    public Labels labels;
    public int minimum_qty;
    public int maximum_qty;
    public String formatted_price;
    public float final_price;
    public double final_price_icl_tax;
    public String formatted_final_price;
    public String formatted_target_price;

    public int is_shelves;
    public String price_rate;
    public boolean is_like;
    public int like_count;
    public int cart_count;
    public String gender;

    public String product_deliveryarea;
    public String product_location;

    public int review_id;
    public String review_ids;
    public String global_label;
    public float original_price;
    public String formatted_original_price;
    public boolean isDeleteCheck;
    public int self_support;
    public int send_type;
    public int support_single_buy;
    public int qty_ordered;

    public int gift_count;

    public int referrer_id;
    public int referrer_type;
    public String referrer_name;
    public String referrer_avatar;

    public float target_price;
    public float join_price;
    /**
     * The three layout flags start false, so an ordinary product is a plain row unless one of them
     * is set.
     */
    public boolean is_section_title = false;//是否显示分组标题
    public boolean is_section_b_banner = false;
    public boolean is_load_more = false;

    public AppProductLabel product_label;

    /**
     * Search result banner fields; the flag marks the entry as a banner that carries its own image
     * and link.
     */
    public boolean isSearchResultBanner;
    public String search_result_banner_image;
    public String search_result_banner_link;

    /**
     * Inner non-static class: an instance can only be created through an enclosing ProductItem.
     */
    public class Labels {
        public String promotion_label;
        public String activity_label;
        public String period_label;
        public String coupon_label;
    }

    public List<ReviewItem> reviews;

    public class ProductLabel {
        public String image_name;
        public String start_time;
        public int location;
        /**
         * link_url is typed Object, so it accepts any shape and callers must check its type before
         * use.
         */
        public Object link_url;
        public String end_time;
    }
}
