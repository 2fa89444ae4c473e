/*
 * Holds a tip, contacts, phone and address, all as Strings.
 */
package com.sh.wcc.rest.model.refund;

public class addressItem {
    public String tip;
    public String contacts;
    public String phone;
    public String address;
}
