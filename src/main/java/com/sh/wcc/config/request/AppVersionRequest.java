package com.sh.wcc.config.request;

/**
 * 获取最新APP版本号请求参数
 */
public class AppVersionRequest {
    /**
     * 'version' => '版本号',
     * 'model_id' => '设备型号', // 1-android版本   2-ios版本
     * 'code' => '语言编码',
     */
    public int version;    //当前版本号
    /**
     * Per the field doc above, 1 means the Android build and 2 means the iOS build.
     */
    public int model_id;   //app平台  android/ios
    public String code;     //语言代码 如：zh-CN,en-US等..
}
