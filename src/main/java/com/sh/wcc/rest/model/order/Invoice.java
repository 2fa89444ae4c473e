/*
 * Invoice details held entirely as strings, amount included, so any arithmetic on the amount needs
 * parsing first.
 */
package com.sh.wcc.rest.model.order;

public class Invoice {

    public String type;

    public String title;

    public String owner_type;

    public String tax_number;

    public String phone;

    public String address;

    public String bank_name;

    public String bank_account;

    public String amount;

    public String content;
}
