/*
 * Runs the customer-service chat screen. It reads the launch bundle (queue info, order id,
 * product, order type), makes sure camera and microphone are granted, builds visitor info from the
 * logged-in user, and logs into the chat service before adding a CustomChatFragment. Login is a
 * chain of asynchronous callbacks: an existing session goes straight to the fragment, a saved
 * nickname equal to the current account logs in directly, and otherwise the account is registered
 * and then logged in. The flags chatRegisterTried and errorLoginTried bound the retries, so
 * repeated failures end in a toast and finish(). Once the fragment is added, toChatFragment sends
 * one opening message about the product or order that started the chat, and the static start
 * methods build the bundle that onCreate reads.
 */
package com.sh.wcc.view.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChatActivity extends BaseActivity {

    private ChatActivity chatActivity;
    /**
     * Holds the fragment for R.id.container. initFragement replaces it, toChatFragment adds it
     * only after login succeeds, and onBackPressed forwards to it.
     */
    private CustomChatFragment chatFragment;
    /**
     * Service IM number the chat opens with and that every opening message is addressed to.
     * onNewIntent compares the incoming "userId" extra against it.
     */
    private String toChatUsername = WCONCEPT_ID;
    private String real_order_id;
    private ProductItem productItem;
    /**
     * Queue identity from the launch bundle. It is null when the bundle has none, and it is both
     * passed to the fragment and attached to opening messages.
     */
    private QueueIdentityInfo info;

    public static final String PARAM_BUNDLE = "param_bundle";
    public static final String REAL_ORDER_ID = "real_order_id";
    public static final String PRODUCT_ITEM = "product_item";
    public static final String ORDER_TYPE = "order_type";
    public static final String WCONCEPT_ID = "wconcept";
    public static final int TYPE_PRODUCT = 3;
    /**
     * Stays -1 only when there is no bundle. Bundle.getInt returns 0 for a missing key, so only
     * startChatFromOrderToRefund's 11 selects the refund text.
     */
    private int order_type = -1;

    private VisitorInfo visitorInfo = null;
    /**
     * Built as WCONCEPT_ID + "_" + user_id. For example, user_id 42 gives "wconcept_42".
     */
    private String huanxin_userId = "";
    /**
     * Set once registration has been attempted, so a later login error fails instead of
     * registering again.
     */
    private boolean chatRegisterTried = false;
    /**
     * Allows exactly one fallback through isErrorLogin after an unexpected registration error.
     */
    private boolean errorLoginTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huanxin_chat_activity);
        initToolBar("联系客服");

        Bundle param = getIntent().getBundleExtra(PARAM_BUNDLE);
        if (param != null) {
            info = param.getParcelable("extra_queue_info");
            real_order_id = param.getString(REAL_ORDER_ID);
            productItem = (ProductItem)param.getSerializable(PRODUCT_ITEM);
            order_type = param.getInt(ORDER_TYPE);
        }
        // A restored chat page is removed by initFragement before a new one is added.
        chatFragment = (CustomChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // 方便更改调度员name
        ChatHelper.getInstance().setActivity(this);
        // Both camera and record-audio must already be granted to start at once. Otherwise the
        // dialog path runs the same two calls after the request succeeds.
        if (getRxPermissions().isGranted(PermissionHelper.CAMERA) && getRxPermissions().isGranted(PermissionHelper.RECORD_AUDIO)) {
            createVisitorInfo();
            initFragement();
        } else {
            showpermissionDialog();
        }
    }

    /**
     * Shows why the permissions are needed and, on confirm, requests camera and microphone
     * together. A denial shows this dialog again, and the negative button only closes it, leaving
     * the screen with no chat fragment.
     */
    public void showpermissionDialog() {
        String appName = getString(R.string.app_name);
        String message = "使用" + appName + ",需要以下权限:\n" +
            "访问麦克风\n" +
            "访问相机拍照\n\n" +
            "如果app无法正常使用，请到设置->应用管理->"+appName+"->权限中开启相应的权限";
        DialogHelper.showConfirmDialog(ChatActivity.this, getString(R.string.dialog_tip_title), message, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                getRxPermissions().request(PermissionHelper.CAMERA_AND_MICROPHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            createVisitorInfo();
                            initFragement();
                        } else {
                            showpermissionDialog();
                        }
                    }
                });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Removes any fragment restored into the container and makes a new one. The new fragment is
     * not attached here; toChatFragment adds it after login.
     */
    public void initFragement() {
        if (chatFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commit();
        }
        chatFragment = new CustomChatFragment();
        // 验证登录状态
        LoginVerify();
    }
    /**
     * Chooses between reusing the session, logging in and registering. It decides from the
     * client's login state and the nickname saved by the last successful login. When the app user
     * is not logged in, only the progress is dismissed and no fragment is added.
     */
    private void LoginVerify() {
        try {
            showProgress();
            if (WccApplication.isLogin()) {
                huanxin_userId = WCONCEPT_ID+"_"+ WccApplication.getInstance().getUserInfo().user_id;
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    toChatFragment();
                } else {
                    // 获取本地保存的用户名
                    String userId = Preferences.getInstance().getNickName();
                    if (TextUtils.isEmpty(userId)) {
                        // 未保存用户名,创建用户并登录
                        createRandomAccountAndLoginChatServer(huanxin_userId);
                    } else if (!huanxin_userId.equals(userId)) {
                        // 用户已变更,清除原会话后重新登录
                        ChatClient.getInstance().chatManager().clearConversation(userId);
                        createRandomAccountAndLoginChatServer(huanxin_userId);
                    } else {
                        // The saved name equals the current account, so it logs in without
                        // registering first.
                        loginHuanxinServer(huanxin_userId, "YOUR_CHAT_PASSWORD");
                    }
                }
            } else {
                dismissProgress();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Called by ChatHelper's nickname provider for each received message. It appends the agent
     * name to the title unless the name equals the default dispatcher name.
     */
    public void updateName(final String name) {
        if (!"调度员".equals(name)) {
            initToolBar("联系客服 - " + name);
        }
    }
    /**
     * Fallback after a registration error. It logs in when the saved nickname contains the current
     * account name and registers again otherwise. It uses contains, unlike the equals check in
     * LoginVerify, and does nothing if the app user is logged out.
     */
    private void isErrorLogin() {
        if (WccApplication.isLogin()) {
            huanxin_userId = WCONCEPT_ID + "_" + WccApplication.getInstance().getUserInfo().user_id;
            // 获取本地保存的用户名
            String userId = Preferences.getInstance().getNickName();
            if (!TextUtils.isEmpty(userId)) {
                if (userId.contains(huanxin_userId)) {
                    loginHuanxinServer(huanxin_userId, "YOUR_CHAT_PASSWORD");
                } else {
                    createRandomAccountAndLoginChatServer(huanxin_userId);
                }
            } else {
                createRandomAccountAndLoginChatServer(huanxin_userId);
            }
        }
    }

    /**
     * 注册账号并登录即刻咨询
     * @param randomAccount
     */
    private void createRandomAccountAndLoginChatServer(final String randomAccount) {
        // Set before the request so that a later login failure in loginHuanxinServer goes to
        // showChatLoginFailed instead of back here.
        chatRegisterTried = true;
        ChatClient.getInstance().register(randomAccount, "YOUR_CHAT_PASSWORD", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                // Posted with runOnUiThread so the follow-up login, toasts, progress changes and
                // finish run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginHuanxinServer(randomAccount, "YOUR_CHAT_PASSWORD");
                    }
                });
            }

            @Override
            public void onError(final int errorCode, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 203) {
                            // 账户已存在则直接登录
                            loginHuanxinServer(randomAccount, "YOUR_CHAT_PASSWORD");
                        }
                        else if (errorCode == 2) {
                            // 网络不可用
                            dismissProgress();
                            Toast toast = Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            finish();
                        } else if (!errorLoginTried) {
                            errorLoginTried = true;
                            isErrorLogin();
                        } else {
                            showChatLoginFailed();
                        }
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     *
     * 判定当前应用程序处于前台
     * @param context
     * @return boolean
     */
    public static boolean isAppInForeground(Context context) {
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides the answer. If no such
        // entry is listed, the result is false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
        String username = intent.getStringExtra("userId");
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            chatFragment.onBackPressed();
            if (CommonUtils.isSingleActivity(this)) {
                Intent intent = new Intent();
                intent.setClassName(this, MainActivity.class.getName());
                intent.putExtra("PARAM_TAB_INDEX", 0);
                startActivity(intent);
            }
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     *
     * 登录环信客服服务器
     * @return void
     */
    public void loginHuanxinServer(final String uname, final String pwd){
        ChatClient.getInstance().login(uname, pwd, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                // The saved name is what LoginVerify and isErrorLogin compare against on the next
                // visit.
                try {
                    // 记录当前登录即刻咨询用户名
                    Preferences.getInstance().setNickName(uname);
                    toChatFragment();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showChatLoginFailed();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // A failed login registers once. If registration was already tried, it
                        // gives up with the failure toast.
                        if (chatRegisterTried) {
                            showChatLoginFailed();
                        } else {
                            createRandomAccountAndLoginChatServer(uname);
                        }
                    }
                });
                return;
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Terminal failure path: it hides the progress, shows a toast and closes the screen.
     */
    private void showChatLoginFailed() {
        dismissProgress();
        Toast toast = Toast.makeText(getApplicationContext(), "连接客服失败", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        finish();
    }

    /**
     * Passes the service number, queue and visitor info as fragment arguments and adds the
     * fragment to the container. It then sends at most one opening message: a product card when a
     * product was passed, or else an order text when an order id was passed.
     */
    private void toChatFragment() {
        dismissProgress();
        Bundle args = new Bundle();
        args.putString("extra_service_im_number", toChatUsername);
        args.putParcelable("extra_queue_info", info);
        args.putParcelable("extra_visitor_info", visitorInfo);
        // 进入聊天页面必须执行
        chatFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction addTransaction = transaction.add(R.id.container, chatFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, chatFragment, addTransaction);
        addTransaction.commit();

        if (productItem != null) {
            sendVisitorFromProduct(productItem);
        } else if (!TextUtils.isEmpty(real_order_id)) {
            String txt = "";
            if (order_type == 11) { // 退货申请
                // The refund text prefers the description configured under these keys in
                // ConfigManager and falls back to fixed wording when no such link exists.
                AppLink applink = ConfigManager.getInstance().getAppLink("app_system_config","app_system_config_after_sales","app_system_config_after_sales_ask_refund_message");
                if (applink != null) {
                    txt = "W客服已收到有关订单"+real_order_id+"的退货请求\n"+applink.getDescriptions();
                } else {
                    txt = "W客服已收到有关订单"+real_order_id+"的退货请求。我们会与您尽快核实确认，请耐心等待。";
                }
            } else {
                // Any order type other than 11, including the default 0, gets the plain enquiry
                // text.
                txt = "W客服已收到有关订单"+real_order_id+"的咨询，请耐心等待。";
            }

            Message message = Message.createTxtSendMessage(txt, toChatUsername);
            // When a queue was given, it goes into the message content as well as into the
            // fragment arguments.
            if(info != null) {
                message.addContent(info);
            }

            ChatClient.getInstance().chatManager().sendMessage(message);

        }

    }

    /**
     * Sends a message whose text is the brand name and whose content is a visitor-track card built
     * from the product's name, price, image and URL. The URL is read from the productItem field,
     * which is the same object toChatFragment passes in.
     */
    private void sendVisitorFromProduct(ProductItem item) {
        if (item != null) {
            VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
            visitorTrack.title(item.brand_name)
                    .desc(item.name)
                    .price(item.formatted_final_price)
                    .imageUrl(item.image_url)
                    .itemUrl(productItem.url);

            Message message = Message.createTxtSendMessage(item.brand_name, toChatUsername);
            message.addContent(visitorTrack);

            if (info != null) {
                message.addContent(info);
            }
            ChatClient.getInstance().chatManager().sendMessage(message);
        }

    }


    // 发送商品信息到客服助手
    public static void startChatFromProduct(Activity activity, ProductItem productItem) {
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRODUCT_ITEM, productItem);
        bundle.putParcelable("extra_queue_info", ChatHelper.createQueueIdentity("导购组"));
        intent.putExtra(PARAM_BUNDLE, bundle);
        activity.startActivity(intent);
    }

    // 发送订单信息到客服助手
    public static void startChatFromOrder(final Activity activity, String orderId, String identifyName) {
        if (TextUtils.isEmpty(identifyName)) {
            identifyName = "售后组";
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(REAL_ORDER_ID, orderId);
        bundle.putParcelable("extra_queue_info", ChatHelper.createQueueIdentity(identifyName));
        intent.putExtra(PARAM_BUNDLE, bundle);
        activity.startActivity(intent);
    }

    /**
     * Order type 11 makes toChatFragment send the refund wording instead of the enquiry wording.
     */
    public static void startChatFromOrderToRefund(final Activity activity, String orderId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_TYPE, 11);
        bundle.putString(REAL_ORDER_ID, orderId);
        bundle.putParcelable("extra_queue_info", ChatHelper.createQueueIdentity("售后组"));
        intent.putExtra(PARAM_BUNDLE, bundle);
        activity.startActivity(intent);
    }

    //发送服务中心信息到客服助手
    public static void startChatFromCsCenter(final Activity activity, String identifyName) {
        if (TextUtils.isEmpty(identifyName)) {
            identifyName = "导购组";
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_queue_info", ChatHelper.createQueueIdentity(identifyName));
        intent.putExtra(PARAM_BUNDLE, bundle);
        activity.startActivity(intent);
    }

    /**
     * Fills visitorInfo only for a logged-in user. The nickname is the user name plus the class
     * name in parentheses when summary info exists, so "amy" with class "VIP" gives "amy(VIP)".
     * Otherwise it returns the field unchanged, which is null on the first call.
     */
    public VisitorInfo createVisitorInfo() {
        if (WccApplication.getInstance().isLogin()) {
            visitorInfo = ContentFactory.createVisitorInfo(null);
            UserInfo userInfo = WccApplication.getInstance().getUserInfo();
            String vu_name = userInfo.user_name;
            SummaryInfoResponse info = WccApplication.getInstance().getSummaryInfo();
            if (info != null) {
                vu_name += "(" + info.class_name + ")";
            }
            visitorInfo.name(userInfo.user_name)
                .nickName(vu_name)
                .companyName("环信")
                .phone(userInfo.mobile);
        }
        return visitorInfo;
    }




}
