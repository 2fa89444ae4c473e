/*
 * Handles a JPush notification click. It reads the payload from the intent data URI or the
 * JMessageExtra extra. It shows the message id, title, content, extras and platform name in a
 * TextView built in code. It then starts MainActivity on tab 0 in a cleared task and reports the
 * open to JPush. An empty payload leaves a blank TextView; an unparsable one also logs a warning.
 */
package com.sh.wcc.helper.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.MainActivity;

import org.json.JSONObject;

public class OpenClickActivity extends BaseActivity {
    private static final String TAG = "JpushOnClickActivity";

    /**
     * Keys of the JPush click payload JSON, the same ones JpushOnClickActivity reads.
     */
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);

        handleOpenClick();
    }

    /**
     * Shows the JPush message from the intent, opens the main page and reports the click.
     */
    private void handleOpenClick() {
        String data = null;
        Log.d(TAG, "用户点击打开了通知");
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
            // rom_type identifies the push channel that delivered the message. The byte value is
            // both displayed through getPushSDKName and passed to reportNotificationOpened.
            whichPushSDK = (byte) msgJson.optInt(KEY_WHICH_PUSH_SDK);
            title = msgJson.optString(KEY_TITLE);
            content = msgJson.optString(KEY_CONTENT);
            extras = msgJson.optString(KEY_EXTRAS);

            String strAlert = "msgId:" + msgid + "\n" +
                    "title:" + title + "\n" +
                    "content:" + content + "\n" +
                    "extras:" + extras + "\n" +
                    "platform:" + getPushSDKName(whichPushSDK);

            mTextView.setText(strAlert);

            Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
            newIntent.putExtra("PARAM_TAB_INDEX", 0);
            newIntent.putExtra(BaseActivity.SOURCE, "push_success");
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // MainActivity is started before the report, so a reporting exception is caught after
            // navigation has already happened.
            startActivity(newIntent);
            JPushInterface.reportNotificationOpened(this, msgid, whichPushSDK);
        } catch (Exception e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * 6, 7 and any unlisted value keep the default "jpush".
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
