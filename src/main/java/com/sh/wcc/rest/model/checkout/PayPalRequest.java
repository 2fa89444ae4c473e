/*
 * PayPal request body; type is preset and the caller fills in the rest.
 */
package com.sh.wcc.rest.model.checkout;

public class PayPalRequest {
    public String type = "send_payment_method_nonce";
    public String order_id;
    public String payment_method_nonce;
    public String amount;
}
