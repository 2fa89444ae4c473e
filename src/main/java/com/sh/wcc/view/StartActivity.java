/*
 * Splash page that shows the image of the first link in the store-category-3 splash config and
 * counts down to MainActivity. A handler message each second lowers the static LOAD_TIME and
 * updates the skip label until it reaches zero. launch, onClickSkipButton and a scroll change set
 * isLanch, which makes the handler drop further ticks. Tapping the image records analytics, opens
 * MainActivity with an optional configured tab and dispatches the link. With no splash link or an
 * empty image URL, it goes straight to MainActivity.
 */
package com.sh.wcc.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.widget.ObservableScrollView;

/**
 * @describe 启动页
 */
public class StartActivity extends BaseActivity {
    /**
     * Countdown length in seconds. It can be replaced by the "splash_skip_second" config value,
     * and a value that does not parse keeps the default of 3.
     */
    private static int LOAD_TIME = 3;
    public ImageView image;
    private TextView tvCountDown;
    private ObservableScrollView scroll_view;
    private static final int MESSAGE_LAUNCH = 10;

    /**
     * Message 1 arrives once a second. Each tick lowers LOAD_TIME by one; at zero or below it
     * launches, otherwise it schedules the next tick and shows the remaining seconds. E.g. with 3:
     * after 1 s it shows 2, after 2 s it shows 1, and after 3 s it launches.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked before every tick, so a finished or interrupted countdown never launches
            // again.
            if (isFinishing() || isLanch) {
                removeCallbacksAndMessages(null);
                return;
            }

            // 每秒倒计时一次，归零后进入首页
            if (msg.what == 1) {
                LOAD_TIME = LOAD_TIME - 1;
                if (LOAD_TIME <= 0) {
                    launch();
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                    tvCountDown.setText("跳过 " + LOAD_TIME + " ");
                }
            }
        }
    };

    public ImageView errorImage;

    /**
     * Set once leaving has begun or the user has skipped or scrolled.
     */
    public boolean isLanch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.ChannelRecommendList);
        setContentView(R.layout.activity_start);
        enableSwipeBack();
        // Reset because the field is static and would otherwise keep the count left by an earlier
        // instance.
        LOAD_TIME = 3;
        AppImage splash_skip_second = ConfigManager.getInstance().getAppImage("extra_splash_screen", "app_channel_select", "splash_skip_second");
        if (splash_skip_second != null) {
            try {
                // Config keeps the seconds in the image field of an AppImage, and a non-number
                // keeps 3. A value of 0 or below is shown as is and launches on the first tick,
                // one second in.
                LOAD_TIME = Integer.parseInt(splash_skip_second.getImage());
            } catch (Exception e) {
            }
        }
        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
        scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Any scroll change stops the countdown, leaving the page up until the user skips,
                // taps the image or goes back.
                isLanch = true;
            }
        });
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        image = (ImageView) findViewById(R.id.image);
        initView();
        handler.sendEmptyMessageDelayed(1, 1000);
        tvCountDown.setText("跳过 " + LOAD_TIME + " ");

    }

    public void onClickSkipButton(View view) {
        isLanch = true;
        launch();
    }

    @Override
    public void onBackPressed() {
        // launch starts MainActivity and finishes before the default back handling runs.
        launch();
        super.onBackPressed();
    }

    private void initView() {
        // The category suffix is fixed at 3, the value LaunchActivity saves before it can route
        // here.
        AppConfigGroup splashScreen = ConfigManager.getInstance().getAppConfigGroup("extra_splash_screen", "app_splash_screen_channel_selected_" + 3);
        if (splashScreen != null && splashScreen.getLinks() != null && !splashScreen.getLinks().isEmpty()) {
            // Only the first link is used. A null first link leaves the page to the countdown.
            AppLink wccLink = splashScreen.getLinks().get(0);
            if (wccLink != null) {
                initImageData(wccLink);
            }
        } else {
            launch();
        }
    }

    private void launch() {
        // Set first so that queued ticks are dropped instead of launching again.
        isLanch = true;
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();
    }

    private void initImageData(final AppLink wccLink) {
        // Consuming every touch keeps the scroll view from scrolling by finger while an image is
        // shown.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final String imageUrl = wccLink.getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideHelper.download(WccConfigDispatcher.getWccImageUrl(imageUrl), new GlideHelper.ImageLoadListener() {
                @Override
                public void success(Bitmap resource) {
                    if (resource != null) {
                        try {
                            // 图片地址形如 xxx-宽-高.扩展名
                            float height = Float.parseFloat(imageUrl.substring(imageUrl.lastIndexOf("-") + 1, imageUrl.lastIndexOf(".")));
                            float width = Float.parseFloat(imageUrl.substring(0, imageUrl.lastIndexOf("-")).substring(imageUrl.substring(0, imageUrl.lastIndexOf("-")).lastIndexOf("-") + 1));
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                            linearParams.width = screenWidth;
                            linearParams.height = (int) (screenWidth * (height / width));
                        } catch (Exception e) {
                            // Names that do not fit the pattern, such as one with no "-" before
                            // the extension, fall back to screenWidth by screenHeight.
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                            linearParams.width = screenWidth;
                            linearParams.height = screenHeight;
                        } finally {
                            // The bitmap is set whether or not the size could be parsed.
                            image.setImageBitmap(resource);
                        }
                    }
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GrowingIOManager.getInstance().saveEvar("pageEvar", "首页");
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", "启动页");
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, "启动页", "start_page", wccLink.getLink_url());
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    try {
                        // 根据配置项决定首页显示tab
                        AppProperty defaultTabIndex = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_default_tab_index");
                        if (defaultTabIndex != null) {
                            // A missing or non-numeric value leaves the extra out, and
                            // MainActivity opens on its default tab.
                            intent.putExtra("PARAM_TAB_INDEX", Integer.parseInt(defaultTabIndex.getValue()));
                        }
                    } catch (Exception e) {

                    }

                    // MainActivity is started before the link is dispatched, so the link's page
                    // opens on top of it. Then this page finishes.
                    StartActivity.this.startActivity(intent);
                    BannerUrlDispatcher.dispatch(StartActivity.this, wccLink.getLink_url());
                    finish();

                }
            });
        } else {
            launch();
        }
    }


}
