package com.sh.wcc.view.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the help-desk chat settings: the user name the app last logged in to the chat service
 * with. init runs once from WccApplication; getInstance before it throws IllegalStateException.
 */
public class Preferences {
    private static final String PREFERENCE_NAME = "chat_preferences";
    private static final String KEY_NICK_NAME = "nick_name";

    private static Preferences instance;

    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Preferences(context.getApplicationContext());
        }
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Preferences.init has not been called");
        }
        return instance;
    }

    public String getNickName() {
        return sharedPreferences.getString(KEY_NICK_NAME, null);
    }

    public void setNickName(String nickName) {
        sharedPreferences.edit().putString(KEY_NICK_NAME, nickName).apply();
    }
}
