package com.sh.wcc.rest.model.customer;

/**
 * sms_type defaults to "1", the registration code, unless set otherwise.
 */
public class SendSMSForm {
    public String mobile;
    public String img_code;
    public String device_uid;
    public String device_type;
    public String type;
    public String sms_type = "1";   // 验证码类型 1：注册时验证码， 3验证码登录时验证码, 原“注册和登录”拆分, 其他传值就是 0
    public String customer_type;    // 只有验证码登录才需要传, 1：老用户，2：新用户
}
