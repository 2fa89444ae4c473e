/*
 * Holds a customer's avatar, id, nickname and personalized signature, all as strings.
 */
package com.sh.wcc.rest.model.buyer;

public class Customer {
    public String avatar;
    public String customer_id;
    public String nickname;
    public String personalized_signature;
}
