/*
 * Opens the app from a push tap. It shows the launch layout and initialises ConfigManager, then
 * loads the remote app config asynchronously. Whether that load succeeds or fails, it initialises
 * again and only then runs launch(). launch() takes the target link from the PARAM_LINK extra set
 * by MyJPushMessageReceiver, or else from a JPush payload in the intent data or the JMessageExtra
 * extra. It starts MainActivity and lets prepare() open a screen above it by message type. Either
 * init failure finishes the activity without opening anything.
 */
package com.sh.wcc.helper.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.account.coupon.CouponListMyActivity;
import com.sh.wcc.view.account.point.PointListActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.order.TrackingActivity;

import org.json.JSONObject;

public class JpushOnClickActivity extends BaseActivity {
    private static final String TAG = "JpushOnClickActivity";

    /**
     * Keys of the JPush click payload JSON. n_extras holds a nested JSON string whose "link" field
     * is the target.
     */
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSwipeBack();
        // The launch layout stays on screen while configuration loads, because nothing is
        // navigated until both init calls have succeeded.
        setContentView(R.layout.launch);

        ConfigManager.getInstance().init(WccApplication.getContext(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                // Both outcomes of the async load continue to initConfigData, so a failed remote
                // config fetch still lets the tap open the app.
                ConfigManager.getInstance().asyncAppConfigData(new ConfigManager.LoadListener() {
                    @Override
                    public void success() {
                        initConfigData();
                    }

                    @Override
                    public void error(String message) {
                        initConfigData();
                    }
                });
            }

            @Override
            public void error() {
                finish();
            }
        });
    }

    /**
     * Runs ConfigManager.init a second time after the async load and launches only on success. An
     * init error here finishes without navigating.
     */
    private void initConfigData() {
        ConfigManager.getInstance().init(WccApplication.getContext(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                launch();
            }

            @Override
            public void error() {
                finish();
            }
        });
    }

    /**
     * Reads the JPush message from the intent, reports the click and opens its link.
     */
    private void handleOpenClick() {
        String data = null;
        Log.d(TAG, "用户点击打开了通知");
        // The payload is read from the intent data URI first, and from the JMessageExtra extra
        // only when that is empty.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String msgid = "";
        byte whichPushSDK = 0;
        String title = "";
        String content = "";
        String extras = "";

        try {
            JSONObject msgJson = new JSONObject(data);
            msgid = msgJson.optString(KEY_MSGID);
            // rom_type is narrowed to byte because reportNotificationOpened takes the SDK type as
            // a byte. optInt gives 0 when the key is absent.
            whichPushSDK = (byte) msgJson.optInt(KEY_WHICH_PUSH_SDK);
            title = msgJson.optString(KEY_TITLE);
            content = msgJson.optString(KEY_CONTENT);
            extras = msgJson.optString(KEY_EXTRAS);

            String link = null;
            // If n_extras is missing, optString returns "" and this constructor throws. The catch
            // then logs, and the activity is not finished.
            JSONObject extrasJson = new JSONObject(extras);
            link = extrasJson.optString("link");
            JPushInterface.reportNotificationOpened(this, msgid, whichPushSDK);
            // With a link, the dispatcher opens it. Otherwise MainActivity starts on tab 0 in a
            // fresh task that replaces this one.
            if (!TextUtils.isEmpty(link)) {
                BannerUrlDispatcher.dispatch(context, link);
            } else {
                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                newIntent.putExtra("PARAM_TAB_INDEX", 0);
                newIntent.putExtra(BaseActivity.SOURCE, "push_success");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);
            }
            finish();
        } catch (Exception e) {
            Log.w(TAG, "parse notification error");
        }
    }

    private void launch() {
        Intent intent = getIntent();
        // A non-empty PARAM_LINK means the intent came from this app's receiver, which also
        // supplies PARAM_MSG_TYPE. An empty one means the payload has to be parsed from the intent
        // data or extras here.
        String link = intent.getStringExtra("PARAM_LINK");
        String msgType = null;

        if (TextUtils.isEmpty(link)) {
            // 这种情况，是点击了第三方Push，触发 JPushInterface.reportNotificationOpened
            final String data =
                    (getIntent().getData() != null) ? getIntent().getData().toString() : null;
            // content falls back to JMessageExtra only when the data URI is empty; otherwise it is
            // the data string.
            final String content =
                    (TextUtils.isEmpty(data)) && (getIntent().getExtras() != null) ?
                            getIntent().getExtras().getString("JMessageExtra") : data;
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject msgJson = new JSONObject(content);
                    String msgid = msgJson.optString(KEY_MSGID);
                    byte whichPushSDK = (byte) msgJson.optInt(KEY_WHICH_PUSH_SDK);
                    String extras = msgJson.optString(KEY_EXTRAS);
                    JSONObject extrasJson = new JSONObject(extras);
                    link = extrasJson.optString("link");

                    // Reporting has its own catch, so a reporting error does not discard the link
                    // already read. A parse error leaves link empty, and then only MainActivity
                    // opens.
                    try {JPushInterface.reportNotificationOpened(this, msgid, whichPushSDK);} catch (Exception ignored) {}
                } catch (Exception ignored) {}
            }
        } else {
            msgType = intent.getStringExtra("PARAM_MSG_TYPE");
        }

        // MainActivity is started in both branches, so whatever prepare() opens sits above it.
        if (TextUtils.isEmpty(link)) { // 不需要跳转
            startActivity(startMainActivity());
        } else {
            startActivity(startMainActivity()); // 跳转
            // prepare runs when a message type came with the intent, or when the link is longer
            // than the hard-coded site root string. So a bare root link with no type stops at
            // MainActivity.
            if (msgType != null || link.length() > "https://www.wconcept.cn/".length()) {
                prepare(msgType, link);
            }
        }
        finish();
    }

    private Intent startMainActivity() {
        return new Intent(this, MainActivity.class);
    }

    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Routes on msgType. "2" dispatches link with a tracking tag, and "3" treats link as an order
     * item id for TrackingActivity. "4" and "5" open coupons and points, "6" and "8" open the
     * buyer show route, and "7" opens nothing. Any other value, including null, dispatches link
     * directly. Types 3 to 5 send a logged-out user to LoginActivity instead.
     */
    private void prepare(String msgType, String link) {
        if (TextUtils.isEmpty(link)) return;
        if ("2".equals(msgType)) { /*  参数 link 为跳转链接；  */
            if (!TextUtils.isEmpty(link)) {
                BaiduEventHelper.onBaiduEvent(this, "push_message_touched");
                BannerUrlDispatcher.dispatch(this, link, "push_message_touched");
            }
        } else if ("3".equals(msgType)) {/*   参数link 为order_item_id； */
            if (!WccApplication.isLogin()) {
                goLogin();
            } else if (!TextUtils.isEmpty(link)) {
                Intent intent = new Intent(this, TrackingActivity.class);
                intent.putExtra("intent_order_item_id", link);
                startActivity(intent);
            }
        } else if ("4".equals(msgType)) {/* 跳转到我的优惠券列表 */
            if (!WccApplication.isLogin()) {
                goLogin();
            } else {
                startActivity(new Intent(this, CouponListMyActivity.class));
            }
        } else if ("5".equals(msgType)) {/*跳转到积分明细*/
            if (!WccApplication.isLogin()) {
                goLogin();
            } else {
                startActivity(new Intent(this, PointListActivity.class));
            }
        } else if ("6".equals(msgType)) {/*跳转到买家秀列表*/
            BannerUrlDispatcher.dispatch(this, "app://buyer_show");
        } else if ("7".equals(msgType)) {/*系统消息：不跳转*/
        } else if ("8".equals(msgType)) {/*跳转到买家秀相关页面*/
            BannerUrlDispatcher.dispatch(this, "app://buyer_show");
        } else { // 跳转到指定页面
            BannerUrlDispatcher.dispatch(this, link);
        }
    }

    /**
     * Maps rom_type to a platform name. 6, 7 and any unlisted value keep the default "jpush".
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name = "jpush";
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:

                break;
            case 7:

                break;
            case 8:
                name = "fcm";
                break;
        }
        return name;
    }
}
