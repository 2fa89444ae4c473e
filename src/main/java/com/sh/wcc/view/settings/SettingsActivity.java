/*
 * Runs the settings screen. It covers a push-notification toggle kept in StorageManager under
 * "push_swich", an image-cache size readout with a clear action, entry to the account-closing
 * screen, sign-out, app-store rating and update checking. It also has actions that overwrite the
 * stored server base URLs or put a typed auth token in place. Cache work runs on background
 * threads, which report back through handler: message 1 carries the formatted size, and message 2
 * marks clearing as done. Sign-out goes through signout, which runs either from its confirm dialog
 * or when the account-closing screen returns RESULT_OK.
 */
package com.sh.wcc.view.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.ChatClient;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.realmmodel.WccButtonRealm;
import com.sh.wcc.config.realmmodel.WccConfigGroupRealm;
import com.sh.wcc.config.realmmodel.WccConfigRealm;
import com.sh.wcc.config.realmmodel.WccImageRealm;
import com.sh.wcc.config.realmmodel.WccLinkRealm;
import com.sh.wcc.config.realmmodel.WccProductLabelRealm;
import com.sh.wcc.config.realmmodel.WccProductRealm;
import com.sh.wcc.config.realmmodel.WccProductSrcRealm;
import com.sh.wcc.helper.DataCleanManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.main.MainEventBus;
import com.sh.wcc.rest.model.main.MainRefreshEvent;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.ActivityStackManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.MainActivity;

import io.realm.Realm;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

    private TextView cache_size_tv;
    /**
     * Its background mirrors the stored push_swich flag, and only setSwich_button changes that
     * background.
     */
    public ImageButton swich_button;
    private LinearLayout lvlogoutInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Settings);
        setContentView(R.layout.activity_setting);
        initToolBar(getString(R.string.settings));
        swich_button=(ImageButton) findViewById(R.id.swich_button);

        // The flag defaults to true, so push shows as on until the user first turns it off.
        final boolean push_swich = StorageManager.getBoolean(getApplicationContext(), "push_swich", true);
        setSwich_button(push_swich);
        swich_button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Rereads the stored flag instead of using the final local from onCreate. That local
            // never changes, so relying on it would make every tap after the first write the same
            // value.
            final boolean push_swich = StorageManager.getBoolean(getApplicationContext(), "push_swich", true);
            if(push_swich) {
                StorageManager.putBoolean(getApplicationContext(), "push_swich", false);
                setSwich_button(false);
            }else{
                StorageManager.putBoolean(getApplicationContext(), "push_swich", true);
                setSwich_button(true);
            }
            }
        });
        //如果未登录，隐藏注销按钮
        Button logoutBtn = (Button) findViewById(R.id.logoutBtn);
        // Login state is read once, in onCreate. The visibility of this button and of lvlogoutInfo
        // does not follow later changes while the screen stays open.
        if (WccApplication.isLogin()) {
            logoutBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(logoutBtn, View.VISIBLE);
        } else {
            logoutBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(logoutBtn, View.GONE);
        }

        cache_size_tv = (TextView) findViewById(R.id.cache_size);
        setCacheSize();
        /**
         * 注销账号
         */
        lvlogoutInfo=(LinearLayout) findViewById(R.id.lvlogoutInfo);
        if (WccApplication.isLogin()) {
            lvlogoutInfo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lvlogoutInfo, View.VISIBLE);
            lvlogoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent =  new Intent(SettingsActivity.this, ITunesActivity.class);
                    // Request code 100 is never compared in onActivityResult, where any RESULT_OK
                    // returned to this activity leads to sign-out.
                    startActivityForResult(intent, 100);
                }
            });
       }


        View configHostView = findViewById(R.id.config_host_layout);
        editText = (EditText) findViewById(R.id.query_box);
        // The host-configuration panel is hidden every time. editText is still looked up here
        // because onAuthtokenLogin reads it.
        configHostView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(configHostView, View.GONE);
    }

    /**
     * Measures the image-cache directory on a worker thread and hands the formatted size to
     * handler as message 1 under the key "mSize", because cache_size_tv may only be updated on the
     * main thread.
     */
    private void setCacheSize() {
        Thread th = new Thread() {
            public void run() {
                try {
                    File fileDir = SdcardManager.getImageCacheDir(getApplicationContext());
                    String cacheSize = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(fileDir));
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("mSize", cacheSize);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // If measuring fails, nothing is posted and cache_size_tv keeps its previous
                    // text.
                    e.printStackTrace();
                }
            }
        };
        th.start();
    }


    /**
     * The handler is constructed along with the activity on the main thread. handleMessage
     * therefore runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://设置缓存大小，给TextView设置数据内容
                    Bundle bundle = msg.getData();
                    String cacheSize = bundle.getString("mSize");
                    cache_size_tv.setText(cacheSize);
                    break;
                // Measures again after clearing so the readout shows the emptied directory, then
                // closes the progress that onClickClearCache opened.
                case 2: // 清缓存完成
                    setCacheSize();
                    Utils.showToast(SettingsActivity.this, getString(R.string.toast_clean_cache_success));
                    dismissProgress();
                    break;
            }
        }
    };


private void setSwich_button(boolean isOn){
    if(isOn) {
        swich_button.setBackgroundResource(R.drawable.switch_on);
    }else{
        swich_button.setBackgroundResource(R.drawable.switch_off);
    }
}


    public void onClickClearCache(View view) {
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_clear_cache), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                // The progress stays visible until message 2 arrives from the worker thread below.
                showProgress();
                new Thread() {
                    @Override
                    public void run() {
                        // Glide's clearDiskCache has to run off the main thread, which is why the
                        // cache is cleared on this worker. Message 2 is sent only after both
                        // deletions return.
                        cleanCache();
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void cleanCache() {
        // Clears Glide's own disk cache and then deletes the app's image-cache directory, the same
        // directory that setCacheSize measures.
        Glide.get(this).clearDiskCache();
        DataCleanManager.deleteDir(SdcardManager.getImageCacheDir(getApplicationContext()));


    }


    public void onClickAboutUs(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

private EditText editText;
    public void onClickSignOut(View view) {
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_logout), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                signout();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void clearEMChat(){
        try {
            // Logs out of the chat client only if a login happened before. The callback ignores
            // every outcome, and exceptions are only printed, so signout always goes on to the
            // app-level steps.
            if(ChatClient.getInstance().isLoggedInBefore()){
                ChatClient.getInstance().logout(true, new com.hyphenate.helpdesk.callback.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String error) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the chat logout, the app session sign-out and Api.resetClient before opening the home
     * tab and posting the two EventBus events that other screens listen for.
     */
    private void signout() {
        clearEMChat();
        WccApplication.getInstance().signOut();
        Api.resetClient();
        goMainHome();
        EventBus.getDefault().post(new MainEventBus(true));
        EventBus.getDefault().post(new MainRefreshEvent(false));
        GrowingIOManager.getInstance().clearUersid();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK signs out, whatever the requestCode. The only screen this activity starts
        // for a result is the account-closing one, with code 100.
        if (resultCode == RESULT_OK) {
            signout();
        }
    }

    private void goMainHome() {
        //返回首页tab0
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Tab index 0 is passed under PARAM_TAB_INDEX so MainActivity opens on its first tab.
        mainIntent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(mainIntent);
    }

    private void installApk() {
    }

    public void onClickUpdate(View view) {
        new CheckUpdateUtil().checkUpdate(this, true);
    }

    public void onClickScore(View view) {
        try {
            // If no installed app handles the market URI, startActivity throws
            // ActivityNotFoundException, and the catch shows the no-market toast instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Utils.showToast(this, getString(R.string.toast_no_install_market));
        }
    }


    /**
     * Each environment action overwrites all four base-URL keys and then calls clear, which tells
     * the user to restart the app.
     */
    public void onClickM(View v) {
        StorageManager.putString(this,"base_url_app","https://app.shop.example/");
        StorageManager.putString(this,"base_url_magento","https://m.shop.example/");
        StorageManager.putString(this,"base_url_search","https://search.shop.example/");
        StorageManager.putString(this,"base_api_url_magento","https://api.shop.example/");
        clear();
    }
    public void onClickStage(View v) {
        StorageManager.putString(this,"base_url_app","https://app-stage.shop.example/");
        StorageManager.putString(this,"base_url_magento","https://pre.shop.example/");
        StorageManager.putString(this,"base_url_search","https://search-stage.shop.example/");
        StorageManager.putString(this,"base_api_url_magento","https://pre.shop.example/");
        clear();
    }
    public void onClickTest(View v) {
        StorageManager.putString(this,"base_url_app","https://app-test.shop.example/");
        StorageManager.putString(this,"base_url_magento","https://web-test.shop.example/");
        StorageManager.putString(this,"base_url_search","https://search-test.shop.example/");
        StorageManager.putString(this,"base_api_url_magento","https://papi.shop.example/");
        clear();
    }


    /**
     * Empty input is ignored. Otherwise the token is saved under three keys, the client is
     * rebuilt, and getUserInfo is called to load the account with that token.
     */
    public void onAuthtokenLogin(View v) {
        String value = editText.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            StorageManager.putString(this, "DEBUT_AUTH_TOKEN", value);
            StorageManager.putString(SettingsActivity.this, "AUTH_TOKEN_V1", value);
            StorageManager.putString(SettingsActivity.this, "AUTH_TOKEN_WCC_V1", value);
            Api.resetClient();
            getUserInfo();
        }
    }

    private void clear() {
        Utils.showToast(this, "切换成功, 请重新启动APP");
        // Deletes every listed config and product Realm type in a single transaction, so no cached
        // configuration from the previous host survives. It then resets the client, signs out and
        // pops all activities.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(WccProductLabelRealm.class);
        realm.delete(WccProductRealm.class);
        realm.delete(WccProductSrcRealm.class);
        realm.delete(WccButtonRealm.class);
        realm.delete(WccImageRealm.class);
        realm.delete(WccLinkRealm.class);
        realm.delete(WccConfigGroupRealm.class);
        realm.delete(WccConfigRealm.class);
        realm.commitTransaction();
        realm.close();
        Api.resetClient();
        WccApplication.getInstance().signOut();
        ActivityStackManager.getInstance().popAllActivity();
    }


    /**
     * On success it saves both the summary and customer_info, then blanks DEBUT_AUTH_TOKEN.
     * AUTH_TOKEN_V1 and AUTH_TOKEN_WCC_V1 keep the typed value. A failure only shows a toast and
     * leaves all three keys as set.
     */
    private void getUserInfo() {
        Api.getPapiService().getUserInfo()
                .compose(XApi.<SummaryInfoResponse>getApiTransformer())
                .compose(XApi.<SummaryInfoResponse>getScheduler())
                .subscribe(new ApiSubscriber<SummaryInfoResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        Utils.showToast(SettingsActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(SummaryInfoResponse response) {
                        WccApplication.getInstance().saveSummaryInfo(response);
                        WccApplication.getInstance().saveUserInfo(response.customer_info);
                        //清理debug密钥
                        StorageManager.putString(SettingsActivity.this, "DEBUT_AUTH_TOKEN", "");
                        Utils.showToast(SettingsActivity.this,"请求成功");
                    }

                });
    }
}
