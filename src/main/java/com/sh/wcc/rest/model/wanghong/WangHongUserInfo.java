/*
 * Holder for a user's profile text and totals, all kept as Strings.
 */
package com.sh.wcc.rest.model.wanghong;

public class WangHongUserInfo {

    public String total_like;
    public String total_share;
    public String user_avatar;
    public String user_name;
    public String user_slug;
    public String user_description;

}
