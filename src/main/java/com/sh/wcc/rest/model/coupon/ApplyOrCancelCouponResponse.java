/*
 * Public-field holder grouping a coupon name and code with the checkout price totals, point
 * details, HuabeiInfoResponse and PointsEarnInfo from the checkout model types.
 */
package com.sh.wcc.rest.model.coupon;

import com.sh.wcc.rest.model.checkout.CheckoutPointInfo;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.HuabeiInfoResponse;
import com.sh.wcc.rest.model.checkout.PointsEarnInfo;

public class ApplyOrCancelCouponResponse {
    public String name;
    public String code;
    public CheckoutPriceInfo totals;
    public CheckoutPointInfo points;
    public HuabeiInfoResponse huabei_info;
    public PointsEarnInfo points_earn_info;
}
