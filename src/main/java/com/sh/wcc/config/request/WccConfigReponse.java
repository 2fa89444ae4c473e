package com.sh.wcc.config.request;

/**
 * wcc配置信息返回数据
 */
public class WccConfigReponse {
}
