/*
 * Wraps one ReceiptInfo in data together with an int status.
 */
package com.sh.wcc.rest.model.receipt;

public class ReceiptResponse {
    public int status;
    public ReceiptInfo data;
}
