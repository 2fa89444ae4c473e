package com.sh.wcc.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.view.LaunchActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README): opens the launcher as a user would, against the
 * backend stand-in, accepts the first-run dialogs, grants the permissions asked, follows each
 * screen the app opens, prints its texts and writes a screenshot to target/start/.
 * An optional deep link comes in as -Dlink=wcc://...
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        Intent intent = new Intent(app, LaunchActivity.class);
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        Activity activity = start(LaunchActivity.class, intent);
        for (int screen = 1; activity != null && screen <= 8; screen++) {
            for (int i = 0; i < 4 && (answerDialog() | grantAsked(activity)); i++) {
                settle();
            }
            settle();
            // lets the screen's timers (launch message, splash countdown) run, as time passes on a phone
            for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settle();
            }
            report(activity, new File(out, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = next(activity);
        }
    }

    /** Grants the permissions the activity asked for, as the user would; false when none was asked. */
    private boolean grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || asked == request) {
            return false;
        }
        asked = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("permissions granted: " + java.util.Arrays.toString(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private ShadowActivity.PermissionsRequest asked;

    /** Presses the positive button of a shown dialog; false when none is shown. */
    private boolean answerDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()).replace('\n', ' '));
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.dismiss();
        }
        return true;
    }

    private void report(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println(texts(root));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + png);
        }
    }
}
