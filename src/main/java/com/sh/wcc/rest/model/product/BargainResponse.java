/*
 * Bargain activity data: ID, name, start and end times as strings, validity period, type and
 * label, status, validate_key, and the target price both as a float and as a formatted string.
 */
package com.sh.wcc.rest.model.product;

public class BargainResponse {
    public String activity_end_time;
    public String activity_from_time;
    public int activity_id;
    public String activity_name;
    public int activity_validity_period;
    public String activityLabel;
    public String bargain_type;
    public String bargain_type_label;
    public String format_target_price;
    public float target_price;
    public int activityStatus;
    public String validate_key;
}
