package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification message: its extras JSON.
 */
public class NotificationMessage {

    public String notificationExtras;
}
