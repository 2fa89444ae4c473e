/*
 * Response body carrying the list of payers as PayerItem records.
 */
package com.sh.wcc.rest.model.payer;

import java.util.List;

public class PayerListResponse {
    public List<PayerItem> items;
}
