/*
 * Holds an access token and a model id; both stay null until assigned.
 */
package com.sh.wcc.rest.model.wccmessage;

/**
 * wcc ID登陆返回值
 */
public class WccLoginResponse {
    public String access_token;
    public String model_id;
}
