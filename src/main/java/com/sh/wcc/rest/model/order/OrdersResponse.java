/*
 * One page of orders, with pagination info, two lists of GroupOrderNumberItem counts and an int
 * count of groupon coupons.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.group.GroupOrderNumberItem;
import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class OrdersResponse {

    public PageItem page;

    public List<Order> items;

    public List<GroupOrderNumberItem> per_status_amount;

    public List<GroupOrderNumberItem> type_summary;

    public int groupon_coupon_count;
}
