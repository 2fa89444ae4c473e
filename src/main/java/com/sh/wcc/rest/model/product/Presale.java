/*
 * Presale pricing for a product: deposit, deposit discount, balance and final price with and
 * without tax, each held as a number beside a preformatted display string, plus two text lines and
 * several tip strings. The pricing fields are private and reached through getter and setter pairs,
 * while the activity and tip fields are public. Nothing is computed here; every value is stored as
 * it is set.
 */
package com.sh.wcc.rest.model.product;

public class Presale {
    /**
     * Each amount has a matching format_ string for display; setting one never updates the other,
     * so both must be set together to stay consistent.
     */
    private float deposit;
    private String format_deposit;
    private float deposit_discount;
    private String format_deposit_discount;
    /**
     * The balance is a whole number, unlike the deposit and final price, which are floats.
     */
    private int balance;
    private String format_balance;
    private float final_price;
    private String format_final_price;
    /**
     * The tax-inclusive final price is a double while final_price is a float, so comparing them
     * mixes precisions.
     */
    private double final_price_have_tax;
    private String format_final_price_have_tax;
    private String pay_all_amount_text;
    private String send_goods_text;

    /**
     * Activity details arrive as a nested object; the tip strings are plain text with no structure
     * here.
     */
    public PresaleActivityResponse activity;
    public String presale_use_tip_1;
    public String presale_use_tip_2;
    public String presale_use_tip_3;
    public String presale_use_tip_11;
    public String presale_use_tip_21;

    /**
     * The getter and setter pairs below only read and write their private field, with no checks,
     * rounding or formatting.
     */
    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    public String getFormat_deposit() {
        return format_deposit;
    }

    public void setFormat_deposit(String format_deposit) {
        this.format_deposit = format_deposit;
    }

    public float getDeposit_discount() {
        return deposit_discount;
    }

    public void setDeposit_discount(float deposit_discount) {
        this.deposit_discount = deposit_discount;
    }

    public String getFormat_deposit_discount() {
        return format_deposit_discount;
    }

    public void setFormat_deposit_discount(String format_deposit_discount) {
        this.format_deposit_discount = format_deposit_discount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getFormat_balance() {
        return format_balance;
    }

    public void setFormat_balance(String format_balance) {
        this.format_balance = format_balance;
    }

    public float getFinal_price() {
        return final_price;
    }

    public void setFinal_price(float final_price) {
        this.final_price = final_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    /**
     * Returns the double as stored; no tax is applied or recomputed here.
     */
    public double getFinal_price_have_tax() {
        return final_price_have_tax;
    }

    public void setFinal_price_have_tax(double final_price_have_tax) {
        this.final_price_have_tax = final_price_have_tax;
    }

    public String getFormat_final_price_have_tax() {
        return format_final_price_have_tax;
    }

    public void setFormat_final_price_have_tax(String format_final_price_have_tax) {
        this.format_final_price_have_tax = format_final_price_have_tax;
    }

    public String getPay_all_amount_text() {
        return pay_all_amount_text;
    }

    public void setPay_all_amount_text(String pay_all_amount_text) {
        this.pay_all_amount_text = pay_all_amount_text;
    }

    public String getSend_goods_text() {
        return send_goods_text;
    }

    public void setSend_goods_text(String send_goods_text) {
        this.send_goods_text = send_goods_text;
    }
}
