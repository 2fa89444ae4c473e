/*
 * Gathers app, device and push_token details into one mutable object. Every field is a String
 * except start_version, an int that defaults to 0.
 */
package com.sh.wcc.rest.model.push;

public class PushForm {
    public String app_version;
    public String device_version;
    public String device_name;
    public String device_type;
    public String push_token;
    public String active_source;
    public String download_market;
    public String device_uid;
    public String ip;
    public int start_version;
}
