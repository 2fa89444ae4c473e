package com.sh.wcc.view.chat;

/**
 * Read access to the chat account of this app: the help-desk user name is the one saved by
 * Preferences when the chat login succeeded (empty when the app never logged in to chat).
 */
public class PreferenceManager {
    private static final PreferenceManager instance = new PreferenceManager();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    public String getAppHuanxinUserName() {
        return Preferences.getInstance().getNickName();
    }
}
