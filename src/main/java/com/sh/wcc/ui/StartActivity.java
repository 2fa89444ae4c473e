/*
 * Shows a splash screen that leaves for MainActivity, either after a configurable delay or when
 * the user taps skip, and then finishes itself. onCreate reads the delay from a stored image entry
 * and wires the scroll view to StartScrollListener. It then fills the content layout through
 * applyStatusBarTheme, which inflates one row per configured link and binds each row with
 * bindLinkView. When the current channel has no links, applyStatusBarTheme navigates at once
 * through initScreenSize. onCreate always ends by posting a message with what 10 to StartHandler
 * after splashDelay.
 */
package com.sh.wcc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.config.WccConfigGroup;
import com.sh.wcc.config.WccImage;
import com.sh.wcc.config.WccLink;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.ui.main.MainActivity;
import com.sh.wcc.ui.widget.ObservableScrollView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StartActivity extends BaseActivity {

    /**
     * Delay in milliseconds before message 10 is sent; the default 5000 is 5 seconds. The field is
     * static, so a value parsed in onCreate carries over to later instances in the same process.
     */
    private static int splashDelay = 5000;

    /**
     * Set to true just before leaving for MainActivity; it is public, so code outside this class
     * can read it.
     */
    public boolean navigated = false;

    private LinearLayout contentLayout;
    private ObservableScrollView scrollView;

    /**
     * StartHandler is constructed with this activity and receives the delayed message posted at
     * the end of onCreate.
     */
    private Handler handler = new StartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        initSwipeBack();

        // the splash duration in seconds is kept in the x3 image url of this entry
        io.realm.e realm = io.realm.e.j();
        WccImage wccImage = (WccImage) realm.b(WccImage.class).a("code", "splash_skip_second").b();
        if(wccImage != null){
            // A stored value of "3" gives 3 * 1000 = 3000 ms. A non-numeric value makes parseInt
            // throw; the exception is swallowed, so the previous splashDelay stays.
            try {
                splashDelay = Integer.parseInt(wccImage.getX3_imge_url()) * 1000;
            } catch (Exception e) {
            }
        }
        realm.close();

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollListener(new StartScrollListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // contentLayout must be assigned before this call, because applyStatusBarTheme clears and
        // refills it.
        applyStatusBarTheme();
        // This is posted after applyStatusBarTheme, so message 10 is queued even when that method
        // has already called initScreenSize.
        handler.sendEmptyMessageDelayed(10, splashDelay);
    }

    /**
     * Fills one inflated item_start row from link. The image comes from the x3 URL, falling back
     * to the x2 URL, and shows the placeholder drawable when both are empty. The title is
     * localized through ConfigHelper from title_key, and a click is handled by a LinkClickListener
     * holding this link.
     */
    private void bindLinkView(View view, WccLink link){
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.desc);

        String imageUrl = link.getX3_imge_url();
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl = link.getX2_imge_url();
        }
        if(TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.img_banner_placeholder);
        } else {
            try {
                // the image size is encoded in the file name as "...-width-height.ext"
                String string = imageUrl.substring(imageUrl.indexOf("-") + 1, imageUrl.lastIndexOf("."));
                // For "/img/banner-750-300.jpg", the text between the first '-' and the last '.'
                // is "750-300", which gives width 750 and height 300. A '-' earlier in the path
                // breaks this parse and leads to the catch branch.
                float imgWidth = Float.parseFloat(string.substring(0, string.indexOf("-")));
                float imgHeight = Float.parseFloat(string.substring(string.indexOf("-") + 1));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = screenWidth;
                // Scales the height to the full screen width: with screenWidth 1080 and a 750x300
                // image, the height is (int)(1080 * 0.4) = 432.
                params.height = (int) (screenWidth * (imgHeight / imgWidth));

                Picasso.a(this).a(ApiClient.getBaseUrl() + imageUrl).a(R.drawable.img_banner_placeholder).a(imageView);
            } catch (Exception e){
                // Reached when parsing or the layout-params cast throws. The request is still
                // built from the base URL plus the relative path, but it is given screenWidth and
                // 0 instead of resized layout params.
                Picasso.a(this).a(ApiClient.getBaseUrl() + imageUrl).a(R.drawable.img_banner_placeholder).a(screenWidth, 0).a(imageView);
            }
        }
        titleTextView.setText(ConfigHelper.getLocalizedText(getApplicationContext(), link.getTitle_key()));
        descriptionTextView.setText(link.getDescriptions());

        view.setOnClickListener(new LinkClickListener(this, link));
    }

    /**
     * Marks navigated, starts MainActivity and finishes, so back does not return to the splash. It
     * is called on skip and when applyStatusBarTheme finds nothing to show.
     */
    final void initScreenSize(){
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Leaves immediately instead of waiting for splashDelay.
     */
    public void onClickSkipButton(View view) {
        navigated = true;
        initScreenSize();
    }

    /**
     * Clears contentLayout and adds one row per link in the config group keyed by channel; for
     * example, channel "abc" gives "app_splash_screen_channel_selected_abc". It returns after the
     * loop when there are links. A missing group or a null or empty link list falls through to
     * initScreenSize.
     */
    private void applyStatusBarTheme(){
        contentLayout.removeAllViews();

        String code = "app_splash_screen_channel_selected_" + ConfigHelper.getChannel(getApplicationContext());
        WccConfigGroup configGroup = WccConfigGroup.getConfigGroup(code);
        if(configGroup != null) {
            List<WccLink> links = configGroup.getLinks();
            if(links != null && !links.isEmpty()) {
                for (WccLink link : links) {
                    // Inflated with a null parent, so the layout_ attributes on the row's root in
                    // XML are not applied.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_start, null);
                    bindLinkView(view, link);
                    contentLayout.addView(view);
                }
                return;
            }
        }
        initScreenSize();
    }

}
