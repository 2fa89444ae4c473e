/*
 * Groups a status, several string totals and a PageItem with the list of AllowanceItem entries for
 * one page.
 */
package com.sh.wcc.rest.model.customer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class AllowanceResponse {
    public int status;
    public String total;
    public String product_total;
    public String tax_total;
    public String expierd;
    public List<AllowanceItem> items;
    public PageItem page;
}
