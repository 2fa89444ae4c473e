/*
 * Holds the request body for fetching wcc configuration: a language code and version, a
 * comma-separated list of configuration codes, a version code, and one entry per configuration ID
 * held. The constructor sets zh-CN, language version 0, a fixed list of eleven codes that each end
 * in _V3.0, an empty item list and version code V3.0.
 */
package com.sh.wcc.config.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取wcc配置请求参数
 */
public class   WccConfigRequest {
    /**
     * 'language_code' => // 语言编码: zh-CN
     *   'language_version' => 0,
     *   'configuration_codes' => '多个code逗号分隔', // 请求指定的code配置
     *   'configuration_version_code' => 'string',
     *    'configuration_id'      => ['version'] // 对应当前客户端所拥有的该ID配置的版本
     *    'configuration_version' => ['version'],
     */
    public String language_code = "zh-CN";      //语言代码 如：zh-CN,en-US等..
    public int language_version = 0;  //语言版本号
    public String configuration_codes; //请求指定的code配置
    public String configuration_version_code;   //系统配置信息版本号
    //请求指定的configuration_codes配置的版本列表
    public List<ConfigurationVersion> configuration_items;

    public WccConfigRequest(){
        this.language_code = "zh-CN";
        this.language_version = 0;
        configuration_codes = "home_configuration_3_V3.0,home_configuration_4_V3.0,app_system_config_V3.0,discount_head_config_3_V3.0,discount_head_config_4_V3.0,extra_splash_screen_V3.0,menu_configuration_V3.0,wconcept_recommend_config_V3.0,account_configuration_V3.0,channel_configuration_cn_V3.0,channel_configuration_kr_V3.0";
        // The list starts empty, so a fresh request claims no held configuration versions.
        configuration_items = new ArrayList<ConfigurationVersion>();

        configuration_version_code = "V3.0";
    }

}
