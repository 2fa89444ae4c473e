/*
 * Keeps a copy of the conversation's messages in the messages list and rebuilds it entirely in
 * refresh. refresh runs on resume, after each send, and through refreshOnUiThread whenever the SDK
 * listener reports a new, sent or changed message. The listener is added in onResume and removed
 * in onPause, so updates are followed only while the fragment is resumed. The conversation is
 * looked up by the target account the first time it is found and then reused, and every refresh
 * marks it read. Rows take their side from the message direction, then the profile provider may
 * replace nick and avatar.
 */
package com.sh.wcc.view.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.sh.wcc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation with the customer service, started by ChatActivity with the arguments
 * "extra_service_im_number" (the service account), "extra_queue_info" (the agent group) and
 * "extra_visitor_info" (who the user is). Lists the conversation's messages, sends typed text
 * (tagged with the group and visitor) and follows new messages while shown. Each row gets its nick
 * and avatar from UIProvider's user profile provider.
 */
public class CustomChatFragment extends Fragment {

    /**
     * Taken from the arguments in onCreate. ChatActivity.WCONCEPT_ID is used when the argument is
     * missing or empty, so sendText and refresh always have an account.
     */
    private String toChatUsername;
    private QueueIdentityInfo queueInfo;
    private VisitorInfo visitorInfo;

    private Conversation conversation;
    private final List<Message> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private ListView listView;
    private EditText inputView;

    /**
     * Every callback that changes what the list shows goes through refreshOnUiThread. This way the
     * list and adapter are touched only on the UI thread, whichever thread the SDK calls from.
     */
    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> list) {
            refreshOnUiThread();
        }

        @Override
        public void onCmdMessage(List<Message> list) {
        }

        @Override
        public void onMessageSent() {
            refreshOnUiThread();
        }

        @Override
        public void onMessageStatusUpdate() {
            refreshOnUiThread();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("extra_service_im_number");
            queueInfo = args.getParcelable("extra_queue_info");
            visitorInfo = args.getParcelable("extra_visitor_info");
        }
        if (TextUtils.isEmpty(toChatUsername)) {
            toChatUsername = ChatActivity.WCONCEPT_ID;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_chat, container, false);
        listView = (ListView) view.findViewById(R.id.custom_chat_list);
        inputView = (EditText) view.findViewById(R.id.custom_chat_input);
        adapter = new MessageListAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.custom_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces is dropped by sendText, which also
                // leaves the input as it was.
                sendText(inputView.getText().toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so the pair stays balanced. The
        // refresh after it picks up anything that arrived while the fragment was paused.
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Message message = Message.createTxtSendMessage(text, toChatUsername);
        // The agent group and visitor details ride along only when the arguments provided them.
        // Without them a plain text message is sent.
        if (queueInfo != null) {
            message.addContent(queueInfo);
        }
        if (visitorInfo != null) {
            message.addContent(visitorInfo);
        }
        ChatClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared right after handing the message to the chat manager. The refresh
        // then shows whatever the conversation now holds.
        inputView.setText("");
        refresh();
    }

    private void refreshOnUiThread() {
        // After the fragment is detached getActivity is null, and the update is dropped instead of
        // posted.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /** Reloads the conversation's messages; what is shown counts as read. */
    private void refresh() {
        // The adapter is null before onCreateView and the activity is null after detach. In either
        // case there is no list to fill.
        if (adapter == null || getActivity() == null) {
            return;
        }
        // If no conversation exists yet the lookup returns null, and the next refresh tries again.
        if (conversation == null) {
            conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
        }
        // The copy is rebuilt from scratch every time. A message removed from the conversation
        // therefore disappears from the list as well.
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the newest message; with 12 messages that is position 11.
            listView.setSelection(messages.size() - 1);
        }
    }

    /** Called by ChatActivity when the user leaves: closes the keyboard and marks all as read. */
    public void onBackPressed() {
        // The keyboard can be closed only while the view and the activity exist. The read mark
        // below does not depend on either.
        if (inputView != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    private class MessageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated. A recycled row may come from either side, so every
            // side-dependent property is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_chat_message, parent, false);
            }
            Message message = messages.get(position);
            boolean received = message.direct() == Message.Direct.RECEIVE;
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.custom_chat_row);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.custom_chat_avatar);
            TextView nick = (TextView) convertView.findViewById(R.id.custom_chat_nick);
            TextView content = (TextView) convertView.findViewById(R.id.custom_chat_content);

            // Agent messages on the left, the user's on the right.
            row.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
            // The avatar is removed and added again because a recycled row may have it on the
            // other side. After removal, getChildCount counts only the other children, so adding
            // at that index puts the avatar last.
            row.removeView(avatar);
            row.addView(avatar, received ? 0 : row.getChildCount());
            content.setSelected(received);
            nick.setText(received ? getString(R.string.custom_chat_agent) : getString(R.string.custom_chat_me));
            // The text is whatever CommonUtils.getMessageDigest builds for the message, not a
            // field read here.
            content.setText(CommonUtils.getMessageDigest(message, parent.getContext()));

            // The provider runs last, so its nick and avatar replace the defaults set above.
            // Without a provider those defaults stay.
            UIProvider.UserProfileProvider provider = UIProvider.getInstance().getUserProfileProvider();
            if (provider != null) {
                provider.setNickAndAvatar(parent.getContext(), message, avatar, nick);
            }
            return convertView;
        }
    }
}
