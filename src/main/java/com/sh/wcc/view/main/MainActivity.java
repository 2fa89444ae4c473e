package com.sh.wcc.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.hyphenate.chat.ChatClient;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.RegisterCouponItem;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.LaunchActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.cart.MainCartFragment;
import com.sh.wcc.view.chat.PreferenceManager;
import com.sh.wcc.view.chat.Preferences;
import com.sh.wcc.view.main.tab.MainCategoryFragment;
import com.sh.wcc.view.main.tab.MainDiscoveryFragment;
import com.sh.wcc.view.main.tab.MainHomeFragment;
import com.sh.wcc.view.main.tab.MainHomeFragment2;
import com.sh.wcc.view.main.tab.MainMyFragment;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.product.rule.ProductDetailPromotionListActivity;
import com.sh.wcc.view.settings.CheckUpdateUtil;
import com.sh.wcc.view.widget.FixedSpeedScroller;
import com.sh.wcc.view.widget.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARAM_TAB_INDEX = "PARAM_TAB_INDEX";

    private ImageView[] mTabIcons;
    private TextView[] mTabTexts;
    private View[] mTabs;

    private int[] mTabIds = new int[]{
            R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4
    };
    private int[] mTabIconIds = new int[]{
            R.id.tab_icon_0, R.id.tab_icon_1, R.id.tab_icon_2, R.id.tab_icon_3, R.id.tab_icon_4
    };
    private int[] mTabIndicatorIds = new int[]{
            R.id.tab_text_0, R.id.tab_text_1, R.id.tab_text_2, R.id.tab_text_3, R.id.tab_text_4
    };
    private int[] mTabDefaultIconIds = new int[]{
            R.drawable.ic_bottom_shop, R.drawable.ic_bottom_recommend,
            R.drawable.ic_bottom_sort, R.drawable.ic_bottom_shopping,
            R.drawable.ic_bottom_me
    };
    private int[] mTabCheckIconIds = new int[]{
            R.drawable.ic_bottom_shop_check, R.drawable.ic_bottom_recommend_check,
            R.drawable.ic_bottom_sort_check, R.drawable.ic_bottom_shopping_check,
            R.drawable.ic_bottom_me_check
    };

    private int selectedTabIndex = 0;
    private NoScrollViewPager mViewPager;
    private FragmentAdapter mAdapter;

    private View me_red_circle;
    private ImageView bottomBarImage;
    private List<AppButton> tabButtons;
    private MainHomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_layout);
        setObject_type(EventManager.Home);
        GrowingIOManager.getInstance().savePageVariable(this, "首页");
        enableSwipeBack();

        me_red_circle = findViewById(R.id.me_red_circle);

        initMainView();
        registerPushID(this.getApplicationContext());
    }

    private void registerPushID(Context cxt) {
        String registrationID = JPushInterface.getRegistrationID(cxt);
        if (TextUtils.isEmpty(registrationID)) return;

        String uniqueCode = DeviceInfoManager.id(cxt);
        String appVersion = DeviceInfoManager.getAppVersion(cxt);
        String appVersionCode = "" + DeviceInfoManager.getAppVersionCode(cxt);
        String userId = "";
        if (WccApplication.isLogin()) userId = WccApplication.getInstance().getUserInfo().user_id;
        String deviceType = DeviceInfoManager.getPhoneModel();
        String channel = DeviceInfoManager.getMarket(cxt);

        Api.getWccService().registerWsDevice(uniqueCode, channel, "3", registrationID, appVersion, appVersionCode, userId,
                deviceType, deviceType)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        Log.d("AAA", e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.d("AAA", "success");
                    }
                });
    }

    private void initMainView() {
        if (ConfigManager.getInstance().getAppConfigs() == null) {
            ConfigManager.getInstance().init(this, new ConfigManager.InitListener() {
                @Override
                public void success() {
                    init();
                }

                @Override
                public void error() {
                    Intent intent = new Intent(MainActivity.this, LaunchActivity.class);
                    MainActivity.this.startActivity(intent);
                    finish();
                }
            });
        } else {
            init();
        }

        isLoginChat();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
        setIntent(intent);
    }

    private void initViews() {
        mTabs = new View[mTabIds.length];
        mTabIcons = new ImageView[mTabIconIds.length];
        mTabTexts = new TextView[mTabIndicatorIds.length];

        for (int i = 0; i < mTabIds.length; i++) {

            mTabs[i] = findViewById(mTabIds[i]);
            mTabIcons[i] = (ImageView) findViewById(mTabIconIds[i]);
            mTabTexts[i] = (TextView) findViewById(mTabIndicatorIds[i]);

            mTabs[i].setOnClickListener(this);

            AppButton appButton = tabButtons.get(i);
            GlideHelper.loadImage(mTabIcons[i], WccConfigDispatcher.getWccImageUrl(appButton.getImage()), mTabDefaultIconIds[i]);
            mTabTexts[i].setText(WccConfigDispatcher.getWccString(this, appButton.getTitle_key()));
            mTabTexts[i].setTextColor(Color.parseColor(appButton.getNormal_title_color()));
        }
    }

    private void init() {
        AppConfigGroup appConfigGroup =
                ConfigManager.getInstance().getAppConfigGroup("app_system_config", "tabbar_items");


        if (appConfigGroup == null) {
            tabButtons = new ArrayList<>();
            for (int i = 0; i < mTabIds.length; i++) {
                AppButton appButton = new AppButton();
                appButton.setNormal_title_color("#585858");
                appButton.setHighlighted_title_color("#000000");

                switch (i) {
                    case 0:
                        appButton.setTitle_key("商店");
                        break;
                    case 1:
                        appButton.setTitle_key("推荐");
                        break;
                    case 2:
                        appButton.setTitle_key("分类");
                        break;
                    case 3:
                        appButton.setTitle_key("购物车");
                        break;
                    case 4:
                        appButton.setTitle_key("我的");
                        break;
                }

                tabButtons.add(appButton);
            }
        } else {
            tabButtons = appConfigGroup.getButtons();
        }

        initViews();

        //底部栏背景处理
        try {
            AppImage appImage = ConfigManager.getInstance()
                    .getAppImage("app_system_config", "tabbar_items", "tabbar_background");

            if (appImage != null) {
                bottomBarImage = (ImageView) findViewById(R.id.bottomBarImage);
                if (appImage.getImage().startsWith("#")) {
                    bottomBarImage.setBackgroundColor(Color.parseColor(appImage.getImage()));
                } else {
                    GlideHelper.loadImage(bottomBarImage, WccConfigDispatcher.getWccImageUrl(appImage.getImage()), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(5);
        setViewPagerScrollSpeed();
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        initStart();
    }


    @Override
    protected void onResume() {
        super.onResume();

        getUnreadMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void setSelectedTabIndex(int index) {
        initTilteAndBottomView(index);
        mViewPager.setCurrentItem(index);
    }

    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    private void initStart() {
        // The tab that the opening screen asks for (StartActivity passes the config's default tab).
        selectedTabIndex = getIntent().getIntExtra(PARAM_TAB_INDEX, selectedTabIndex);
        setSelectedTabIndex(selectedTabIndex);
        getUnreadMessage();

        CheckUpdateUtil checkUpdateUtil = new CheckUpdateUtil();
        checkUpdateUtil.checkUpdate(this,false);
    }

    public void goLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 110);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 1) { //Wishlist
            BannerUrlDispatcher.dispatch(this, Api.getEndPoint() + "/wishlist");
        } else if (requestCode == 2) {
            initTilteAndBottomView(3);
            mViewPager.setCurrentItem(3, true);
        }else if (requestCode == 110) {
            showRegisterCoupons();
        }
    }

    private void showRegisterCoupons() {
        if (WccApplication.isLogin()) {
            final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
            if (userInfo != null && userInfo.is_new_user == 1
                    && userInfo.register_coupons != null
                    && !userInfo.register_coupons.isEmpty()) {

                showGoLogin(userInfo.register_coupons);
            }
        }
    }

    private void showGoLogin(List<RegisterCouponItem> items) {

        View assessDialogView = LayoutInflater.from(context).inflate(R.layout.new_coupon_view, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(assessDialogView);

        ImageView img_right_xx = (ImageView) assessDialogView.findViewById(R.id.img_right_xx);
        img_right_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout lvContentCouponView = (LinearLayout) assessDialogView.findViewById(R.id.lvContentCouponView);
        for (int i = 0; i < items.size(); i++) {
            View couponItemView = LayoutInflater.from(this).inflate(R.layout.new_coupon_item, null);
            TextView tvPrice = (TextView) couponItemView.findViewById(R.id.tvPrice);
            TextView tvPriceCh = (TextView) couponItemView.findViewById(R.id.tvPriceCh);
            TextView tvCouponName = (TextView) couponItemView.findViewById(R.id.tvCouponName);
            TextView tvConponDesc = (TextView) couponItemView.findViewById(R.id.tvConponDesc);
            TextView tvCouponType = (TextView) couponItemView.findViewById(R.id.tvCouponType);
            TextView tvRightGoToLook = (TextView) couponItemView.findViewById(R.id.tvRightGoToLook);

            final RegisterCouponItem item = items.get(i);
            String priceCh = item.use_coupon_amount.substring(0, item.use_coupon_amount.length() - 1);
            String priceEn = item.use_coupon_amount.substring(item.use_coupon_amount.length() - 1, item.use_coupon_amount.length());
            tvPrice.setText(priceCh);
            tvPriceCh.setText(priceEn);
            tvCouponName.setText(item.use_coupon_condition);
            tvConponDesc.setText(item.name);
            tvCouponType.setText(item.use_coupon_area);

            couponItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.type == 3) {
                        Intent intent = new Intent(MainActivity.this, ProductDetailPromotionListActivity.class);
                        intent.putExtra("rule_id", item.rule_id);
                        intent.putExtra("rule_notice", "");
                        intent.putExtra("rule_name", item.name);
                        startActivity(intent);
                    } else {
                        BannerUrlDispatcher.dispatch(MainActivity.this, item.coupon_link);
                    }
                }
            });

            lvContentCouponView.addView(couponItemView);
        }
    }

    private static long mBackPressed;

    @Override
    public void onBackPressed() {
        if (mBackPressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Utils.showToast(this, getString(R.string.exit_app));
        }

        mBackPressed = System.currentTimeMillis();
    }

    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MainHomeFragment2.newInstance(3);
                case 1:
                    return MainDiscoveryFragment.newInstance();
                case 2:
                    return MainCategoryFragment.newInstance(0, 3);
                case 3:
                    return MainCartFragment.newInstance();
                case 4:
                    return MainMyFragment.newInstance(3);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    private void initBottomView(int tabIndex) {

        AppButton appButton = tabButtons.get(selectedTabIndex);
        GlideHelper.loadImage(mTabIcons[selectedTabIndex], WccConfigDispatcher.getWccImageUrl(appButton.getImage()), mTabDefaultIconIds[selectedTabIndex]);
        mTabTexts[selectedTabIndex].setText(WccConfigDispatcher.getWccString(this, appButton.getTitle_key()));
        mTabTexts[selectedTabIndex].setTextColor(Color.parseColor(appButton.getNormal_title_color()));

        appButton = tabButtons.get(tabIndex);
        GlideHelper.loadImage(mTabIcons[tabIndex], WccConfigDispatcher.getWccImageUrl(appButton.getSelectImage()), mTabCheckIconIds[tabIndex]);
        mTabTexts[tabIndex].setTextColor(Color.parseColor(appButton.getHighlighted_title_color()));

        selectedTabIndex = tabIndex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_0:
                setSelectedTabIndex(0);
                break;
            case R.id.tab_1:
                setSelectedTabIndex(1);
                break;
            case R.id.tab_2:
                setSelectedTabIndex(2);
                break;
            case R.id.tab_3:
                if (!WccApplication.isLogin()) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                } else {
                    setSelectedTabIndex(3);
                }
                break;
            case R.id.tab_4:
                setSelectedTabIndex(4);
                break;
        }
    }

    private void initTilteAndBottomView(int index) {
        initBottomView(index);

        switch (index) {
            case 0:
                BaiduEventHelper.onBaiduEvent(this, "merchandise_bottom", true);
                break;
            case 1:
                BaiduEventHelper.onBaiduEvent(this, "found_bottom", true);
                break;
            case 2:
                BaiduEventHelper.onBaiduEvent(this, "store_bottom", true);
                break;
            case 3:
                BaiduEventHelper.onBaiduEvent(this, "cart_bottom", true);
                break;
            case 4:
                BaiduEventHelper.onBaiduEvent(this, "me_bottom", true);
                break;
        }

        setUnreadVisible();
    }


    private void getUnreadMessage() {

        if (!WccApplication.isLogin()) {
            me_red_circle.setVisibility(View.GONE);
            return;
        }

        String auth = StorageManager.getString(this, "AUTH_TOKEN_WCC_V1");
        if (TextUtils.isEmpty(auth)) return;

        Api.getWccService().getUnreadMessage()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        setUnreadVisible();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            int count = 0;
                            JSONObject json = new JSONObject(responseBody.string());
                            count = json.getInt("unread_count");
                            StorageManager.putInt(MainActivity.this.getApplicationContext(), "message_unread_count", count);
                            setUnreadVisible();
                        } catch (Exception e) {
                            setUnreadVisible();
                        }
                    }
                });
    }

    private void setUnreadVisible() {

        if (!WccApplication.isLogin()) {
            me_red_circle.setVisibility(View.GONE);
            return;
        }

        int count = StorageManager.getInt(MainActivity.this.getApplicationContext(), "message_unread_count");
        try {
            if (WccApplication.isLogin() && !TextUtils.isEmpty(PreferenceManager.getInstance().getAppHuanxinUserName())) {
                count += ChatClient.getInstance().chatManager().getConversation("wconcept").getUnreadMsgCount();
            }
        } catch (Exception e) {
        }

        if (count > 0) {
            me_red_circle.setVisibility(View.VISIBLE);
        } else {
            me_red_circle.setVisibility(View.GONE);
        }
    }

    private void isLoginChat() {
        try {
            if (WccApplication.isLogin()) {
                boolean isLogin = ChatClient.getInstance().isLoggedInBefore();
                if (!isLogin) {
                    String username = Preferences.getInstance().getNickName();
                    loginHuanxinServer(TextUtils.isEmpty(username)
                            ? "wconcept_" + WccApplication.getInstance().getUserInfo().user_id
                            : username, "123456");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginHuanxinServer(final String uname, final String password) {
        ChatClient.getInstance().login(uname, password,  new com.hyphenate.helpdesk.callback.Callback(){
            /**
             * 登陆成功的回调
             */
            @Override
            public void onSuccess() {
                try {
                    Preferences.getInstance().setNickName(uname);
                } catch (Exception e) {
                }
            }

            /**
             * 登陆错误的回调
             *
             * @param code
             * @param error
             */
            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

}
