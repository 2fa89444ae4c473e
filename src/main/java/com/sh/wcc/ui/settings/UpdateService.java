/*
 * Downloads an update APK in the background and shows a notification while it runs. onStartCommand
 * reads the download address from the start intent and recreates an empty target file in the
 * download directory. It then posts the notification and hands the file path to FileDownloader
 * with a DownloadCallback bound to this service. showNotification leaves the builder, manager and
 * progress fields set. installApk opens the package installer on a file path, and any failure
 * while preparing the file stops the service.
 */
package com.sh.wcc.ui.settings;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sh.wcc.R;
import com.sh.wcc.util.StorageUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.FileDownloader;
import com.sh.wcc.ui.main.MainActivity;

import java.io.File;

public class UpdateService extends Service {
  /**
   * One fixed id, so each notify call with it replaces the same notification instead of adding
   * another.
   */
  private final int notificationId = 1;
  NotificationCompat.Builder notificationBuilder;
  NotificationManager notificationManager = null;
  private Intent updateIntent = null;
  private PendingIntent pendingIntent = null;
  int progress = 0;
  /**
   * Static, so it is shared by every instance and keeps the last address received.
   */
  private static String downloadUrl;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  final void installApk(String filePath) {
    // The path becomes a file Uri, and the APK MIME type lets the system route this view intent to
    // the package installer.
    Uri uri = Uri.fromFile(new File(filePath));
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is required because a Service has no activity task to start into.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    startActivity(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      downloadUrl = intent.getStringExtra("Key_Down_Url");
      File file = new File(StorageUtils.getDownloadDir(), "wconept.apk");
      // An old download is deleted first so createNewFile can succeed; it returns false while the
      // file still exists.
      if (file.exists()) {
        file.delete();
      }
      if (file.createNewFile()) {
        showNotification();
        downloadApk(downloadUrl, file.getAbsolutePath());
      } else {
        ToastUtils.show(this, "请允许文件存储权限后重试");
        stopSelf();
      }
    } catch (Exception e) {
      // Errors, including a null start intent, are only printed, and the service then stops
      // itself.
      e.printStackTrace();
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  public void showNotification() {
    progress = 0;
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras;
    // tapping opens MainActivity in a cleared task.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

    notificationBuilder = new NotificationCompat.Builder(this).setLargeIcon(largeIcon).setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getString(R.string.app_name)).setContentText("正在下载,请稍后...").setWhen(System.currentTimeMillis())
        .setTicker("正在下载,请稍后...").setAutoCancel(true).setContentIntent(contentIntent);
    notificationManager.notify(notificationId, notificationBuilder.build());
  }

  public void downloadApk(String path, String filePath) {
    FileDownloader.download(path, filePath, new DownloadCallback(this));
  }
}
