/*
 * Serializable holder for sign-in totals, a list of per-entry SignInfo records and banner items;
 * both lists stay null until assigned.
 */
package com.sh.wcc.rest.model.sign;

import com.sh.wcc.rest.model.banner.BannerItem;

import java.io.Serializable;
import java.util.List;

public class SignResponse implements Serializable {
    public List<SignInfo> sign_info;
    /**
     * The totals and counters here are Strings while today_get_point is an int, so callers must
     * parse before doing arithmetic.
     */
    public String total_point;
    public String customer_total_point;
    public boolean signed_today;
    public String continue_times;
    public String total_times;
    public String customer_id;
    public int today_get_point;
    public int star_level;
    public List<BannerItem> top_banners;

}
