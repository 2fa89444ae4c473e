/*
 * Form data sent to add or edit an address; a new instance starts as a non-default address with
 * country code CN.
 */
package com.sh.wcc.rest.model.address;

public class AddressForm {
    //action: add, edit
    public String action;
    public String id;
    public String lastname;
    public String region;
    public String city;
    public String district;
    public String street;
    public String telephone;
    public String version;
    public boolean is_default = false;
    public String country_id = "CN";

    public String idcardname;
    public String idcardnumber;
}
