/*
 * Wraps a new-member listing: status, countdown and title fields, plus two lists of NewMemberItem.
 */
package com.sh.wcc.rest.model.group.newmember;

import java.util.List;

public class NewMemberResponse {

    public int status;
    public String tips;
    public int timeLeft;
    public String title;
    public String nextTime;

    public List<NewMemberItem> products;
    public List<NewMemberItem> items;
}
