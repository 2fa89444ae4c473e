/*
 * Splash and channel-selection screen. On create it logs login and network events, shows a splash
 * image and one button per channel from Realm-cached config, and posts the cached app versions to
 * the config server. It passes itself to helper objects such as the version response handler, the
 * category callback and LaunchHandler, and exposes its download, category and navigation steps as
 * package-visible final methods. goToNextPage ends the screen by opening StartActivity or
 * MainActivity.
 */
package com.sh.wcc.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.AppVersion;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.config.WccButton;
import com.sh.wcc.config.WccConfigGroup;
import com.sh.wcc.config.WccImage;
import com.sh.wcc.config.form.AppVersionForm;
import com.sh.wcc.config.form.AppVersionRootForm;
import com.sh.wcc.rest.RestClient;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.ui.main.MainActivity;
import com.sh.wcc.util.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

public class LaunchActivity extends BaseActivity {

    /**
     * Wall-clock milliseconds recorded in onCreate, before the version check starts.
     */
    long startTime;
    /**
     * Static and non-final, so every instance shares and can change this one value.
     */
    static int splashDelay = 5000;
    private ImageView splashImage;
    private LinearLayout buttonContainer;
    /**
     * Set true at the start of goToNextPage; public so other objects can see that navigation has
     * already begun.
     */
    public boolean hasNavigated = false;

    /**
     * Each call starts a new thread, keeping the download off the main thread.
     */
    final void downloadImage(String imgUrl) {
        Thread thread = new ImageDownloadThread(this, imgUrl);
        thread.start();
    }

    /**
     * Uses the cached WccImage with code android_splash_screen, or the bundled welcome drawable
     * when none is cached.
     */
    final void setupLaunchViews() {
        Realm localRealm = Realm.getDefaultInstance();
        WccImage wccImage = localRealm.where(WccImage.class)
                .equalTo("code", "android_splash_screen").findFirst();
        localRealm.close();
        if (wccImage == null) {
            splashImage.setImageResource(R.drawable.welcome);
        } else {
            String url = ConfigHelper.getFullUrl(wccImage.getX3_imge_url());
            Picasso.with(this).load(url)
                    .a(R.drawable.welcome).into(splashImage);
        }

        // Cleared first, so calling this again rebuilds the buttons instead of adding duplicates.
        buttonContainer.removeAllViews();
        WccConfigGroup configGroup = WccConfigGroup.getConfigGroup("app_channel_select");
        if (configGroup != null) {
            List<WccButton> configs = configGroup.getButtons();
            // A missing config group or a null or empty button list leaves the container empty.
            if (configs != null && !configs.isEmpty()) {

                for (WccButton config : configs) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_launch_button, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    String splashUrl = ConfigHelper.getFullUrl(config.getNormal_x3_imge_url());
                    Picasso.with(this).load(splashUrl)
                            .a(R.color.black).into(imageView);
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    textView.setText(ConfigHelper.getLocalizedText(getApplicationContext(), config.getTitle_key()));
                    // The view is added before its layout params are read: inflating with a null
                    // parent gives it none, and addView supplies the LinearLayout params that the
                    // cast below needs.
                    buttonContainer.addView(view);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The width is screenWidth minus dip2px(this, 140); for example, on a
                    // 1080-pixel screen where that call gives 420, each button is 660 pixels wide.
                    params.width = screenWidth - ToastUtils.dip2px(this, 70 * 2);
                    params.height = ToastUtils.dip2px(this, 50);
                    params.setMargins(0, ToastUtils.dip2px(this, 10), 0, ToastUtils.dip2px(this, 10));
                    view.setOnClickListener(new ChannelButtonClickListener(this, config));


                }
            }
        }
    }

    /**
     * Sends every cached AppVersion row (model id, code, version) as one JSON body to
     * ConfigHelper.serverUrl, and an empty cache sends an empty list. The response handler also
     * receives the cached results. Any exception while building or posting finishes the activity.
     */
    final void checkAppVersion() {
        try {
            RealmResults<AppVersion> appVersions = realm.where(AppVersion.class).findAll();

            AppVersionRootForm appVersionRootForm = new AppVersionRootForm();

            if (appVersions != null && !appVersions.isEmpty()) {
                for (AppVersion appVersion : appVersions) {
                    AppVersionForm appVersionForm = new AppVersionForm();
                    appVersionForm.setModelId(appVersion.getModel_id());
                    appVersionForm.setCode(appVersion.getCode());
                    appVersionForm.setVersion(appVersion.getVersion());
                    appVersionRootForm.getAppVersions().add(appVersionForm);
                }
            }
            String appVerstionStr = new Gson().toJson(appVersionRootForm);

            RestClient.post(ConfigHelper.serverUrl, appVerstionStr, new AppVersionResponseHandler(this, appVersions));
        } catch (Exception e) {
            finish();
        }
    }

    final void loadCategories() {
        // Starts category loading with a callback that holds this activity.
        CategoryItem.initCategoryData(this, new CategoryLoadedCallback(this));
    }


    /**
     * The group key ends with the selected channel, so channel a gives
     * app_splash_screen_channel_selected_a. A group with at least one link leads to StartActivity,
     * and anything else leads to MainActivity. Both branches finish, keeping the launch screen off
     * the back stack.
     */
    final void goToNextPage() {
        hasNavigated = true;
        WccConfigGroup splashAndroid = WccConfigGroup.getConfigGroup("app_splash_screen_channel_selected_" + ConfigHelper.getSelectedChannel(getApplicationContext()));
        if (splashAndroid != null && splashAndroid.getLinks() != null && !splashAndroid.getLinks().isEmpty()) {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Codes read by onCreate: 1 means no active network, 2 means Wi-Fi, and 3 means any other
     * connection type.
     */
    public int getNetworkType() {
        ConnectivityManager conn = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (netInfo == null) {
            return 1;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else {
            return 3;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);
        // Logs whether a logged-in user or a guest started the app.
        if (WccApplication.isLoggedIn()) {
            WccApplication.onEvent(this, "start_app_by_login", "登录用户启动APP");
        } else {
            WccApplication.onEvent(this, "start_app_by_guest", "游客启动APP");
        }
        // Turns off the swipe-to-close gesture on the launch screen.
        initSwipeBack();
        startTime = System.currentTimeMillis();
        int networkType = getNetworkType();
        if (networkType == 1) {
            WccApplication.onEvent(this, "network_type", "网络不可用");
        } else if (networkType == 2) {
            WccApplication.onEvent(this, "network_type", "wifi");
        } else {
            WccApplication.onEvent(this, "network_type", "非wifi");
        }

        splashImage = (ImageView) findViewById(R.id.image);
        buttonContainer = (LinearLayout) findViewById(R.id.content);
        // The splash image and button container must be found before setupLaunchViews fills them.
        setupLaunchViews();
        checkAppVersion();

    }

    /**
     * Field initializer, so the handler exists before onCreate runs.
     */
    Handler handler = new LaunchHandler(this);
}
