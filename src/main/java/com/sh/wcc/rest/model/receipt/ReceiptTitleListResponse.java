/*
 * Wraps a list of ReceiptRequest title records in data with an int status.
 */
package com.sh.wcc.rest.model.receipt;

import java.util.List;

public class ReceiptTitleListResponse {
    public int status;
    public List<ReceiptRequest> data;
}
