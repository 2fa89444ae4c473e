/*
 * Public-field holder carrying a single coupon code string.
 */
package com.sh.wcc.rest.model.coupon;

public class CouponForm {
    public String coupon_code;
}
