/*
 * Serializable form gathering login and registration inputs: credentials, social ids, device and
 * channel details, avatar and nickname. has_auth_by_wechat starts at 2, which its own comment
 * marks as the no-authorization default.
 */
package com.sh.wcc.rest.model.customer;

import java.io.Serializable;

public class LoginForm implements Serializable {

    public String mobile;            // 用户名、手机号
    public String verification;        // 手机验证码
    public String confirmation;        // 密码
    public String password;
    public String social_id;       // 微信登录返回的 unionid
    public String register_source;        // 渠道来源
    public String active_source;         // 活动来源
    public String app_version;           // app版本号
    public String customer_type;     // 是否注册新用户，1: 普通用户，2：新用户
    public String device_uid;           // 设备唯一标识
    public String device_type;           // 手机类型, IOS/android
    public String wechat_unionid;
    public String download_market;       // 下载渠道

    public String avatar;        // 头像
    public String nickname;    // 用户昵称

    public String sign_type;       // 注册、快捷登录方式

    /**
     * 是否有微信授权登录
     * 1: 有 2：无（默认）
     */
    public int has_auth_by_wechat = 2;

    /**
     * Defaults to 0, which matches none of the LoginType constants until a caller assigns one of
     * them.
     */
    public int loginType;
    public static int LoginType_1 = 1;
    public static int LoginType_2 = 2;
    public static int LoginType_3 = 3;
}
