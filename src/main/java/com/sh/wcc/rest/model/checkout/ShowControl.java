/*
 * Integer switches for each payment method and for points and coupons, used by CheckoutResponse
 * and CheckstandResponse.
 */
package com.sh.wcc.rest.model.checkout;

import java.io.Serializable;

public class ShowControl implements Serializable{
    public int unionpay;
    public int wxpay;
    public int alipay;
    public int huabei;
    public int point;
    public int coupon;
    public int rwpaypal; //paypal
}
