/*
 * Shows the points rule as one image named by the app config entry for the rule. If no such entry
 * exists, the screen stays empty and no progress is shown. Otherwise a background thread downloads
 * the image over HttpURLConnection, decodes it to a bitmap and posts it to the ImageView on the UI
 * thread. Each outcome (decoded image, non-200 status or exception) dismisses the progress
 * indicator on the UI thread.
 */
package com.sh.wcc.view.account.point;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.view.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PointRuleActivity extends BaseActivity {
    private ImageView iv_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_rule_view);
        initToolBar(getString(R.string.point_rule));
        initview();
    }

    private void initview() {
        iv_img = (ImageView) findViewById(R.id.iv_img);
        final AppImage appImage = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "acount_point_rule");
        // Returning before showProgress means no progress indicator is left waiting to be
        // dismissed.
        if (appImage == null)
            return;
        showProgress();
        // the rule image is downloaded off the UI thread and shown once decoded
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    // The configured image value is turned into a full address by
                    // WccConfigDispatcher before the URL is built.
                    String wccImageUrl = WccConfigDispatcher.getWccImageUrl(appImage.getImage());
                    URL url = new URL(wccImageUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only a 200 response is read; any other status just closes the progress view.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        // decodeStream returns null when the data is not an image, and
                        // setImageBitmap(null) then leaves the view empty.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Views may only be touched on the UI thread, so the bitmap is handed over
                        // with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_img.setImageBitmap(bitmap);
                                dismissProgress();
                            }
                        });
                    } else {
                        dismissProgressOnUiThread();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    dismissProgressOnUiThread();
                } finally {
                    // Runs on every path: the stream is closed before the connection is released,
                    // and a close error is ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }.start();
    }

    /**
     * Used from the download thread, which cannot touch the progress view directly.
     */
    private void dismissProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }
}
