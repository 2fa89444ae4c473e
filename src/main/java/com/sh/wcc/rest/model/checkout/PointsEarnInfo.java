/*
 * Holds two text strings about earning points: info and notice.
 */
package com.sh.wcc.rest.model.checkout;

public class PointsEarnInfo {
    public String info;
    public String notice;
}
