/*
 * Holds the process-wide chat setup in one shared instance. init starts the chat client and, only
 * when that succeeds, installs the profile provider, notification text and global listeners. The
 * profile provider links back to the ChatActivity stored by setActivity, so an agent name from a
 * received message updates that screen's title. The message listener forwards ticket-status and
 * comment events, read from the "weichat" attribute, to ListenerManager, and command messages are
 * only logged. Notification taps open ChatActivity for the sender, except while isVideoCalling is
 * true.
 */
package com.sh.wcc.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.util.Log;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.view.chat.receiver.CallReceiver;
import com.sh.wcc.view.chat.utils.ListenerManager;

import java.util.List;

import org.json.JSONObject;

public class ChatHelper {
    /**
     * Created eagerly when the class loads, and getInstance simply returns it.
     */
    public static ChatHelper instance = new ChatHelper();
    private final static String TAG = "ChatHelper";
    private Context appContext;

    private UIProvider _uiProvider;
    private CallReceiver callReceiver;
    /**
     * While true, getLaunchIntent returns null, so a notification opens no chat screen.
     */
    public boolean isVideoCalling;

    protected ChatManager.MessageListener messageListener = null;

    private ChatClient.ConnectionListener connectionListener;

    /**
     * The screen whose title the profile provider updates when an agent name arrives.
     */
    private ChatActivity activity;

    private ChatHelper() {
    }

    public static synchronized ChatHelper getInstance() {
        return instance;
    }

    /**
     * Must run before the other instance methods. _uiProvider is set only when ChatClient init
     * succeeds, and pushActivity, popActivity and getNotifier dereference it. appContext is also
     * needed by setGlobalListeners.
     */
    public void init(Context ctx) {
        appContext = ctx;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");

        if (ChatClient.getInstance().init(ctx, options)) {
            ChatClient.getInstance().setDebugMode(false);
            _uiProvider = UIProvider.getInstance();
            _uiProvider.init(ctx);
            setEaseUIProvider(ctx);
            setGlobalListeners();
        }
    }


    /**
     * The cast throws ClassCastException for any Activity that is not a ChatActivity.
     */
    public void setActivity(Activity act) {
        activity = (ChatActivity)act;
    }

    private void setEaseUIProvider(final Context ctx) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
        	
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // Received messages show the agent's avatar and name and push the name to the chat
                // title. Sent messages show the logged-in user's avatar, with a default image as
                // fallback.
                if (message.direct() == Message.Direct.RECEIVE){
                    UserUtil.setAgentNickAndAvatar(context, message, userAvatarView, usernickView);
                    // 修改聊天窗口标题
                    String agentNick = updateChatTitleName(message);
                    if (activity != null) {
                        activity.updateName(agentNick);
                    }
                } else {
                    // 设置用户头像
                    if (userAvatarView != null && WccApplication.isLogin()) {
                        UserInfo info = WccApplication.getInstance().getUserInfo();
                        GlideHelper.loadImage(userAvatarView, info.user_avatar, R.drawable.default_chat_user_icon);
                    }
                }
            }
        });

        _uiProvider.getNotifier().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {
            @Override
            public String getTitle(Message message) {
                return "尤为Wconcept";
            }

            @Override
            public int getSmallIcon(Message message) {
                return R.drawable.ic_launcher;
            }

            @Override
            public String getDisplayedText(Message message) {
                String ticker = CommonUtils.getMessageDigest(message, ctx);
                if(message.getType() == Message.Type.TXT){
                    // Bracketed tokens of two or three characters are swapped for a fixed
                    // placeholder. For example, "hi[ab]" becomes "hi" followed by the placeholder.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                return message.from() + ": " + ticker;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                return fromUsersNum + "contacts send " + messageNum + "messages to you";
            }

            @Override
            public Intent getLaunchIntent(Message message) {
                if(isVideoCalling){
                    return null;
                }
                // Builds an intent to ChatActivity with the sender as service number and user
                // nicknames shown.
                return new IntentBuilder(ctx)
                        .setTargetClass(ChatActivity.class)
                        .setServiceIMNumber(message.getFrom())
                        .setShowUserNick(true)
                        .build();
            }
        });
    }

    /**
     * Registers the message listener and a receiver for the client's incoming-call broadcast
     * action on the application context. The receiver object is reused if one already exists.
     */
    private void setGlobalListeners() {
        // 注册消息事件监听
        registerEventListener();
        // 注册来电广播接收
        IntentFilter callFilter = new IntentFilter(ChatClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        appContext.registerReceiver(callReceiver, callFilter);
    }

    protected void registerEventListener() {
        // Each call makes a new listener, stores it in the field and adds it to the chat manager.
        messageListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                for (Message message : messages) {
                    Log.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    // 处理ticket状态的更新
                    if (!MessageHelper.isNotificationMessage(message)){
                        continue;
                    }
                    String eventName = getEventNameByNotification(message);
                    // Only these two event names are forwarded. A missing or different name is
                    // ignored.
                    if (!TextUtils.isEmpty(eventName) && (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent"))) {
                        JSONObject eventTicket = null;
                        try {
                            // If the weichat, event or ticket level is missing, the exception is
                            // swallowed and the broadcast goes out with a null ticket.
                            eventTicket = message.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                        } catch (Exception e) {
                        }

                        ListenerManager.getInstance().sendBroadCast(eventName, eventTicket);
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> cmdMessages) {
                for (Message message : cmdMessages) {
                    Log.d(TAG, "收到透传消息");
                    //获取消息body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    String action = cmdMsgBody.action();//获取自定义action
                    String str = String.format("透传消息: action:%s,message:%s",action, message.toString());
                    Log.d(TAG, str);
                }
            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 更新聊天窗口标题名
     **/
    public String updateChatTitleName(Message message) {
        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
            return agentInfo.getNickname();
        }
        return "";
    }


    /***************      消息处理开始      ****************/
    public String getEventNameByNotification(Message message) {
        try {
            JSONObject jsonWeichat = message.getJSONObjectAttribute("weichat");
            // 消息体包含event内容
            if(jsonWeichat != null && jsonWeichat.has("event")){
                JSONObject jsonEvent = jsonWeichat.getJSONObject("event");
                if (jsonEvent != null && jsonEvent.has("eventName")) {
                    return jsonEvent.getString("eventName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***************      消息处理结束      ****************/

    public void pushActivity(Activity activity) {
        _uiProvider.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        _uiProvider.popActivity(activity);
    }

    public Notifier getNotifier() {
        return _uiProvider.getNotifier();
    }



    /**
     * 创建客服组信息
     * @param queueName
     * @return
     */
    public static QueueIdentityInfo createQueueIdentity(String queueName){
        if(TextUtils.isEmpty(queueName)){
            return null;
        }
        QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
        queueIdentityInfo.queueName(queueName);
        return queueIdentityInfo;
    }
}
