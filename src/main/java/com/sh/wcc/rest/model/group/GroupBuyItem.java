/*
 * Describes one group-buy offer: its type, price, activity window, usage steps and the group
 * records started under it, each a GrecordsBean. Every accessor passes its value through
 * unchanged, and no code here links records_count to the contents of grecords.
 */
package com.sh.wcc.rest.model.group;

import java.util.List;

public class GroupBuyItem {

    private int groupon_type;
    private String groupon_type_label;
    /**
     * The price is a String, as in GrecordsBean, and the formatted form sits beside it rather than
     * being derived from it.
     */
    private String groupon_price;
    private String format_groupon_price;
    private int activity_validity_period;
    /**
     * The activity window bounds are unparsed Strings, and nothing checks that the start comes
     * before the end.
     */
    private String activity_from_time;
    private String activity_end_time;
    private String activity_name;
    private int groupon_num;
    /**
     * Set independently of grecords, so it can differ from grecords.size(); neither setter updates
     * the other.
     */
    private int records_count;
    /**
     * usage_steps and grecords are stored and returned by reference and read null until set, so
     * callers that iterate them need a null check.
     */
    private List<String> usage_steps;
    private List<GrecordsBean> grecords;

    public int getRecords_count() {
        return records_count;
    }

    public void setRecords_count(int records_count) {
        this.records_count = records_count;
    }

    public int getGroupon_type() {
        return groupon_type;
    }

    public void setGroupon_type(int groupon_type) {
        this.groupon_type = groupon_type;
    }

    public String getGroupon_type_label() {
        return groupon_type_label;
    }

    public void setGroupon_type_label(String groupon_type_label) {
        this.groupon_type_label = groupon_type_label;
    }

    public String getGroupon_price() {
        return groupon_price;
    }

    public void setGroupon_price(String groupon_price) {
        this.groupon_price = groupon_price;
    }

    public String getFormat_groupon_price() {
        return format_groupon_price;
    }

    public void setFormat_groupon_price(String format_groupon_price) {
        this.format_groupon_price = format_groupon_price;
    }

    public String getActivity_from_time() {
        return activity_from_time;
    }

    public void setActivity_from_time(String activity_from_time) {
        this.activity_from_time = activity_from_time;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public List<String> getUsage_steps() {
        return usage_steps;
    }

    public void setUsage_steps(List<String> usage_steps) {
        this.usage_steps = usage_steps;
    }

    public List<GrecordsBean> getGrecords() {
        return grecords;
    }

    public void setGrecords(List<GrecordsBean> grecords) {
        this.grecords = grecords;
    }

    public int getActivity_validity_period() {
        return activity_validity_period;
    }

    public void setActivity_validity_period(int activity_validity_period) {
        this.activity_validity_period = activity_validity_period;
    }

    public int getGroupon_num() {
        return groupon_num;
    }

    public void setGroupon_num(int groupon_num) {
        this.groupon_num = groupon_num;
    }
}
