/*
 * Follows push notifications from each receiver to the screens they open. A JPush notification
 * opened with a link starts JpushOnClickActivity, which routes the link and then starts
 * MainActivity. A Baidu message posts a notification whose tap intent goes through LaunchActivity.
 * An order push opens login when signed out and tracking with the order item id when signed in,
 * and a vendor click through OpenClickActivity opens the main screen. Started intents are read
 * back newest first.
 */
package com.sh.wcc.view;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;

import com.sh.wcc.AppTest;
import com.sh.wcc.MyPushMessageReceiver;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.jpush.JpushOnClickActivity;
import com.sh.wcc.helper.jpush.MyJPushMessageReceiver;
import com.sh.wcc.helper.jpush.OpenClickActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.order.TrackingActivity;

import org.junit.Test;

import cn.jpush.android.api.NotificationMessage;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification opens the main screen and the screen its link routes to. */
public class PushClickTest extends AppTest {

    @Test
    public void notificationLinkOpensItsScreen() throws Exception {
        NotificationMessage message = new NotificationMessage();
        // The link sits in the notification's extras JSON under "link".
        message.notificationExtras = "{\"link\":\"https://www.shp.example/categories\"}";
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message);
        // The receiver starts the click screen from the application context, so the intent is read
        // from the application's shadow.
        Intent click = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(JpushOnClickActivity.class.getName(), click.getComponent().getClassName());

        JpushOnClickActivity activity = start(JpushOnClickActivity.class, click);
        // The routing is done once the activity finishes, so the test waits for that before
        // reading what it started.
        waitFor(activity::isFinishing);

        // Newest first: the linked category screen was started after MainActivity.
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the launch screen with the tips accepted and permissions granted, and runs it until it finishes. */
    private LaunchActivity launched(Intent tap) throws Exception {
        // The permissions and the stored show_tips let the launch screen run through without the
        // tips dialog.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StorageManager.putBoolean(app, "show_tips", true);
        LaunchActivity launch = start(LaunchActivity.class, tap);
        // Up to 200 rounds of 100 ms looper time plus a 20 ms real sleep each, stopping once the
        // launch finishes.
        for (int i = 0; i < 200 && !launch.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return launch;
    }

    @Test
    public void baiduNotificationOpensTheLaunchWithItsLink() throws Exception {
        // A type "2" message carrying a title, a description and a link; the third argument is
        // null.
        new MyPushMessageReceiver().onMessage(app, "{\"type\":\"2\",\"title\":\"新品\",\"description\":\"春季上新\","
                + "\"link\":\"https://www.shp.example/categories\"}", null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the one notification posted above is expected, so index 0 is it.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The saved intent is the one the notification's PendingIntent would deliver when tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();

        LaunchActivity launch = launched(tap);

        assertEquals(CategoryActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderPushOpensTrackingSignedInAndLoginOtherwise() throws Exception {
        // type 3: the link is the order item id
        Intent push = new Intent(app, JpushOnClickActivity.class).putExtra("PARAM_MSG_TYPE", "3").putExtra("PARAM_LINK", "9002");
        // For type "3" the link carries the order item id, here "9002".
        JpushOnClickActivity click = start(JpushOnClickActivity.class, push);
        waitFor(click::isFinishing);
        // Signed out, the order push leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(click).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The copy keeps the PARAM_MSG_TYPE and PARAM_LINK extras and only changes the target to
        // LaunchActivity.
        Intent tracking = shadowOf(launched(new Intent(push).setClass(app, LaunchActivity.class))).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), tracking.getComponent().getClassName());
        // The link value is passed on as the tracking screen's order item id.
        assertEquals("9002", tracking.getStringExtra("intent_order_item_id"));
    }

    @Test
    public void vendorPushClickOpensMain() throws Exception {
        // The click carries the vendor message JSON in the JMessageExtra extra, with empty
        // n_extras and so no link.
        Intent click = new Intent(app, OpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"42\",\"rom_type\":2,\"n_title\":\"新品\",\"n_content\":\"春季上新\",\"n_extras\":{}}");
        OpenClickActivity activity = start(OpenClickActivity.class, click);

        // With no link to route, only MainActivity is started.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
