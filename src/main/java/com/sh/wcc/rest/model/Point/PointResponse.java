/*
 * Wraps one page of point transactions together with the customer's point totals, the total as a
 * string and the reward rule text.
 */
package com.sh.wcc.rest.model.Point;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class PointResponse {
    public PageItem page;
    public CustomerPoints customer_points;
    public String reward_point_rule;
    public String total;
    public List<PointItem> items;
}
