/*
 * Full checkout page data: warehouse groups, presale phases, payer and address, price totals,
 * payment defaults, messages, ShowControl switches, the applied coupon and out-of-area items.
 */
package com.sh.wcc.rest.model.checkout;

import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.cart.WarehouseItem;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.payer.PayerItem;

import java.util.List;

public class CheckoutResponse {
    public List<WarehouseItem> warehouse_items;
    public PresaleResponse pre_sales;
    public PayerItem payerInfo;
    public AddressItem address;

    public int required_invoice;
    public int required_payer;
    public int required_idcard;

    public HuabeiInfoResponse huabei_info;

    public String default_payment_method;
    public String credit;
    public CheckoutPriceInfo totals;
    public List<CheckoutProduct> items;
    public String tipMessage;
    public String notice_tip;
    public String payer_tip;
    public String allOutMessage;
    public String userAgreement;
    public ShowControl showControl;
    public PointsEarnInfo points_earn_info;
    public Coupon applied_coupon;
    //超区域商品信息
    public List<CartProduct> out_of_delivery_checkout_items;

    /**
     * Each required_* flag counts as set only when it equals 1; 0 or any other value means not
     * required.
     */
    public boolean isRequiredInvoice(){
        return required_invoice == 1;
    }
    public boolean isRequiredPayer(){
        return required_payer == 1;
    }
    public boolean isRequiredIdCard(){
        return required_idcard == 1;
    }
}
