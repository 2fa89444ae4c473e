package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Replacement for the ImmersionBar library (com.gyf.barlibrary): sets up the status bar of an
 * activity's window (or a fragment's activity) through the platform Window API. Settings are
 * collected by the chained calls and applied by init():
 * - the status bar colour (transparent after transparentStatusBar(); a colour resource with
 *   statusBarColor());
 * - after transparentStatusBar() the content is laid out under the status bar, unless
 *   fitsSystemWindows(true) keeps it below (the content view then fits the system windows);
 * - dark status bar icons (statusBarDarkFont); where the system cannot draw them (before API 23)
 *   the bar colour is darkened by the given alpha instead so light icons stay readable;
 * - the soft input mode (keyboardMode).
 */
public class ImmersionBar {

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean drawUnderStatusBar;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private Integer keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        drawUnderStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (keyboardMode != null) {
            window.setSoftInputMode(keyboardMode);
        }
        int color = statusBarColor;
        int flags = window.getDecorView().getSystemUiVisibility();
        if (drawUnderStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (darkFont && darkFontAlpha > 0f) {
            color = blend(color, Color.BLACK, darkFontAlpha);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        if (fitsSystemWindows && content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }

    /** Lets go of the activity; the window keeps its settings. */
    public void destroy() {
        activity = null;
    }

    private static int blend(int color, int over, float ratio) {
        float inverse = 1f - ratio;
        int a = Math.round(Color.alpha(color) * inverse + Color.alpha(over) * ratio);
        int r = Math.round(Color.red(color) * inverse + Color.red(over) * ratio);
        int g = Math.round(Color.green(color) * inverse + Color.green(over) * ratio);
        int b = Math.round(Color.blue(color) * inverse + Color.blue(over) * ratio);
        return Color.argb(a, r, g, b);
    }
}
