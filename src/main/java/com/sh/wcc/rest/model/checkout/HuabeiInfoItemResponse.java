/*
 * One Huabei period entry, holding the type, period fee and rate fee as strings.
 */
package com.sh.wcc.rest.model.checkout;

public class HuabeiInfoItemResponse {
    public String huabei_type;
    public String period_fee;
    public String rate_fee;

}
