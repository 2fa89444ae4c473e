/*
 * PayPal setup data: client token, amount, currency, order ids and display name.
 */
package com.sh.wcc.rest.model.checkout;

public class PaypalTokenResponse {
    public String client_token;
    public String amount;
    public String currency;
    public String order_id;
    public String increment_id;
    public String display_name;
}
