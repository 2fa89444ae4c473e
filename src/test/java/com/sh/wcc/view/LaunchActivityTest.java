/*
 * Drives the launch flow against the backend stub, using the main looper to let LaunchActivity's
 * delayed steps run. Accepting the tips dialog stores show_tips, requests the version config and
 * registers the device, then hands over to the splash screen and MainActivity, whose tabs carry
 * the config's words. Declining finishes at once with no request. With show_tips already stored
 * the dialog is skipped, so a deep link goes straight through, and the config's icon choice
 * switches the launcher alias components.
 */
package com.sh.wcc.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.main.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: tips dialog, permissions, config from the stand-in, splash, main screen; deep links. */
public class LaunchActivityTest extends AppTest {

    /** Runs the main looper, letting the app's delayed messages (launch after 500 ms) come due, until the condition holds. */
    private void advanceUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds: up to 20 s of looper time in 100 ms steps, and about 4 s of real
        // sleep that lets background work finish.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Settles once more even if the loop ran out, so the assertions see a quiet state.
        settle();
    }

    private void grantPermissions() {
        // The tests that run past the dialog call this first, so launching does not stop for these
        // three permissions.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void acceptedTipsLoadTheConfigAndOpenSplashThenMain() throws Exception {
        grantPermissions();
        LaunchActivity launch = start(LaunchActivity.class, new Intent(app, LaunchActivity.class));
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing marks the end of the launch flow, reached after the delayed launch step came
        // due.
        advanceUntil(launch::isFinishing);

        // Accepting the tips stores show_tips as true, which later launches read to skip the
        // dialog.
        assertTrue(StorageManager.getBoolean(app, "show_tips"));
        assertTrue(requested("POST", "/app/api/web/v1/appversion/checkversionsv5"));
        assertTrue(requested("POST", "/m/api/rest/wcc/devices"));
        assertTrue(launch.isFinishing());
        // the config's splash group has a link: the splash screen comes first, its skip button leads on
        Activity splash = next(launch);
        assertTrue(splash instanceof StartActivity);
        // Tapping the countdown view skips the rest of the splash.
        splash.findViewById(R.id.tvCountDown).performClick();
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        // the tab titles are the config's tab buttons, worded by its language package
        String texts = texts(main.findViewById(R.id.tab_0).getRootView());
        // The five tab titles appear in tab order, joined by newlines in the collected texts.
        assertTrue(texts, texts.contains("商店\n推荐\n分类\n购物车\n我的"));
    }

    @Test
    public void splashCountsDownInFullAgainInTheSameProcess() throws Exception {
        loadConfig();
        StartActivity first = start(StartActivity.class, new Intent(app, StartActivity.class));
        // Three seconds of looper time are enough for the default countdown of 3 to run out and
        // close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(first.isFinishing());
        // the config has no splash_skip_second: the second splash counts down from 3 again
        StartActivity second = start(StartActivity.class, new Intent(app, StartActivity.class));
        // The countdown restarts at 3 rather than continuing from the first splash's state.
        assertEquals("跳过 3 ", ((TextView) second.findViewById(R.id.tvCountDown)).getText().toString());
    }

    @Test
    public void declinedTipsFinishWithoutLoading() throws Exception {
        // No permissions are granted here; the dialog is declined before they would matter.
        LaunchActivity launch = start(LaunchActivity.class, new Intent(app, LaunchActivity.class));
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        assertTrue(launch.isFinishing());
        // Declining leaves show_tips false, so the dialog would be shown again next time.
        assertFalse(StorageManager.getBoolean(app, "show_tips"));
        assertFalse(requested("POST", "/app/api/web/v1/appversion/checkversionsv5"));
    }

    @Test
    public void deepLinkOpensItsScreenOverMain() throws Exception {
        grantPermissions();
        // Storing show_tips as true up front means no dialog is clicked in this test.
        StorageManager.putBoolean(app, "show_tips", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wcc://www.shp.example/categories"), app, LaunchActivity.class);
        LaunchActivity launch = start(LaunchActivity.class, intent);
        advanceUntil(launch::isFinishing);

        // the main screen is started first, the linked screen over it
        Intent linked = shadowOf(launch).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // Starting the linked intent shows the category screen really loads its data; 女士 comes
        // from the stub's category answer.
        Activity screen = start(CategoryActivity.class, linked);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("女士"));
    }

    @Test
    public void defaultIconSwitchesTheEventIconOff() throws Exception {
        grantPermissions();
        StorageManager.putBoolean(app, "show_tips", true);
        PackageManager pm = app.getPackageManager();
        ComponentName event = new ComponentName(app, "com.sh.wcc.icon.ActivityEvent");
        // left on by an earlier launch whose config asked for the event icon
        pm.setComponentEnabledSetting(event, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        LaunchActivity launch = start(LaunchActivity.class, new Intent(app, LaunchActivity.class));
        advanceUntil(launch::isFinishing);

        assertTrue(launch.isFinishing());
        // With a config that asks for the default icon, the event alias ends up disabled and the
        // default alias enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(event));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "com.sh.wcc.icon.ActivityDefault")));
    }
}
