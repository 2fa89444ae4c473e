/*
 * Data for the payment step of a placed order: ids, totals, time left, default method, status,
 * Huabei data and payment switches.
 */
package com.sh.wcc.rest.model.checkout;

public class CheckstandResponse {
    public String order_id;
    public String increment_id;
    public String grand_total;
    public String formatted_grand_total;
    public int time_left;
    public String default_payment_method;
    public int status;
    public HuabeiInfoResponse huabei_info;
    public ShowControl showControl;

}
