/*
 * Checkout submission body. It holds client fields, some preset, followed by the address,
 * shipping, payment, comment, invoice, tax, payer and page choices sent with an order.
 */
package com.sh.wcc.rest.model.checkout;

public class CheckoutForm {

    //固定参数
    public String device_type = "android";
    public String api_version = "v2";
    public String app_version;
    public String download_market;
    public String phone_type;
    public int latest_version = 1;

    public String address_id;
    public String shipping_method;
    public String payment_method;
    public String customer_comment;
    public String identification_number;
    public String image_url;
    public String huabei_type;
    public String wcc_invoice_info;
    public int wcc_invoice_type;
    public int tax_type;
    public String tax_address;
    public String tax_bank_account;
    public String tax_bank_name;
    public String tax_phone;
    public String payer_id_number;
    public String payer_name;
    public String page_id;
    public String resource_id;
    public int checknumber;

    /**
     * Values for wcc_invoice_type. A new form holds 0, which equals INVOICE_EMPTY_TYPE, because
     * int fields default to zero.
     */
    public static final int INVOICE_EMPTY_TYPE = 0;
    public static final int INVOICE_INDIVIDUAL_TYPE = 1;
    public static final int INVOICE_COMPANY_TYPE = 2;
}
