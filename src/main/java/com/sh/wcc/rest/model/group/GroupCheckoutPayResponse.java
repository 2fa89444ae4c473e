/*
 * Holds the result of a checkout payment: order id, total, payment method and order type, plus a
 * nested GrouponInfoBean with group-buy details, which in turn nests a CouponInfoBean. Values only
 * pass through accessors. groupon_info and coupon_info read null until set, so reading through
 * getGroupon_info().getCoupon_info() needs a null check at each level.
 */
package com.sh.wcc.rest.model.group;

public class GroupCheckoutPayResponse {

    private String real_order_id;
    /**
     * The total is a String, so arithmetic on it needs parsing first, unlike
     * CouponInfoBean.discount_amount, which is an int.
     */
    private String grand_total;
    private String payment_method;
    private int order_type;
    private GrouponInfoBean groupon_info;

    public String getReal_order_id() {
        return real_order_id;
    }

    public void setReal_order_id(String real_order_id) {
        this.real_order_id = real_order_id;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public GrouponInfoBean getGroupon_info() {
        return groupon_info;
    }

    public void setGroupon_info(GrouponInfoBean groupon_info) {
        this.groupon_info = groupon_info;
    }

    /**
     * Static nested, so it can be built without a GroupCheckoutPayResponse. is_leader is a String
     * here, while GrecordsBean.JoinRecordsBean keeps it as an int.
     */
    public static class GrouponInfoBean {

        private String is_leader;
        private int groupon_status;
        /**
         * Has no matching label field, unlike GrecordsBean, so any display text for the remaining
         * count must be built by the caller.
         */
        private int groupon_left;
        private CouponInfoBean coupon_info;
        private int product_id;
        private int groupon_id;

        public String getIs_leader() {
            return is_leader;
        }

        public void setIs_leader(String is_leader) {
            this.is_leader = is_leader;
        }

        public int getGroupon_status() {
            return groupon_status;
        }

        public void setGroupon_status(int groupon_status) {
            this.groupon_status = groupon_status;
        }

        public int getGroupon_left() {
            return groupon_left;
        }

        public void setGroupon_left(int groupon_left) {
            this.groupon_left = groupon_left;
        }

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(CouponInfoBean coupon_info) {
            this.coupon_info = coupon_info;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getGroupon_id() {
            return groupon_id;
        }

        public void setGroupon_id(int groupon_id) {
            this.groupon_id = groupon_id;
        }

        /**
         * Static nested inside GrouponInfoBean; discount_amount is an int, so it holds only whole
         * numbers.
         */
        public static class CouponInfoBean {

            private int coupon_id;
            private int discount_amount;
            private String name;

            public int getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(int coupon_id) {
                this.coupon_id = coupon_id;
            }

            public int getDiscount_amount() {
                return discount_amount;
            }

            public void setDiscount_amount(int discount_amount) {
                this.discount_amount = discount_amount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
