/*
 * Profile update form with public fields; gender is an int, so an unset value reads as 0.
 */
package com.sh.wcc.rest.model.customer;

public class ChangeUserInfoForm {
    public String customer_email;
    public String name;
    public String password;
    public String confirmation;
    public int gender;

    //个性签名
    public String personalized_signature;

    // 生日
    public String birth;

    // 设置密码需要输入原密码
    public String current_password;
}
