/*
 * Result of a coupon request, holding a message and a code, both as strings.
 */
package com.sh.wcc.rest.model.order;

public class OrderGetCouponResponse {

    public String message;
    public String code;
}
