/*
 * Account summary holding auth data, a nested UserInfo and counters. Counts arrive in mixed types,
 * some int and some String such as coupon_count and point, so the string ones need parsing before
 * arithmetic.
 */
package com.sh.wcc.rest.model.customer;

public class SummaryInfoResponse {
    public String result;
    public String auth_token;
    public int cart_num;
    public String coupon_count;
    public UserInfo customer_info;
    public String class_name;
    public String recommend_count;
    public String like_count;
    public String viewed_count;
    public String point;
    public String extinct_soon_points; // 即将过期的积分
    public int pending_num;
    public int pending_groupon_num;
    public int pending_bargain_num;
    public int processing_num;
    public String default_address;
    public int sign_point;
}
