/*
 * PayPal reply: a result flag and a transaction id.
 */
package com.sh.wcc.rest.model.checkout;

public class PayPalResponse {
    public boolean result;
    public String transaction_id;
}
