/*
 * Base for the app's screens. Before the window content exists, it picks a theme and status-bar
 * mode from the SDK level and the concrete subclass. It then opens a Realm instance and records
 * the screen size, and it undoes this on destroy by dismissing the progress dialog and closing
 * Realm. Pause and resume are reported to Baidu statistics. Subclasses share helpers that toggle
 * loading and error layouts, fill a custom title bar, show a lazily built progress dialog and read
 * package metadata; these view helpers expect ids such as error_layout, loading_layout and
 * titleText in the layout.
 */
package com.sh.wcc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sh.wcc.R;
import com.sh.wcc.ui.account.FindPasswordActivity;
import com.sh.wcc.ui.account.LoginActivity;
import com.sh.wcc.ui.account.RegisterActivity;
import com.sh.wcc.ui.main.MainActivity;
import com.sh.wcc.ui.widget.LoadingDialog;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.rom.FlymeRom;
import com.sh.wcc.util.rom.MiuiRom;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import io.realm.Realm;
import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {

    /**
     * Pixel size of the default display, filled in onCreate; both stay 0 until then.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Set only by initSwipeBack, so it stays null in activities that never call it.
     */
    public SwipeBackLayout swipeBackLayout;
    /**
     * Created on the first showProgressDialog call and reused afterwards; dismissed in onDestroy.
     */
    private LoadingDialog progressDialog;
    
    /**
     * Opened in onCreate and closed in onDestroy, so subclasses may query it only between those
     * two calls.
     */
    public Realm realm;

    /**
     * Returns the instance opened in onCreate, or null before onCreate has run.
     */
    public Realm getRealm() {
        return realm;
    }

    /**
     * Returns true only on MIUI, and only when reflection finds both the ROM's dark-mode flag and
     * Window.setExtraFlags. The flag is also passed as the mask, so only that bit is set
     * (darkmode) or cleared and other extra flags are left alone. Any reflection failure is
     * printed and yields false.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (MiuiRom.isCurrent()) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sets or clears the dark-icon bit in the meizuFlags field of the window attributes through
     * reflection, then writes the attributes back. It returns false when not on Flyme, when
     * activity is null, or when either field is missing. For example, if the bit were 0x200 and
     * the stored value 0x1, dark mode would store 0x201 and light mode 0x1.
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        if (FlymeRom.isCurrent()) {
            if (activity != null) {
                try {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (darkmode) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // The attributes object was changed in place; setAttributes pushes the change
                    // to the window.
                    activity.getWindow().setAttributes(lp);
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Chooses a theme and status-bar handling from the SDK level and the concrete subclass. Below
     * KitKat it changes nothing.
     */
    private void applyStatusBarTheme() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (this instanceof MainActivity) {
                setTheme(R.style.AppTheme_Not_Translucent_White);
                // The else-if chain stops at the first helper that returns true, so on MIUI the
                // Flyme helper is never tried.
                if (setMiuiStatusBarDarkMode(this, true)) {

                } else if (setMeizuStatusBarDarkMode(this, true)) {

                } else {
                }
            } else if (this instanceof LaunchActivity || this instanceof LoginActivity
                    || this instanceof RegisterActivity || this instanceof FindPasswordActivity || this instanceof StartActivity) {
                // The translucent flag lets these screens' layouts draw under the status bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (this instanceof ImageActivity) {
                setTheme(R.style.MyFullTheme);
            } else {
                setTheme(R.style.AppTheme_White);
                if (setMiuiStatusBarDarkMode(this, true)) {

                } else if (setMeizuStatusBarDarkMode(this, true)) {

                }
            }
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Before Android M the stock platform has no dark status-bar icons. The white theme is
            // therefore kept only when a ROM helper succeeded, and the black variant is used
            // otherwise.
            if (this instanceof MainActivity) {
                if (setMiuiStatusBarDarkMode(this, true)) {
                    setTheme(R.style.AppTheme_Not_Translucent_White);
                } else if (setMeizuStatusBarDarkMode(this, true)) {
                    setTheme(R.style.AppTheme_Not_Translucent_White);
                } else {
                    setTheme(R.style.AppTheme_Not_Translucent_Black);
                }

            } else if (this instanceof LaunchActivity || this instanceof LoginActivity
                    || this instanceof RegisterActivity || this instanceof FindPasswordActivity || this instanceof StartActivity) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (setMiuiStatusBarDarkMode(this, true)) {

                } else if (setMeizuStatusBarDarkMode(this, true)) {

                }
            } else if (this instanceof ImageActivity) {
                setTheme(R.style.MyFullTheme);
            } else {
                if (setMiuiStatusBarDarkMode(this, true)) {
                    setTheme(R.style.AppTheme_White);
                } else if (setMeizuStatusBarDarkMode(this, true)) {
                    setTheme(R.style.AppTheme_White);
                } else {
                    setTheme(R.style.AppTheme_Black);
                }
            }
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // On KitKat no theme is set. The helpers run for every subclass, and a translucent
            // status bar is added when one succeeds, or for the launch, login, register,
            // find-password and start screens.
            if (setMiuiStatusBarDarkMode(this, true)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (setMeizuStatusBarDarkMode(this, true)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (this instanceof LaunchActivity || this instanceof LoginActivity
                    || this instanceof RegisterActivity || this instanceof FindPasswordActivity || this instanceof StartActivity) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Reads the default display's pixel metrics; LaunchActivity sizes its channel buttons from
     * screenWidth.
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Keeps a reference to the swipe-back layout but turns its edge-swipe gesture off, so swiping
     * cannot close the screen.
     */
    protected void initSwipeBack() {
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEnableGesture(false);
    }

    /**
     * Searches the decor view, so the error layout may sit anywhere in the window.
     */
    public void showErrorView(String message, int imageId,
                              View.OnClickListener onClickListener) {
        View view = getWindow().getDecorView();
        showErrorView(view, message, imageId, onClickListener);
    }

    /**
     * Shows error_layout, hides loading_layout and sends taps anywhere on the error area to
     * onClickListener, for example a retry. The view must contain all four ids, or findViewById
     * returns null and this throws. An imageId of 0 keeps whatever background the error image
     * already has.
     */
    public void showErrorView(View view, String message, int imageId,
                              View.OnClickListener onClickListener) {
        view.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.error_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.error_message);
        textView.setText(message);

        ImageView errorImage = (ImageView) view.findViewById(R.id.error_image);
        if (0 != imageId) {
            errorImage.setBackgroundResource(imageId);
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence). A
     * String argument lands here and fills the custom title bar with the right button hidden.
     */
    public void setTitle(String title) {
        setTitleBar(title, 0);
    }

    /**
     * Only sets and reveals the title text; unlike setTitleBar, it wires no buttons.
     */
    public void showTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Needs left_btn_layout, titleText, right_btn_layout and right_image_btn in the content view.
     * The left button calls closeActivity. A non-zero imageId shows the right button with that
     * image and routes its taps to onClickRightTitleButton, while 0 hides it.
     */
    public void setTitleBar(String title, int imageId) {
        findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeActivity();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        View rightButton = findViewById(R.id.right_btn_layout);
        if (0 != imageId) {
            rightButton.setVisibility(View.VISIBLE);
            ImageView contactUsIcon = (ImageView) findViewById(R.id.right_image_btn);
            contactUsIcon.setImageResource(imageId);
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onClickRightTitleButton();
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for the title bar's right button; does nothing unless a subclass overrides it.
     */
    protected void onClickRightTitleButton() {

    }

    /**
     * Action of the title bar's left button; a subclass can override it to do more than finish.
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * Both loading helpers act on the decor view rather than the content view.
     */
    public void showLoading() {
        View targetView = getWindow().getDecorView();
        startLoading(targetView);
    }

    public void hideLoading() {
        View targetView = getWindow().getDecorView();
        stopLoading(targetView);
    }

    /**
     * Acts only while the window has focus. If no view has focus, getCurrentFocus returns null,
     * and the resulting exception is swallowed, so the call does nothing.
     */
    public void hideKeyboard() {
        try {
            if (hasWindowFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loading and error states exclude each other: showing loading hides the error layout, and
     * stopLoading hides both.
     */
    public void startLoading(View targetView) {
        targetView.findViewById(R.id.error_layout).setVisibility(View.GONE);
        targetView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
    }

    public void stopLoading(View targetView) {
        targetView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        targetView.findViewById(R.id.error_layout).setVisibility(View.GONE);
    }

    /**
     * show progress dialog
     *
     */
    public void showProgressDialog() {
        // Built once per activity and made non-cancelable, so the back key cannot dismiss it;
        // later calls reuse the same dialog.
        if (null == progressDialog) {
            progressDialog = DialogUtil.createLoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        // Skips show when the dialog is already visible or the activity is finishing, since
        // showing a dialog on a finishing activity can fail with a bad window token.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }


    /**
     * dismiss progress dialog
     */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created, so onDestroy can call it every time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the BaiduMobAd_CHANNEL meta-data from the manifest. The default website is returned
     * only when the package lookup fails; a missing key makes getString return null.
     */
    public String getChannel() {
        String channel = "website";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Version name of the installed package, or 1.0 if the lookup fails.
     */
    public String getVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as getVersionName, returning 1 on failure.
     */
    public int getVersionCode() {
        int versionCode = 1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getDeviceModel() {
        // Device model and OS release come straight from Build.
        return android.os.Build.MODEL;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and any setContentView, or the chosen theme does
        // not apply to the inflated views; the window flags are set at this point for the same
        // reason.
        applyStatusBarTheme();    //DO NOT REMOVE!!
        super.onCreate(savedInstanceState);
        // Opened here so subclasses can use realm as soon as their super.onCreate call returns.
        realm = Realm.getDefaultInstance();
        initScreenSize();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog window from leaking when the activity goes
        // away.
        dismissProgressDialog();
        super.onDestroy();
        // Releases the instance opened in onCreate; realm must not be used after this.
        realm.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume so Baidu statistics can record each page session.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


}
