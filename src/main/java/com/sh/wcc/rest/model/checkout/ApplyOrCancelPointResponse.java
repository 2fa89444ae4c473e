/*
 * Reply with recalculated totals, used and total point counts, HuabeiInfoResponse data and
 * PointsEarnInfo.
 */
package com.sh.wcc.rest.model.checkout;

public class ApplyOrCancelPointResponse {

    public HuabeiInfoResponse huabei_info;

    public CheckoutPriceInfo totals;
    public int used_points;
    public int total_points;

    public PointsEarnInfo points_earn_info;
}
