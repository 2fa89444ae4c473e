/*
 * Serializable holder for invite text, an image and two URL fields, with no logic.
 */
package com.sh.wcc.rest.model.settings;

import java.io.Serializable;

public class InviteResponse implements Serializable {
    public String imageUrl;
    public String title;
    public String inviteUrl;
    public String linkUrl;
    public String discription;
}
