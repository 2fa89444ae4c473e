/*
 * Represents one order in a list. Its public fields cover status, totals, products, child orders
 * and bargain, groupon and deposit details. It implements Serializable, so every object it
 * references, such as CheckoutPriceInfo, CartProduct, ProductItem and ChildOrder, must also be
 * serializable for writing an Order to succeed; otherwise Java serialization throws
 * NotSerializableException.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.ChildOrder;
import com.sh.wcc.rest.model.product.ProductItem;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable{

    public String default_payment;
    public String order_id;
    public String item_count;

    public String status;

    public CheckoutPriceInfo total;
    public String status_label;

    public String created_at;

    /**
     * Price values come in mixed forms. checkout_price and grand_total are strings,
     * original_grand_total, original_subtotal and gmv are doubles, and the bargain and groupon
     * amounts are floats.
     */
    public String checkout_price;
    public String grand_total;

    public List<CartProduct> products;
    public ProductItem product;

    public List<ChildOrder> child_order;

    public double original_grand_total;

    public String real_order_id;



    public int bargain_id;
    public String target_price;
    public float already_bargain_price;
    public float remain_price;

    public String bargain_tricks;
    public String bargain_order_notice;
    public String bargain_pop_up_title;
    public String bargain_pop_up_tips;
    public String bargain_from_date;
    public String bargain_to_date;

    public int bargain_type;
    public String bargain_type_label;
    public int validity_period;
    public int bargain_order_validity_period;
    public String real_bargain_id;
    public String order_item_id;

    public String original_status;


    /**
     * Both timestamps are longs, so subtracting current_at_ts from expired_at_ts gives the
     * remaining span in whatever unit the two share.
     */
    public long current_at_ts;
    public long expired_at_ts;


    public String coupon_rule_name;

    public String order_chat_code;

    public double original_subtotal;

    public double gmv;


    public int groupon_id;


    public float groupon_price;
    public String groupon_type_label;


    public int groupon_type ;
    public int groupon_left ;
    public String groupon_left_label ;

    public int groupon_status;
    public String groupon_status_label ;

    public int groupon_validity_period;

    public int is_huabei_free;
    public String package_info;
    public String package_num;

    public String format_groupon_price;


    public int deposit_phase;


    public String format_remain_price;


    public String format_already_bargain_price;

    public String format_checkout_price;


    public int big_order_type;
    public int order_item_wcc_status;

    public int order_type;
}
