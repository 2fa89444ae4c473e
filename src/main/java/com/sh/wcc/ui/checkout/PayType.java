/*
 * Maps each payment choice to the payment_method string CheckoutActivity sends.
 */
package com.sh.wcc.ui.checkout;

public enum PayType {
	free("free"), wxpay("wxpay_payment"), unionpay("unionpay_payment"), alipay(
			"alipay_payment");
	String value;

	PayType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
