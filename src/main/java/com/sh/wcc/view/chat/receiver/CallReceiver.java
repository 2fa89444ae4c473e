package com.sh.wcc.view.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.ChatClient;
import com.sh.wcc.view.chat.ChatActivity;

/**
 * Registered by ChatHelper for the help-desk's incoming-call broadcast. The app has no call
 * screen, so an agent's call brings the user to the customer-service chat (when logged in to it).
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            return;
        }
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.putExtra("userId", ChatActivity.WCONCEPT_ID);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(chatIntent);
    }
}
