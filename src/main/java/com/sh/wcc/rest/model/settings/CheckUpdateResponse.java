/*
 * Plain data holder for an update-check result; it has no logic, and its String fields stay null
 * until assigned.
 */
package com.sh.wcc.rest.model.settings;

public class CheckUpdateResponse {

    public String version_name;
    public boolean version_force; //true:强制更新
    public String version_message;

    public String url;
    public boolean result;
    public boolean show_hint;

}
