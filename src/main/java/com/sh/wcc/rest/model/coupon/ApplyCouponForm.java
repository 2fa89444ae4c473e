/*
 * Public-field holder pairing a coupon code with the item ids it targets.
 */
package com.sh.wcc.rest.model.coupon;

import java.util.List;

public class ApplyCouponForm {
    public List<Integer> item_ids;
    public String coupon_code;
}
