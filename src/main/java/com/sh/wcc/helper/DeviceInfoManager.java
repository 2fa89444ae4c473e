/*
 * Identifies the device, reports app and hardware facts, and stores a sales-channel (market)
 * string. id() tries the IMEI, which is read only when READ_PHONE_STATE is granted, then
 * ANDROID_ID, then a random UUID. getAppUUid creates that UUID once and keeps it in the
 * device_id.xml preferences, so later calls return the same value while that file survives.
 * getMarket, checkMarket and setMarket share the same file under the key market_2.
 */
package com.sh.wcc.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 是关于手机设备一些常用的api   e.g. 销售渠道ID
 */
public class DeviceInfoManager {

    /**
     * The persisted UUID and the market value live in this one preferences file. Renaming the file
     * or PREFS_DEVICE_ID makes an earlier UUID unreadable, so a new one is generated.
     */
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id_v3";

    protected static final String Market = "market_2";

    public static String id(Context context) {
        String device_id = getImei(context);
        // TextUtils.isEmpty treats null and "" alike, so a missing IMEI or ANDROID_ID falls
        // through to the next source.
        if (TextUtils.isEmpty(device_id)) {
            device_id = getAndroidID(context);
        }

        if (TextUtils.isEmpty(device_id)) {
            device_id = getAppUUid(context);
        }

        return device_id;
    }

    private static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returning "" instead of null lets id() move on and keeps the hashCode call in
        // getDeviceUUid from failing.
        if (id == null) {
            return "";
        }

        return id;
    }

    private static String getDeviceUUid(Context context) {

        final String androidID = getAndroidID(context);
        // Both halves come from the same 32-bit hash: the high half is the hash sign-extended, and
        // the low half is the hash shifted left 32 bits.
        UUID deviceUUid = new UUID(androidID.hashCode(), ((long) androidID.hashCode() << 32));
        return deviceUUid.toString();
    }

    private static String getAppUUid(Context context) {
        SharedPreferences prefs = null;
        String id = null;
        try{
            prefs = context.getSharedPreferences(
                    PREFS_FILE, Context.MODE_PRIVATE);
            id = prefs.getString(PREFS_DEVICE_ID, null);
        }catch(Exception ignore){}

        // If reading preferences failed, prefs stays null and saveID skips the write, so each such
        // call returns a fresh random UUID.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            saveID(prefs, id);
        }
        return id;
    }

    private static void saveID(SharedPreferences prefs, String id) {
        if (prefs != null) {
            // commit() writes synchronously, so the id is on disk before getAppUUid returns it.
            prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        }
    }

    public static String getImei(Context context) {
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // Without READ_PHONE_STATE the method returns null, which id() treats as empty.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }


    public static String getMacAddress(Context context) {
        String macAddress = null;
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        macAddress = (null == wifiInfo ? null : wifiInfo.getMacAddress());
        return macAddress;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return "android";
    }

    /**
     * 获取App安装包版本名
     */
    public static String getAppVersion(Context context) {
        // Falls back to "1.0" when the package is not found; getAppVersionCode uses 1 in the same
        // way.
        String version = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            version = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取App安装包版本号
     */
    public static int getAppVersionCode(Context context) {
        int version = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            version = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static boolean checkMarket(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE,
                Activity.MODE_PRIVATE);
        String marketString = prefs.getString(Market, null);

        return !TextUtils.isEmpty(marketString);
    }

    public static String getMarket(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE,
                Activity.MODE_PRIVATE);
        String marketString = prefs.getString(Market, null);
        if (TextUtils.isEmpty(marketString)) {
            // "self" stands in whenever no non-empty market is stored, so this never returns null
            // or an empty string.
            return "self";
        }
        return marketString;
    }

    public static void setMarket(Context context, String market) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE,
                Activity.MODE_PRIVATE);
        // Overwrites any earlier value; checkMarket becomes true once a non-empty string is
        // stored.
        prefs.edit().putString(Market, market).commit();
    }
}
