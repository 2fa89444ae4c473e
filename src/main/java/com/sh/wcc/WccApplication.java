/*
 * Application subclass that sets up the app's SDKs and local database once per process, then acts
 * as a process-wide holder of login state. onCreate registers a started-activity counter, stores
 * the application context in a static field, configures Realm, and initialises chat, analytics,
 * sharing, push and GrowingIO. The static context must be set before isLogin, signOut or the user
 * and summary getters run, because they all read and write through StorageManager with it. User
 * and summary objects are cached in fields and filled lazily from stored JSON. signOut clears them
 * together with the stored tokens, Realm caches and WebView cookies.
 */
package com.sh.wcc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import cn.jpush.android.api.JPushInterface;

import com.dml.mvp.Config;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.deeplink.DeeplinkCallback;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.present.PLaunch;
import com.sh.wcc.realm.migration.Migration;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.search.RecentSearchKeyword;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.chat.ChatHelper;
import com.sh.wcc.view.chat.Preferences;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WccApplication extends MultiDexApplication {
    private static WccApplication instance;
    private static Context mContext;
    private UserInfo userInfo;
    private SummaryInfoResponse summaryInfo;
    /**
     * signOut sets this to true, and nothing in this class sets it back to false.
     */
    private boolean needAutoRefreshCart=false;//是否需要刷新购物车数据
    /**
     * Read by growingioPaySku, where each entry's product_final_price must parse as a double.
     */
    public static List<CartProduct> growioProducts = new ArrayList<>();//GrowingIO埋点监听产品

    /**
     * saveGrowioPayOrderSuccessJson replaces this with a new object on each call, so keys from an
     * earlier order, such as couponName, do not carry over.
     */
    public static JSONObject payOrderSuccessJson = new JSONObject();//GrowingIO 支付成功埋点

    public boolean isNeedAutoRefreshCart() {
        return needAutoRefreshCart;
    }

    public void setNeedAutoRefreshCart(boolean needAutoRefreshCart) {
        this.needAutoRefreshCart = needAutoRefreshCart;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded before any setup code needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first, so activities started during the rest of setup are still counted.
        registerActivityLifecycle();

        // The static helpers below pass this context to StorageManager, so they depend on onCreate
        // having run.
        mContext = getApplicationContext();
        instance = this;
        SdcardManager.prepare();
        //realm
        Realm.init(this);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("w3.realm")
                .schemaVersion(Migration.REALM_SCHEMA_VERSION)
                .migration(new Migration())
                .deleteRealmIfMigrationNeeded()
                .build();
        // Made the default so that Realm.getDefaultInstance(), as used in signOut, opens w3.realm
        // with this schema version and migration.
        Realm.setDefaultConfiguration(realmConfig);


        // One catch covers all SDK setup. A Throwable from any step is printed, every later step
        // is skipped, and the app keeps running without those SDKs.
        try {
            // 初始化聊天
            Preferences.init(this);
            ChatHelper.getInstance().init(this);

            // 初始化友盟
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            Api.initProviderConfig();
            Config.DEV = false;

            // The Weibo key, redirect URL and scope all come from the sharing module's Config
            // singleton for this context.
            WbSdk.install(this, new AuthInfo(this, com.sh.wconcept.share.common.Config.getInstance(this).getWeibo_app_key(), com.sh.wconcept.share.common.Config.getInstance(this).getWeibo_app_redirect_url(), com.sh.wconcept.share.common.Config.getInstance(this).getWeibo_scope()));
            //机光推送
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);


            Configuration config = new Configuration()
                    .trackAllFragments()
                    .setTestMode(false)
                    .setDebugMode(false)
                    .setChannel("com.sh.wcc")//设置渠道
                    .setMutiprocess(true)
                    .supportMultiProcessCircle(true)
                    .enablePushTrack()//启用推送打开功能
                    .setDeeplinkCallback(new DeeplinkCallback() {
                        @Override
                        public void onReceive(Map<String, String> params, int index, long t) {
                            //解析参数获取Deeplink 状态码
                            try {
                                // Only callbacks with index 0 and t below 1500 are handled; for
                                // example, t of 2000 returns with nothing stored.
                                if (index != 0 || t >= 1500 || TextUtils.isEmpty(params.toString())) {
                                    return;
                                }
                                String channel = params.get("channel");
                                Log.d("WccApplication", "DeepLink 参数获取成功，channel" + params.toString() + "......" + channel);
                                // A non-empty channel parameter is saved as the device's market
                                // through DeviceInfoManager, and an empty one leaves the current
                                // market unchanged.
                                if (!TextUtils.isEmpty(channel)) {

                                    DeviceInfoManager.setMarket(WccApplication.getContext(), channel);
                                }
                                String link = params.get("link");
                                if (!TextUtils.isEmpty(link)) {
                                    // Kept in the static field for other code to read later; an
                                    // empty link leaves any earlier value in place.
                                    WccApplication.DeepLink = link;
                                }
                            } catch (Exception e) {
                                // Any exception while parsing is printed and stays inside this
                                // callback.
                                e.printStackTrace();
                            }
                        }
                    });
            GrowingIO.startWithConfiguration(this, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Logged in means a non-empty stored AUTH_TOKEN_V1; a missing key returns the null default,
     * which gives false.
     */
    public static boolean isLogin() {
        String token = com.sh.wcc.helper.StorageManager.getString(mContext, "AUTH_TOKEN_V1", null);
        return !TextUtils.isEmpty(token);
    }

    public void signOut() {
        // The in-memory copies are cleared first, so getUserInfo and getSummaryInfo go back to
        // storage, where their entries are set to null just below.
        userInfo = null;
        summaryInfo = null;
        StorageManager.putString(mContext, "USERNAME", null);
        StorageManager.putString(mContext, "AUTH_TOKEN_WCC_V1", null);
        StorageManager.putString(mContext, "AUTH_TOKEN_V1", null);
        StorageManager.putString(mContext, "USER_INFO_V1", null);
        StorageManager.putString(mContext, "summary_info_V1", null);
        // The cart price is reset to "0", the unread count to 0 and the empty-cart flag to 1, and
        // the refresh flag makes the cart reload.
        StorageManager.putString(mContext, "CREAZY_CART_PRICE", "0");
        StorageManager.putInt(mContext, "message_unread_count", 0);
        StorageManager.putInt(mContext, StorageManager.is_cart_empty, 1);
        getInstance().setNeedAutoRefreshCart(true);

        //清空缓存及搜索记录
        Realm realm = Realm.getDefaultInstance();
        // CacheResponse and RecentSearchKeyword rows are deleted in one transaction, and the
        // instance opened here is then closed.
        realm.beginTransaction();
        realm.delete(CacheResponse.class);
        realm.delete(RecentSearchKeyword.class);
        realm.commitTransaction();
        realm.close();

        //清空webview的cookkies
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * The running application (set in onCreate); synchronized so two first callers cannot each build one.
     */
    public static synchronized WccApplication getInstance() {
        if (instance == null) {
            instance = new WccApplication();
        }
        return instance;
    }

    /**
     * The first call parses the stored USER_INFO_V1 JSON with Gson and caches the result. It
     * returns null while nothing is stored, and later changes to storage are not seen until
     * saveUserInfo or signOut resets the field.
     */
    public UserInfo getUserInfo() {
        if (null == userInfo) {
            String json = com.sh.wcc.helper.StorageManager.getString(mContext, "USER_INFO_V1");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Lazy load from stored summary_info_V1 JSON, with the same caching and null result as
     * getUserInfo.
     */
    public SummaryInfoResponse getSummaryInfo() {
        if (null == summaryInfo) {
            String json = com.sh.wcc.helper.StorageManager.getString(mContext, "summary_info_V1");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                summaryInfo = gson.fromJson(json, SummaryInfoResponse.class);
            }
        }
        return summaryInfo;
    }

    /**
     * Writes the summary JSON and then stores its customer_info as the user info, so the two
     * stored copies agree. summaryInfo must not be null, because customer_info is read from it.
     */
    public void saveSummaryInfo(SummaryInfoResponse summaryInfo) {
        Gson gson = new Gson();
        com.sh.wcc.helper.StorageManager.putString(mContext, "summary_info_V1", gson.toJson(summaryInfo));
        saveUserInfo(summaryInfo.customer_info);
        this.summaryInfo = summaryInfo;
    }

    /**
     * Stores the JSON first and then updates the cache, so the next getUserInfo returns info
     * without parsing.
     */
    public void saveUserInfo(UserInfo info) {
        Gson gson = new Gson();
        com.sh.wcc.helper.StorageManager.putString(mContext, "USER_INFO_V1", gson.toJson(info));
        this.userInfo = info;
    }


    /**
     * Set by the GrowingIO deeplink callback in onCreate.
     */
    public static String DeepLink;

    // 保存GrowingIO统计支付成功的payOrderUuccessJson
    public void saveGrowioPayOrderSuccessJson(String orderId, String method, double actualPaid, double paySum, String vipLevel, double gmv, String couponName) {
        // totalAmount takes actualPaid and payAmount takes paySum. couponName is added only when
        // it is non-empty, so an empty coupon leaves the key out.
        try {
            payOrderSuccessJson = new JSONObject();
            payOrderSuccessJson.put("orderId", orderId);
            payOrderSuccessJson.put("payMethod", method);
            payOrderSuccessJson.put("totalAmount", actualPaid);
            payOrderSuccessJson.put("payAmount", paySum);
            payOrderSuccessJson.put("gmv", gmv);
            payOrderSuccessJson.put("userLevel", vipLevel);
            if (!TextUtils.isEmpty(couponName)) {
                payOrderSuccessJson.put("couponName", couponName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过GrowingIO监听物品结算跟踪
    public  void growingioPaySku(String page){
        if (growioProducts != null) {
            for (int i = 0; i < growioProducts.size(); i++) {
                CartProduct product = growioProducts.get(i);
                // Double.parseDouble throws NumberFormatException for a price that is not a
                // number, and this method does not catch it.
                GrowingIOManager.getInstance().saveTrackProductDetail(page,product.category_name, product.category_id,product.brand_name, product.product_id,product.product_name,product.product_sku,product.options_label, product.product_qty,Double.parseDouble(product.product_final_price));


            }
        }
    }

    /**
     * Number of activities that have started but not yet stopped.
     */
    int count = 0;

    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 所有页面都进入后台时上报事件
                if (--count == 0) {
                    try {
                        PLaunch.uploadPVEvent();
                        PLaunch.uploadEvent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}
