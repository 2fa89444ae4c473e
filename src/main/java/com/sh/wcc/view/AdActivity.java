/*
 * Shows a splash screen with an image and a column of channel buttons built from remote config. It
 * leaves for the next screen either when the user taps a channel or when a delayed handler message
 * fires after LOAD_TIME. Both paths end in launch(), which sets isLanch so a later timer message
 * is ignored. launch() then chooses StartActivity or MainActivity from the saved channel's config
 * group and finishes this activity. The static background bitmap is state shared across instances:
 * onCreate shows it if set, and onDestroy recycles and clears it.
 */
package com.sh.wcc.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.main.MainActivity;

import java.util.List;

/**
 * 开启app.
 */
public class AdActivity extends BaseActivity {

    /**
     * The what code of the delayed message that onCreate posts and the handler turns into
     * launch().
     */
    private static final int MESSAGE_LAUNCH = 10;
    /** 单位毫秒. */
    private static int LOAD_TIME = 3 * 1000;
    private ImageView mImage;
    private LinearLayout contentLayout;
    /**
     * Static, so it outlives any instance; onCreate displays it when non-null, and onDestroy
     * recycles and nulls it so the pixels are freed once the splash is gone.
     */
    public static Bitmap backround;
    /**
     * Set by launch() and read by the handler, so a timer message arriving after a button tap does
     * not start a second navigation.
     */
    public boolean isLanch = false;

    /**
     * Handles the delayed launch message; for the default LOAD_TIME of 3 * 1000, that is launch()
     * about 3000 ms after onCreate unless the user taps first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing or has already launched, this drops every pending
            // message so nothing runs against a closed screen.
            if (isFinishing()||isLanch) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            if (msg.what == MESSAGE_LAUNCH) {
                launch();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object type feeds the analytics in BaseActivity.onResume and is passed on as the
        // SOURCE extra in launch(), so the next screen records where it came from.
        setObject_type(EventManager.ChannelSelectList);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.launch);


        enableSwipeBack();

        mImage = (ImageView) findViewById(R.id.image);

        // Without a preset bitmap, the bundled launch drawable is shown instead.
        if (backround == null)
            mImage.setImageResource(R.drawable.launch);
        else {
            mImage.setImageBitmap(backround);
        }

        contentLayout = (LinearLayout) findViewById(R.id.content);
        // Must run after contentLayout is found, since it fills that layout with the channel
        // buttons.
        initSelectTypeView();

        // 发送延时消息，跳转至应用主页
        handler.sendEmptyMessageDelayed(MESSAGE_LAUNCH, LOAD_TIME);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backround != null && !backround.isRecycled()) {
            backround.recycle();
            backround = null;
        }

        backround = null;
    }

    private void initSelectTypeView() {
        // Clears the container first so a repeat call does not stack duplicate buttons.
        contentLayout.removeAllViews();
        // When this config group is missing or has no buttons, the screen shows only the image and
        // leaves through the timer.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("extra_splash_screen", "app_channel_select");
        if (appConfigGroup != null) {
            List<AppButton> buttons = appConfigGroup.getButtons();
            if (buttons != null && !buttons.isEmpty()) {
                for (final AppButton appButton : buttons) {
                    // Inflated with a null parent, so the view has no layout params until it is
                    // added to the container.
                    View viewButton = LayoutInflater.from(this).inflate(R.layout.item_launch_button, null);
                    ImageView imageView = (ImageView) viewButton.findViewById(R.id.image);
                    imageView.setBackgroundResource(R.color.black);
                    TextView titleView = (TextView) viewButton.findViewById(R.id.text);
                    // Adding the view first makes the LinearLayout assign params, which the next
                    // line reads and casts; reading them before addView would give null.
                    contentLayout.addView(viewButton);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewButton.getLayoutParams();
                    // The button is the screen width minus 140 dp; if dip2px turns 140 dp into 420
                    // px, a 1080 px wide screen gives a 660 px button, 50 dp tall with 10 dp above
                    // and below.
                    params.width = screenWidth - Utils.dip2px(this, 140.0F);
                    params.height = Utils.dip2px(this, 50.0F);
                    params.setMargins(0, Utils.dip2px(this, 10.0F), 0, Utils.dip2px(this, 10.0F));
                    String imageUrl = WccConfigDispatcher.getWccImageUrl(appButton.getImage());
                    GlideHelper.loadImage(imageView, imageUrl, R.color.tab_text_color);
                    titleView.setText(WccConfigDispatcher.getWccString(getApplicationContext(), appButton.getTitle_key()));
                    viewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The button's action URL has to be a decimal integer string that
                            // names the channel category; Integer.parseInt throws on anything
                            // else.
                            int category = Integer.parseInt(appButton.getAction_url());
                            String category_name = WccConfigDispatcher.getWccString(getApplicationContext(), appButton.getTitle_key());
                            // The saved category is what launch() reads back through
                            // getCurrentStoreCategory to pick the next screen.
                            WccConfigDispatcher.saveCurrentCategory(getApplicationContext(), category);
                            WccConfigDispatcher.saveCategoryString(getApplicationContext(), category_name);
                            BaiduEventHelper.onBaiduEvent(getApplicationContext(), "launchpage_choose_channel", category_name);
                            launch();
                        }
                    });
                }

            }
        }

    }

    private void launch() {
        isLanch = true;
        // 跳转至 StartActivity 或 MainActivity
        Intent intent;
        int category = WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
        // The channel config key is built from the saved category: category 5 looks up
        // "app_splash_screen_channel_selected_5". If that group has a non-empty link list,
        // StartActivity opens; otherwise MainActivity does.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("extra_splash_screen", "app_splash_screen_channel_selected_" + category);
        if (appConfigGroup != null && appConfigGroup.getLinks() != null && !appConfigGroup.getLinks().isEmpty()) {
            intent = new Intent(AdActivity.this, StartActivity.class);
        } else {
            intent = new Intent(AdActivity.this, MainActivity.class);
        }
        intent.putExtra(SOURCE,getObject_type());
        startActivity(intent);
        // Finishing removes the splash from the back stack, and onDestroy then releases the shared
        // bitmap.
        finish();
    }
}
