/*
 * Public-field holder carrying only a list of integer item ids.
 */
package com.sh.wcc.rest.model.coupon;

import java.util.List;

public class CheckoutCouponForm {
    public List<Integer> item_ids;
}
