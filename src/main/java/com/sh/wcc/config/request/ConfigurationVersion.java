/*
 * Pairs one configuration ID with the version of it that the client holds.
 */
package com.sh.wcc.config.request;

/**
 *   系统配置信息版本类
 */
public class ConfigurationVersion {

    public int configuration_id;        //系统配置信息ID

    public int configuration_version;   //系统配置信息版本
}
