/*
 * Holds one invoice title record with its type codes, tax, contact and bank details. It implements
 * Serializable, so the whole object can pass through Java serialization.
 */
package com.sh.wcc.rest.model.receipt;

import java.io.Serializable;

public class ReceiptRequest implements Serializable{
    public String invoice_title_id;
    public String customer_id;
    public int owner_type;//发票类型 1-个人, 2-企业
    public String title;
    public String tax_number;
    public String phone;
    public String address;
    public String bank_name;
    public String created_at;
    public String bank_account;
    // 是否显示发票抬头(0-不显示，只显示内容，1-显示)
    public int top_invoice_type;
    public String backTitle;
}
