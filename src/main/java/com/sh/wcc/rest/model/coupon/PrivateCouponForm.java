/*
 * Holds a customer id and a rule type string that starts as share_success; the four string
 * constants beside them are values callers can assign to ruleType.
 */
package com.sh.wcc.rest.model.coupon;

public class PrivateCouponForm {
    public String customerId;
    public String ruleType = "share_success"; // 默认传share_success

    public static final String product_share   = "product_share"; // 商品分享
    public static final String activity_share   = "activity_share"; // 活动分享
    public static final String cart_share		= "cart_share"; // 购物车分享
    public static final String checkout_share	= "checkout_share"; // 结算分享
}
