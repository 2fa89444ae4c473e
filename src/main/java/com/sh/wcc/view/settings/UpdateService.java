/*
 * Downloads an update APK named by the starting intent into a fixed file and shows a progress
 * notification while it loads. On success it hands the file to the system installer, but only if
 * the file's package name and signature set match the running app. onStartCommand prepares the
 * file and calls createNotification before downloadUpdateFile, because the download callbacks read
 * mNotificationManager and notificationBuilder. A bound client reaches the service through
 * UpdateBinder and registers an OnProgressListener to mirror progress, errors and completion. Each
 * download outcome cancels the notification and stops the service.
 */
package com.sh.wcc.view.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.OkHttpClientManager;
import com.sh.wcc.view.main.MainActivity;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {
    /**
     * Serves as both the notification id and the PendingIntent request code, so every notify and
     * cancel call targets the one download notification.
     */
    private final int NOTIFY_ID = 1;
    /**
     * Intent extra key under which the caller passes the download URL.
     */
    public static final String DOWNLOAD_URL = "Key_Down_Url";
    /**
     * Static, so it is shared across service instances and overwritten on each start command.
     */
    private static String down_url;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager mNotificationManager = null;
    /**
     * Set by a bound client and may stay null, so every call on it is null-checked first.
     */
    private OnProgressListener onProgressListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and all of them point to this same service instance.
        return new UpdateBinder();
    }

    public class UpdateBinder extends Binder {

        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    /**
     * 下载进度接口回调
     */
    public interface OnProgressListener{
        /**
         * 下载进度
         * @param read 已下载数
         * @param total 总数
         */
        void onProgress(int read, int total);

        /**
         * 下载完毕,关闭页面
         * @param istrue
         */
        void closeView(boolean istrue);

        /**
         * 下载出错
         */
        void onError();
    }

    /**
     * 设置下载进度接口回调
     * @param onProgressListener
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        // Passing null detaches the client, and the download callbacks then skip the listener.
        this.onProgressListener = onProgressListener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        try {
            // A null intent throws here and lands in the catch below, which shows the
            // storage-permission toast and stops the service.
            down_url = intent.getStringExtra(DOWNLOAD_URL);
            String fileName = "wconept.apk";

            // The APK always goes to the same name under the root path, so a leftover file from an
            // earlier run is deleted first. createNewFile then reports whether the location can be
            // written.
            File file = new File(SdcardManager.getRootFilePath(), fileName);
            if (file.exists())
                file.delete();
            // The notification is created before the download starts because the download
            // callbacks use the manager and builder set up there.
            if(file.createNewFile()){
                createNotification();
                downloadUpdateFile(down_url, file.getAbsolutePath());
            }else {
                Utils.showToast(this,"请允许文件存储权限后重试");
                stopSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this,"请允许文件存储权限后重试");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装应用
     * @param apkPath
     */
    private void installApk(String apkPath) {
        File file  =  new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // From API 24 the installer gets a content URI from the app's FileProvider with read
        // permission granted, since handing a file URI to another app there throws. Older versions
        // get the plain file URI. The authority must match a provider declared as the package name
        // plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri contentUri = FileProvider
                    .getUriForFile(
                            getApplicationContext(),
                            getApplicationContext().getPackageName() + ".fileprovider",
                            file);
            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     * @param apkPath
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        // Returns false on any failure: an unreadable archive, missing signatures, a different
        // package name, or any exception.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the signatures as sets, so order does not matter; an archive with two
            // certificates matches only if the installed app has exactly those two.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Highest whole percent shown so far in the notification; it is reset for each download.
     */
    int oldProgress = 0;
    /**
     * 创建通知栏
     *
     */
    public void createNotification() {
        oldProgress = 0;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //适配8.0，否则通知不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs a channel. Creating it again on each download
            // is harmless, because an existing channel id keeps its settings.
            NotificationChannel mChannel = new NotificationChannel("channel01", "channel01_name", NotificationManager.IMPORTANCE_DEFAULT);
            // 开启指示灯
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 关闭提示音
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationManagerCompat.from(this).areNotificationsEnabled();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PARAM_TAB_INDEX", 0);
        VdsAgent.onPendingIntentGetActivityShortBefore(this, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with request code NOTIFY_ID reuses one PendingIntent and refreshes
        // its extras. Tapping the notification opens MainActivity at tab 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(this, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // setOngoing stops the user from swiping the notification away, so it is removed only by
        // the cancel calls in the download callbacks.
        notificationBuilder = new NotificationCompat.Builder(this, "channel01").setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.notify_icon).setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载,请稍后...")
                .setWhen(System.currentTimeMillis())
                .setTicker("正在下载,请稍后...")
                .setAutoCancel(true)
                .setOngoing(true)
                .setChannelId("channel01")
                .setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(NOTIFY_ID, notification);
        VdsAgent.onNotify(mNotificationManager, NOTIFY_ID, notification);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     *            Url
     * @param savePath
     */
    public void downloadUpdateFile(String downloadUrl, String savePath) {
        OkHttpClientManager.downloadAsyn(downloadUrl, savePath,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed download the notification is removed, the listener is told,
                        // and the service stops.
                        mNotificationManager.cancel(NOTIFY_ID);
                        if(onProgressListener!=null){
                            onProgressListener.onError();
                        }
                        UpdateService.this.stopSelf();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is the saved file's path.
                        mNotificationManager.cancel(NOTIFY_ID);
                        // A missing path, or a package whose name or signatures differ from this
                        // app, is deleted rather than installed and is reported as an error.
                        if (response == null || !isSignedLikeThisApp(response)) {
                            if (response != null) {
                                new File(response).delete();
                            }
                            if(onProgressListener!=null){
                                onProgressListener.onError();
                            }
                            UpdateService.this.stopSelf();
                            return;
                        }
                        // On success the install screen is started, then the client is told to
                        // close its view, then the service stops.
                        installApk(response);

                        if(onProgressListener!=null){
                            onProgressListener.closeView(true);
                        }
                        UpdateService.this.stopSelf();
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        // Float math avoids integer division truncating to zero before the
                        // multiply. For example, 512 of 2048 gives 0.25 * 100 = 25.
                        int rate = (int) (1.0f * progress / total * 100);
                        // Only a rising percent rebuilds and re-posts the notification, so
                        // repeated callbacks at 25 post once.
                        if (rate > oldProgress) {
                            oldProgress = rate;
                            notificationBuilder.setProgress(100,
                                    rate, false);
                            notificationBuilder.setContentInfo(rate+"%");
                            Notification notification = notificationBuilder.build();
                            mNotificationManager.notify(NOTIFY_ID, notification);
                            VdsAgent.onNotify(mNotificationManager, NOTIFY_ID, notification);
                        }
                        // The listener gets the raw progress and total on every callback, not only
                        // when the percent changes.
                        if(onProgressListener!=null){
                            onProgressListener.onProgress(progress, total);
                        }
                    }

                });
    }
}
