/*
 * Holds two point counts: the points used and the total points.
 */
package com.sh.wcc.rest.model.checkout;

public class CheckoutPointInfo {

    public int used_points;
    public int total_points;
}
