/*
 * Maps each supported payment method to the payment code string returned by getValue.
 */
package com.sh.wcc.view.checkout;

public enum PayType{
    wxpay("wxpay_payment"),
    unionpay("unionpay_payment"),
    alipay("alipay_payment"),
    paypal("rwpaypal_payment");

    String value;
    PayType(String value){
        this.value = value;
    }
    public String getValue(){
        return value;
    }
}
