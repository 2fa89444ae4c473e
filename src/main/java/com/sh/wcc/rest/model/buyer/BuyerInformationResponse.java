/*
 * Combines one Customer profile with a list of BuyerItem entries and their PageItem paging data.
 */
package com.sh.wcc.rest.model.buyer;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class BuyerInformationResponse {
    public Customer customer;
    public List<BuyerItem> items;
    public PageItem page;
}
