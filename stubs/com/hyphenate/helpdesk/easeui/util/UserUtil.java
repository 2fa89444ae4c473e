package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk UI's helper that shows the agent of a received
 * message: it puts the agent's nickname in the nick view (the avatar view keeps its image).
 */
public class UserUtil {

    private UserUtil() {
    }

    public static void setAgentNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        if (usernickView != null && agentInfo != null && agentInfo.getNickname() != null) {
            usernickView.setText(agentInfo.getNickname());
        }
    }
}
