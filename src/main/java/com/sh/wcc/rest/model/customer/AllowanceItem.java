/*
 * Holds one allowance record: fifteen private fields reached through plain getters and setters,
 * plus valid_time and allowance_type, which are public and have no accessors.
 */
package com.sh.wcc.rest.model.customer;

public class AllowanceItem {
    private String transaction_id;
    private String trace_type;
    /**
     * Typed as Object, so it keeps whatever value is assigned; callers must check its runtime type
     * before casting.
     */
    private Object trace_no;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int checkout_type;
    private String title;
    private String credit_account;
    private String credit_account_type;
    private String deposit_account_type;
    private String deposit_account;
    /**
     * The amount and both balances are strings, so any arithmetic needs parsing first; no format
     * is enforced here.
     */
    private String amount;
    private String balance_before;
    private String balance_after;
    /**
     * Year and month are kept as separate strings with no range check.
     */
    private String year;
    private String month;
    private String created_at;
    /**
     * Read and written directly, since no getter or setter exists for this field or the next.
     */
    public String valid_time;
    /**
     * Reads 0 when never assigned.
     */
    public int allowance_type;

    public String getTransaction_id() {
        return transaction_id;
    }

    /**
     * Stores the argument as given; like every setter here, it does no null or format check.
     */
    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTrace_type() {
        return trace_type;
    }

    public void setTrace_type(String trace_type) {
        this.trace_type = trace_type;
    }

    /**
     * Returns the stored Object unchanged, or null if it was never set.
     */
    public Object getTrace_no() {
        return trace_no;
    }

    public void setTrace_no(Object trace_no) {
        this.trace_no = trace_no;
    }

    public int getCheckout_type() {
        return checkout_type;
    }

    public void setCheckout_type(int checkout_type) {
        this.checkout_type = checkout_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCredit_account() {
        return credit_account;
    }

    public void setCredit_account(String credit_account) {
        this.credit_account = credit_account;
    }

    public String getCredit_account_type() {
        return credit_account_type;
    }

    public void setCredit_account_type(String credit_account_type) {
        this.credit_account_type = credit_account_type;
    }

    public String getDeposit_account_type() {
        return deposit_account_type;
    }

    public void setDeposit_account_type(String deposit_account_type) {
        this.deposit_account_type = deposit_account_type;
    }

    public String getDeposit_account() {
        return deposit_account;
    }

    public void setDeposit_account(String deposit_account) {
        this.deposit_account = deposit_account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance_before() {
        return balance_before;
    }

    public void setBalance_before(String balance_before) {
        this.balance_before = balance_before;
    }

    public String getBalance_after() {
        return balance_after;
    }

    public void setBalance_after(String balance_after) {
        this.balance_after = balance_after;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
