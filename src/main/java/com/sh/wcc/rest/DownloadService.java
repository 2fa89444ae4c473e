/*
 * Downloads an APK from the "url" extra of its start intent through the system DownloadManager,
 * saving it as shopfront.apk in the app's external cache directory. A receiver for
 * ACTION_DOWNLOAD_COMPLETE checks that the finished download's id matches the one this service
 * enqueued, then opens the file with the package installer and stops the service. Each start
 * command replaces the receiver, and onDestroy unregisters it.
 */
package com.sh.wcc.rest;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;

public class DownloadService  extends Service {

    public DownloadService() {

    }


    /**
     * Holds only the current receiver; each start command unregisters the old one before creating
     * a new one.
     */
    private BroadcastReceiver receiver;

    /**
     * Holds only the id from the latest enqueue, so after repeated starts only the most recent
     * download opens the installer.
     */
    private long downloadId;
    private DownloadManager dm;



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);

        final String filePath = new File(getExternalCacheDir(), "shopfront.apk").getAbsolutePath();

        // Unregistering first keeps more than one completion receiver from staying registered at
        // the same time.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);

                // The default is -1 when the broadcast carries no download id; completions of
                // other downloads fail the check below and are ignored.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }

                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                startActivity(installIntent);

                // Stopping here leads to onDestroy, which unregisters this receiver.
                stopSelf();


            }
        };

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // A null intent reaches this point when the system restarts the sticky service; the
        // receiver registered above is removed again through stopSelf and onDestroy.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        {
            String url = intent.getStringExtra("url");
            startDownload(url, filePath);
        }


        // START_STICKY lets the system restart the service after it is killed, which is why the
        // null-intent branch above exists.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void startDownload(String url, String path) {
        // The returned id is kept in downloadId so the receiver can tell this download's
        // completion apart from others.
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationUri(Uri.fromFile(new File(path)));
        downloadId = dm.enqueue(request);
    }

}
