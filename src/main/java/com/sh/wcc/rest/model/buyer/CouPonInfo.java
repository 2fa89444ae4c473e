/*
 * Holds a coupon code, a message and a boolean result flag.
 */
package com.sh.wcc.rest.model.buyer;

public class CouPonInfo {
    public String couponCode;
    public String message;
    public boolean result;
}
