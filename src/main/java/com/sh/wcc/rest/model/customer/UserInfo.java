/*
 * Customer profile holder whose two helper methods turn numeric codes into Chinese display labels.
 */
package com.sh.wcc.rest.model.customer;

import com.sh.wcc.rest.model.wccmessage.WccLoginResponse;

import java.util.List;

public class UserInfo {
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String user_background;
    public String customer_email;
    public String personalized_signature;
    public int group_id;
    public String class_name;
    public String mobile;
    public String birth;
    //1男2女
    public int gender;

    public String message;
    public String auth_token;
    public int is_completed;
    public int is_new_user;
    public int code;
    public WccLoginResponse ws_user;

    public List<RegisterCouponItem> register_coupons;

    /**
     * Maps 1 and 2 to the two gender labels; any other value, including an unset 0, yields the 保密
     * label.
     */
    public String getGender() {
        return gender == 1 ? "男" : gender == 2 ? "女" : "保密";
    }

    /**
     * Codes 1 to 5 each get their own label; any other value, such as 0 or 7, falls back to the
     * same label as code 1.
     */
    public String getGroupName() {
        return group_id == 1 ? "普通会员" : group_id == 2 ? "普通会员(降级)" : group_id == 3 ? "银卡会员" : group_id == 4 ? "金卡会员" : group_id == 5 ? "黑卡会员" : "普通会员";
    }
}
