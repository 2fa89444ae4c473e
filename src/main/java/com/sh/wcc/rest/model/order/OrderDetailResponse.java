/*
 * Holds the full detail of one order: status, timestamps, invoice, payment, totals, addresses,
 * items and their packages, cancel reasons, presale, group-buy and installment data, and payer
 * identity. It implements Serializable, so each object it references must also be serializable for
 * writing it to succeed.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.ChildItems;
import com.sh.wcc.rest.model.checkout.HuabeiInfoResponse;
import com.sh.wcc.rest.model.checkout.PresaleResponse;
import com.sh.wcc.rest.model.checkout.ShowControl;
import com.sh.wcc.rest.model.group.GrecordsBean;
import com.sh.wcc.rest.model.product.ProductItem;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponse implements Serializable{

    public String status;
    public String status_label;
    public String status_label_tip;
    /**
     * show_control and the later showControl are separate fields of the same type, and setting one
     * leaves the other unchanged.
     */
    public ShowControl show_control;
    public String created_at;
    /**
     * created_at_ts is a String here, unlike the long timestamps in Order.
     */
    public String created_at_ts;
    public Invoice invoice;
    public String real_order_id;
    public Payment payment;
    public CheckoutPriceInfo totals;
    public AddressItem shipping_address;
    public String order_id;
    public String credit;
    public int order_type;
    /**
     * total and totals are separate CheckoutPriceInfo fields; neither is filled from the other
     * here.
     */
    public CheckoutPriceInfo total;

    public int send_type;

    public String default_payment_method;

    public String comment;

    public List<CartProduct> items;

    public List<PackageItem> packages;

    public List<ProductItem>guess_you_like_products;

    public GrecordsBean groupon;

    public List<ChildItems> child_items;

    public List<CancelReasonItem> cancel_reason;

    public PresaleResponse pre_sale;

    public HuabeiInfoResponse huabei_info;

    public String coupon_rule_name;

    /**
     * address and shipping_address are separate AddressItem fields, and each is set on its own.
     */
    public AddressItem address;



    public String formatted_base_tax_amount;

    public String order_chat_code;
    public String customer_comment;

    public String safe_notice;


    public IDcardInfo payer_info;

    public String default_payment;

    public int validity_period;

    public ShowControl showControl;


}
