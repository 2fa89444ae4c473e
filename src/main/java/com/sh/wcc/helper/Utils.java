package com.sh.wcc.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: toasts, dp/px, screen and view sizes, keyboard, network,
 * dates and countdown texts, product type tags and payer checks.
 */
public class Utils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Weights and check characters of the 18-digit resident ID number (GB 11643).
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static Toast sToast;

    /**
     * Shows message as a short toast, replacing the one still on screen. Callable from any thread;
     * a null context or an empty message shows nothing.
     */
    public static void showToast(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(appContext, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    makeToast(appContext, message);
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    private static void makeToast(Context context, String message) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * dp to pixels for the context's screen, rounded: 36 dp at density 3 gives 108.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height the view wants when nothing limits it; works before the view is laid out.
     */
    public static int getMeasureHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * Hides the soft keyboard of the view that has the focus in activity, if any.
     */
    public static void hintKbTwo(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when a network connection is up.
     */
    public static boolean isNetworkVisible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String toData() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * Whether date (yyyy-MM-dd, as toData writes it) is today; false for null or empty.
     */
    public static boolean isToday(String date) {
        return !TextUtils.isEmpty(date) && date.equals(toData());
    }

    /**
     * Today's day of the week, e.g. 星期一.
     */
    public static String getWeek() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Splits seconds into {days, hours, minutes, seconds}: 90061 gives {1, 1, 1, 1}.
     */
    public static int[] formDays(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int days = seconds / 86400;
        int hours = seconds % 86400 / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return new int[]{days, hours, minutes, secs};
    }

    /**
     * Countdown text for seconds: "HH:mm:ss", with the days in front when there are any, e.g.
     * 3590 gives "00:59:50" and 90061 gives "1天 01:01:01".
     */
    public static String formatDuring(int seconds) {
        int[] t = formDays(seconds);
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", t[1], t[2], t[3]);
        return t[0] > 0 ? t[0] + "天 " + time : time;
    }

    /**
     * Countdown text in words for the order detail: "23分59秒", "1小时0分5秒", "1天2小时0分0秒".
     */
    public static String detailFormatDuring(int seconds) {
        int[] t = formDays(seconds);
        StringBuilder sb = new StringBuilder();
        if (t[0] > 0) {
            sb.append(t[0]).append("天");
        }
        if (t[0] > 0 || t[1] > 0) {
            sb.append(t[1]).append("小时");
        }
        sb.append(t[2]).append("分").append(t[3]).append("秒");
        return sb.toString();
    }

    /**
     * The type_tag the checkout, point and coupon calls send for a product type (ctype): 2 group
     * buy, 3 presale, 4 bargain. Ordinary products (any other type) have none: null, which leaves
     * the query parameter out.
     */
    public static String returnProductType(int productType) {
        switch (productType) {
            case 2:
                return "groupon";
            case 3:
                return "presale";
            case 4:
                return "bargain";
            default:
                return null;
        }
    }

    /**
     * ID number for display: the first 4 and last 4 characters kept, the rest replaced by '*'.
     * Numbers of 8 characters or fewer are fully masked; null gives "".
     */
    public static String idCardHide(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        int len = idCard.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            boolean keep = len > 8 && (i < 4 || i >= len - 4);
            sb.append(keep ? idCard.charAt(i) : '*');
        }
        return sb.toString();
    }

    /**
     * A real name: Chinese characters, parts joined by a middle dot (e.g. 阿卜杜·热合曼).
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    }

    /**
     * A resident ID number: 18 characters with a valid birth date and check character (X in
     * either case), or the old 15-digit form with a valid birth date.
     */
    public static boolean checkIDValid(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.US);
        if (id.matches("^\\d{15}$")) {
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^\\d{17}[\\dX]$") || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}
