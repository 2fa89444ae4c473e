/*
 * Holds one group-buy record: numeric codes paired with display labels, prices, timing strings,
 * leader details and the list of members who joined. Nothing is computed here. Every getter
 * returns its field as stored and every setter overwrites it with no check, so an int field that
 * was never set reads 0 and a String or List field reads null. GroupBuyItem carries a list of
 * these records and GroupbuyDetailResponse carries one, so a change to this shape reaches both.
 */
package com.sh.wcc.rest.model.group;

import java.util.List;

public class GrecordsBean {
    /**
     * Stored as an int rather than a boolean, so callers decide which values count as true; a
     * record where this was never set reads 0.
     */
    private int is_myself_join;
    private int groupon_id;
    /**
     * groupon_left and groupon_left_label have separate setters, so nothing keeps the label in
     * step with the count; update both together when one changes.
     */
    private int groupon_left;
    private String groupon_left_label;
    /**
     * The status code and its label are likewise independent, so setting one leaves the other as
     * it was.
     */
    private int groupon_status;
    private String groupon_status_label;
    /**
     * Kept as an unparsed String, so any time arithmetic against groupon_created_at or
     * groupon_finished_at must parse each value first.
     */
    private String current_time;
    /**
     * The raw and formatted prices are separate Strings and neither is derived from the other, so
     * setting one leaves the other stale.
     */
    private String groupon_price;
    private String format_groupon_price;
    private String activity_name;
    private int groupon_type;
    private String groupon_type_label;
    private int groupon_num;
    private int activity_id;
    private int groupon_validity_period;
    private String groupon_type_extra_info;
    private int groupon_coupon_count;
    /**
     * Leader identity is a String here while groupon_id and activity_id are ints, so matching it
     * against JoinRecordsBean.customer_id is a String comparison that needs equals rather than ==.
     */
    private String leader_customer_id;
    private String leader_nickname;
    private String leader_avatar;
    private String groupon_created_at;
    private String groupon_finished_at;
    /**
     * Reads null until setJoin_records is called, so iterate it only after a null check.
     */
    private List<JoinRecordsBean> join_records;

    public int getGroupon_id() {
        return groupon_id;
    }

    public void setGroupon_id(int groupon_id) {
        this.groupon_id = groupon_id;
    }

    public int getGroupon_left() {
        return groupon_left;
    }

    public void setGroupon_left(int groupon_left) {
        this.groupon_left = groupon_left;
    }

    public String getGroupon_left_label() {
        return groupon_left_label;
    }

    public void setGroupon_left_label(String groupon_left_label) {
        this.groupon_left_label = groupon_left_label;
    }

    public int getGroupon_status() {
        return groupon_status;
    }

    public void setGroupon_status(int groupon_status) {
        this.groupon_status = groupon_status;
    }

    public String getGroupon_status_label() {
        return groupon_status_label;
    }

    public void setGroupon_status_label(String groupon_status_label) {
        this.groupon_status_label = groupon_status_label;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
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

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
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

    public int getGroupon_num() {
        return groupon_num;
    }

    public void setGroupon_num(int groupon_num) {
        this.groupon_num = groupon_num;
    }

    public String getGroupon_created_at() {
        return groupon_created_at;
    }

    public void setGroupon_created_at(String groupon_created_at) {
        this.groupon_created_at = groupon_created_at;
    }

    public String getGroupon_finished_at() {
        return groupon_finished_at;
    }

    public void setGroupon_finished_at(String groupon_finished_at) {
        this.groupon_finished_at = groupon_finished_at;
    }

    public List<JoinRecordsBean> getJoin_records() {
        return join_records;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list, or to the one
     * returned by getJoin_records, change this record.
     */
    public void setJoin_records(List<JoinRecordsBean> join_records) {
        this.join_records = join_records;
    }

    public String getLeader_nickname() {
        return leader_nickname;
    }

    public void setLeader_nickname(String leader_nickname) {
        this.leader_nickname = leader_nickname;
    }

    public String getLeader_avatar() {
        return leader_avatar;
    }

    public void setLeader_avatar(String leader_avatar) {
        this.leader_avatar = leader_avatar;
    }

    public int getGroupon_validity_period() {
        return groupon_validity_period;
    }

    public void setGroupon_validity_period(int groupon_validity_period) {
        this.groupon_validity_period = groupon_validity_period;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getGroupon_type_extra_info() {
        return groupon_type_extra_info;
    }

    public void setGroupon_type_extra_info(String groupon_type_extra_info) {
        this.groupon_type_extra_info = groupon_type_extra_info;
    }

    public String getLeader_customer_id() {
        return leader_customer_id;
    }

    public void setLeader_customer_id(String leader_customer_id) {
        this.leader_customer_id = leader_customer_id;
    }

    public int getGroupon_coupon_count() {
        return groupon_coupon_count;
    }

    public void setGroupon_coupon_count(int groupon_coupon_count) {
        this.groupon_coupon_count = groupon_coupon_count;
    }

    public int getIs_myself_join() {
        return is_myself_join;
    }

    public void setIs_myself_join(int is_myself_join) {
        this.is_myself_join = is_myself_join;
    }

    /**
     * Static nested, so an entry can be created without an enclosing GrecordsBean; each entry
     * carries its own groupon_id, and nothing here checks it against the parent's groupon_id.
     */
    public static class JoinRecordsBean {

        private String customer_id;
        /**
         * An int here, while GroupCheckoutPayResponse.GrouponInfoBean stores is_leader as a
         * String, so values from the two cannot be compared directly.
         */
        private int is_leader;
        private String nick_name;
        private String avatar;
        /**
         * The join time is an unparsed String, like the parent's timing fields.
         */
        private String join_at;
        private int groupon_id;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public int getIs_leader() {
            return is_leader;
        }

        public void setIs_leader(int is_leader) {
            this.is_leader = is_leader;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getJoin_at() {
            return join_at;
        }

        public void setJoin_at(String join_at) {
            this.join_at = join_at;
        }

        public int getGroupon_id() {
            return groupon_id;
        }

        public void setGroupon_id(int groupon_id) {
            this.groupon_id = groupon_id;
        }
    }
}
