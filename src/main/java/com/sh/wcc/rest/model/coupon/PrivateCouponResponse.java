/*
 * Public-field holder for a coupon code, in a field named couponCod, and a message.
 */
package com.sh.wcc.rest.model.coupon;

public class PrivateCouponResponse {
    public String couponCod;
    public String message;
}
