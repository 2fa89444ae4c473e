/*
 * One coupon entry with a rule id, a type and strings for condition, amount, area and link.
 */
package com.sh.wcc.rest.model.customer;

public class RegisterCouponItem {
    public int rule_id;
    public String name;
    public String use_coupon_condition;
    public String use_coupon_amount;
    public String use_coupon_area;
    public String coupon_link;
    public int type;
}
