package com.hyphenate.helpdesk.easeui;

import android.content.Intent;

import com.hyphenate.chat.Message;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk UI's new-message notifier: it keeps the app's
 * provider of notification title, icon, texts and launch intent. No message is received here, so
 * it never notifies.
 */
public class Notifier {

    public interface NotificationInfoProvider {
        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        String getTitle(Message message);

        int getSmallIcon(Message message);

        Intent getLaunchIntent(Message message);
    }

    private NotificationInfoProvider notificationInfoProvider;

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }
}
