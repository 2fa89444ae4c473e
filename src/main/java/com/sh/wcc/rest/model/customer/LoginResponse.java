/*
 * Login result string, auth token and a nested UserInfo for the customer.
 */
package com.sh.wcc.rest.model.customer;

public class LoginResponse {
    public String result;
    public String auth_token;
    public UserInfo customer_info;

}
