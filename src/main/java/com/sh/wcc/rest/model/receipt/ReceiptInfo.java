/*
 * Holds two ReceiptRequest records, personal and enterprise, plus a notice String.
 */
package com.sh.wcc.rest.model.receipt;

public class ReceiptInfo {
    public ReceiptRequest personal;
    public ReceiptRequest enterprise;
    public String notice;
}
