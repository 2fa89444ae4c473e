/*
 * Splash entry point that holds startup behind a one-time tips dialog and the phone and storage
 * permissions, then hands off to the presenter's asyncConfig. When MESSAGE_LAUNCH reaches the
 * handler, it switches the enabled launcher component between the event and default icons
 * according to a config switch, then routes onward. With no link, it goes to StartActivity when a
 * splash link is configured and to MainActivity otherwise. With a push or deep link, it opens
 * MainActivity and then a target chosen by prepare. The activity finishes itself once routing is
 * done.
 */
package com.sh.wcc.view;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.present.PLaunch;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.account.coupon.CouponListMyActivity;
import com.sh.wcc.view.account.point.PointListActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.order.TrackingActivity;

import io.reactivex.functions.Consumer;

/**
 * @describe 闪屏页面
 */
public class LaunchActivity extends BaseActivity<PLaunch> {
    /**
     * Intent extra carrying the link to open; launch reads it only when the intent has no data
     * URI.
     */
    public static final String PARAM_LINK = "PARAM_LINK";
    /**
     * Intent extra holding a push message type as a string. prepare uses it to choose the target
     * screen, and its mere presence makes launch call prepare.
     */
    public static final String PARAM_MSG_TYPE = "PARAM_MSG_TYPE";
    /**
     * What-code the handler acts on; messages with any other code are ignored.
     */
    public static final int MESSAGE_LAUNCH = 10;
    /**
     * Bound to the looper of the thread that constructs the activity. Once the activity is
     * finishing, it drops every pending message and callback instead of routing, so a late
     * MESSAGE_LAUNCH cannot start screens from a closing activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            if (msg.what == MESSAGE_LAUNCH) {
                // Launcher icon switch: only the value "1" selects the event icon. A missing
                // property or any other value falls back to the default icon.
                AppProperty icon = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_show_event_icon-v14");
                if (icon != null) {
                    if ("1".equals(icon.getValue())) {
                        initActivityIcon("com.sh.wcc.icon.ActivityEvent");
                        initEventIcon();
                    } else {
                        initActivityIcon("com.sh.wcc.icon.ActivityDefault");
                        initDefaultIcon();
                    }
                } else {
                    initActivityIcon("com.sh.wcc.icon.ActivityDefault");
                    initDefaultIcon();
                }

                // Routing runs only after the icon components are updated, and launch finishes
                // this activity.
                launch();
            }
        }
    };

    @Override
    public PLaunch newP() {
        return new PLaunch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.launch;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        enableSwipeBack();

        // Runs only on API 23 exactly. If the app cannot write system settings, the system screen
        // for granting it opens in a new task on top of the startup flow, which goes on without
        // waiting for the result.
        if (Build.VERSION.SDK_INT == 23) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        showTIPSDialog();
    }

    /**
     * The stored flag "show_tips" becomes true once the tips dialog is accepted. While it is false
     * (absent on first run, or reset by declining the permission dialog), the dialog is shown
     * first. Both paths save store category 3. They then go straight to asyncConfig when storage
     * read, storage write and phone state are all granted, and otherwise show the permission
     * explanation dialog.
     */
    public void showTIPSDialog() {
        boolean show_tips = StorageManager.getBoolean(WccApplication.getContext(), "show_tips");
        if (!show_tips) {
            DialogHelper.showLaunchTips(this, new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    // Saved before the permission check, so a later start skips this dialog even
                    // if permissions are still not granted.
                    StorageManager.putBoolean(LaunchActivity.this, "show_tips", true);
                    WccConfigDispatcher.saveCurrentCategory(LaunchActivity.this, 3);
                    if (getRxPermissions().isGranted(PermissionHelper.READ_EXTERNAL_STORAGE) && getRxPermissions().isGranted(PermissionHelper.WRITE_EXTERNAL_STORAGE)&&getRxPermissions().isGranted(PermissionHelper.READ_PHONE_STATE)) {
                        getP().asyncConfig();

                    } else {
                        showpermissionDialog();
                    }
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    // Declining the tips closes the splash screen without routing anywhere.
                    finish();
                }
            });
        } else {
            WccConfigDispatcher.saveCurrentCategory(this, 3);
            if (getRxPermissions().isGranted(PermissionHelper.READ_EXTERNAL_STORAGE) && getRxPermissions().isGranted(PermissionHelper.WRITE_EXTERNAL_STORAGE)&&getRxPermissions().isGranted(PermissionHelper.READ_PHONE_STATE)) {

                getP().asyncConfig();
            } else {
                showpermissionDialog();
            }
        }
    }

    /**
     * Returns false both when notifications are disabled and when the check itself throws.
     */
    private boolean isNotificationEnabled() {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * Builds the settings intent by API level. API 26 and above use the app notification screen
     * with the standard package extra. API 21 to 25 use the same action with "app_package" and
     * "app_uid" extras. Older versions fall back to the app details screen, identified by a
     * package URI.
     */
    private void gotoSet() {
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private Intent mainActivityIntent() {
        return new Intent(LaunchActivity.this, MainActivity.class);
    }

    private void launch() {
        String link = getIntent().getData() != null ? getIntent().getDataString() : getIntent().getStringExtra(PARAM_LINK);
        String url = !TextUtils.isEmpty(link) ? link.replace("wcc://", "https://") : null;
        if (TextUtils.isEmpty(url)) {
            // Falls back to the application-wide DeepLink and clears it once taken, so a stored
            // deep link is used by one launch only.
            url = WccApplication.DeepLink;
            if (!TextUtils.isEmpty(url)) {
                WccApplication.DeepLink = null;
            }
        }
        if (TextUtils.isEmpty(url)) {
            // With no link, the splash config group for the current store category decides. At
            // least one link sends the user to StartActivity; a null group or a null or empty link
            // list goes straight to MainActivity.
            int currentStoreCategory = WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
            AppConfigGroup splashScreen = ConfigManager.getInstance().getAppConfigGroup("extra_splash_screen", "app_splash_screen_channel_selected_" + currentStoreCategory);
            Intent intent = splashScreen != null && splashScreen.getLinks() != null && !splashScreen.getLinks().isEmpty() ? new Intent(LaunchActivity.this, StartActivity.class) : mainActivityIntent();
            startActivity(intent);
        } else {
            // MainActivity is started before any deep-link target, so the target opened by prepare
            // sits above it in the back stack.
            startActivity(mainActivityIntent());

            // DeepLink
            // A push notification's message type picks prepare's branch, whatever its link's length
            // (type 3's link is an order item id); a link without one is dispatched as is.
            if (getIntent().getStringExtra(PARAM_MSG_TYPE) != null || url.length() > "https://www.shp.example/".length()) {
                prepare(getIntent().getStringExtra(PARAM_MSG_TYPE), url);
            }
        }

        // Runs on every path, so this activity never stays in the back stack after routing.
        finish();
    }

    /**
     * Opens the login screen. prepare uses it when a message type needs a signed-in user, and the
     * requested screen itself is then not opened.
     */
    public void goLogin() {
        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
    }

    /**
     * Maps message_type to a destination; an empty url does nothing for every type, even the types
     * that ignore url. "2" logs a push-touch event and dispatches url with that tag, and "3" opens
     * order tracking with url as the order item id. "4" opens coupons and "5" points; these three
     * send a signed-out user to login. "6" and "8" open the buyer-show page, "7" does nothing, and
     * null or any other type dispatches url directly.
     */
    private void prepare(String message_type, String url) {
        if (!TextUtils.isEmpty(url)) {
            if ("2".equals(message_type)) {
                if (!TextUtils.isEmpty(url)) {
                    BaiduEventHelper.onBaiduEvent(LaunchActivity.this, "push_message_touched");
                    BannerUrlDispatcher.dispatch(LaunchActivity.this, url, "push_message_touched");
                }
            } else if ("3".equals(message_type)) {
                if (!WccApplication.isLogin()) {
                    goLogin();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(LaunchActivity.this, TrackingActivity.class);
                        intent.putExtra("intent_order_item_id", url);
                        startActivity(intent);
                    }
                }
            } else if ("4".equals(message_type)) {
                if (!WccApplication.isLogin()) {
                    goLogin();
                } else {
                    startActivity(new Intent(LaunchActivity.this, CouponListMyActivity.class));
                }
            } else if ("5".equals(message_type)) {
                if (!WccApplication.isLogin()) {
                    goLogin();
                } else {
                    startActivity(new Intent(LaunchActivity.this, PointListActivity.class));
                }
            } else if ("6".equals(message_type)) {
                BannerUrlDispatcher.dispatch(LaunchActivity.this, "app://buyer_show");
            } else if ("7".equals(message_type)) {
                // 不处理
            } else if ("8".equals(message_type)) {
                BannerUrlDispatcher.dispatch(LaunchActivity.this, "app://buyer_show");
            } else {
                BannerUrlDispatcher.dispatch(LaunchActivity.this, url);
            }
        }
    }

    /**
     * Accepting requests the phone and storage group: on grant asyncConfig runs, and on denial
     * this dialog is shown again, repeating until the user grants or declines. Declining resets
     * "show_tips" to false and returns to the tips dialog, where declining closes the activity.
     */
    private void showpermissionDialog() {
        DialogHelper.showLanuchPermission(this, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getRxPermissions().request(PermissionHelper.PHONE_AND_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getP().asyncConfig();
                        } else {
                            showpermissionDialog();
                        }
                    }
                });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StorageManager.putBoolean(LaunchActivity.this, "show_tips", false);
                showTIPSDialog();
            }
        });
    }

    /**
     * Prompts only when notifications are off; its confirm button opens a settings screen chosen
     * by API level.
     */
    private void showNotificationManager() {
        String appName = getString(R.string.app_name);
        NotificationManagerCompat notification = NotificationManagerCompat.from(WccApplication.getContext());
        boolean isOpened = notification.areNotificationsEnabled();
        if (!isOpened) {
            DialogHelper.showAlertDialog(LaunchActivity.this, "开启" + appName, appName + "需要打开通知，请手动将通知打开",
                    getString(R.string.cancel),
                    getString(R.string.OK), new DialogHelper.OnClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // API 21 and above get notification settings with package and uid
                            // extras, and API 19 gets app details through a package URI. Lower
                            // levels get app details by action on API 9 to 18, or the settings
                            // component by class name on API 8 and earlier.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", LaunchActivity.this.context.getPackageName());
                                intent.putExtra("app_uid", LaunchActivity.this.context.getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == 19) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + LaunchActivity.this.context.getPackageName()));
                            } else {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 9) {
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", LaunchActivity.this.context.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", LaunchActivity.this.context.getPackageName());
                                }
                            }

                            LaunchActivity.this.context.startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 添加节日icon
     *
     * @param className
     */
    private void initActivityIcon(String className) {
        // Compares the target with the class name of the component this instance runs under. When
        // they differ, it disables that component and enables the named one, and DONT_KILL_APP
        // keeps the running process alive while the launcher entry changes.
        PackageManager packageManager = getApplicationContext().getPackageManager();
        if (!className.equals(this.getComponentName().getClassName())) {
            packageManager.setComponentEnabledSetting(this.getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(this.getBaseContext(), className), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 启用添加的节日图标
     */
    private void initEventIcon() {
        // Event mode: the LaunchActivity component is disabled and the event icon component
        // enabled, both named from the runtime package name. Any exception is printed and ignored
        // so startup continues.
        try {
            PackageManager packageManager = getPackageManager();
            ComponentName componentNameSplash = new ComponentName(this, getPackageName() + ".view.LaunchActivity");
            packageManager.setComponentEnabledSetting(componentNameSplash, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            ComponentName component = new ComponentName(this, getPackageName() + ".icon.ActivityEvent");
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化为普通logo，关闭节日添加的图标
     */
    private void initDefaultIcon() {
        // Reverse of initEventIcon: the event icon component is disabled first, then the
        // LaunchActivity component is enabled again. Exceptions are printed and ignored.
        try {
            PackageManager packageManager = getPackageManager();
            ComponentName componentNameEvent = new ComponentName(this, getPackageName() + ".icon.ActivityEvent");
            packageManager.setComponentEnabledSetting(componentNameEvent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            ComponentName componentNameSplash = new ComponentName(this, getPackageName() + ".view.LaunchActivity");
            packageManager.setComponentEnabledSetting(componentNameSplash, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
