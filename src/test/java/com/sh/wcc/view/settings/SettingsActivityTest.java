/*
 * Runs the settings screen's actions against the recorded backend and checks what they leave
 * behind: files, toasts, login state, started activities and services, and Api's base URLs.
 * Private helpers open the screen, click a view found by its text, and accept the latest
 * AlertDialog. After accepting, they drain the main looper so the confirmed action runs before the
 * next assertion. Tests that need their own responses write files into a temporary folder and
 * serve it for a base URL key.
 */
package com.sh.wcc.view.settings;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clear cache, update check and download, environment switch, sign out. */
public class SettingsActivityTest extends AppTest {

    /**
     * Holds the version reply and the downloadable file for the update test; it is removed after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsActivity settings() throws Exception {
        return start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    private void click(SettingsActivity settings, String text) {
        withText(settings.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Pressing the positive button only queues work on the main thread; idling the main looper
     * runs it, so callers can assert right after.
     */
    private static void confirm() {
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void clearCache() throws Exception {
        // A 2048-byte file in the image cache dir gives the cache size something nonzero to show
        // and to delete.
        File cached = new File(SdcardManager.getImageCacheDir(app), "img.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingsActivity settings = settings();
        // The size is filled in after start, so this waits for non-empty text before clicking it.
        assertTrue(waitFor(() -> ((TextView) settings.findViewById(R.id.cache_size)).getText().length() > 0));

        settings.findViewById(R.id.cache_size).performClick();
        confirm();
        assertTrue(waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cached.exists());
    }

    @Test
    public void updateCheckAnswersCurrentVersionIsNew() throws Exception {
        SettingsActivity settings = settings();
        click(settings, "检查更新");
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(requested("GET", "/m/api/rest/wcc/appverison/1/android"));
    }

    @Test
    public void updateDownloadsFromTheStandIn() throws Exception {
        File data = tmp.newFolder("data");
        serve(data, "base_url_magento", "m");
        // The reply offers an optional update whose url points at a file served from the same
        // backend under files.
        write(data, "m/api/rest/wcc/appverison/1/android/GET.json", "{\"result\":true,\"show_hint\":true,\"version_force\":false,\"version_message\":\"新版本\","
                + "\"url\":\"" + stub.baseUrl("files") + "wconcept.apk\"}");
        File apk = new File(data, "files/wconcept.apk/GET.json");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[4096]);

        // The service is built directly and registered for binding, so the screen's bind reaches
        // this instance. Its onStartCommand is then called by hand with the intent the screen
        // started.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        shadowOf(WccApplication.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(app, UpdateService.class), service.onBind(null));
        SettingsActivity settings = settings();
        click(settings, "检查更新");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AlertDialog));
        confirm();
        Intent started = shadowOf(settings).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());

        service.onStartCommand(started, 0, 1);
        // Seeing this request proves the download reached the served file before its outcome is
        // checked.
        assertTrue(waitFor(() -> requested("GET", "/files/wconcept.apk")));
        // not an APK signed like the app: the file is dropped and the dialog closed with the error
        assertTrue(waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(SdcardManager.getRootFilePath(), "wconept.apk").exists());
    }

    @Test
    public void environmentSwitchTakesEffectAfterRestart() throws Exception {
        signIn();
        SettingsActivity settings = settings();
        // the screen keeps its environment panel hidden; the switch behind it is what is tested here
        settings.findViewById(R.id.config_host_layout).setVisibility(View.VISIBLE);
        // Choosing the test environment signs the user out and finishes the screen; the new URLs
        // are read only when initProviderConfig runs again.
        click(settings, "测试环境");
        assertEquals("切换成功, 请重新启动APP", ShadowToast.getTextOfLatestToast());
        assertFalse(WccApplication.isLogin());
        assertTrue(settings.isFinishing());

        // the start reads the stored base URLs (WccApplication.onCreate)
        Api.initProviderConfig();
        // After the reload, the web, app and search URLs point at the test hosts while
        // base_api_app stays on the papi host. The endpoint is the web URL without its trailing
        // slash.
        assertEquals("https://web-test.shop.example/", Api.base_url_magento);
        assertEquals("https://app-test.shop.example/", Api.base_url_app);
        assertEquals("https://search-test.shop.example/", Api.base_url_search);
        assertEquals("https://papi.shop.example/", Api.base_api_app);
        assertEquals("https://web-test.shop.example", Api.getEndPoint());
    }

    @Test
    public void signOut() throws Exception {
        signIn();
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutBtn).getVisibility());
        settings.findViewById(R.id.logoutBtn).performClick();
        confirm();
        assertFalse(WccApplication.isLogin());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked for tab 0; the -1 default makes a missing extra fail this
        // check.
        assertEquals(0, main.getIntExtra("PARAM_TAB_INDEX", -1));
    }

    @Test
    public void logOutAccount() throws Exception {
        // Before sign-in the cancel-account row is GONE. The test then signs in, sets a mobile
        // number and saves the user before opening a fresh screen.
        assertEquals(View.GONE, settings().findViewById(R.id.lvlogoutInfo).getVisibility());
        signIn().mobile = "13800138000";
        WccApplication.getInstance().saveUserInfo(WccApplication.getInstance().getUserInfo());
        SettingsActivity settings = settings();
        settings.findViewById(R.id.lvlogoutInfo).performClick();
        // The row opens an intermediate screen, whose own row with the same id opens the cancel
        // screen.
        android.app.Activity itunes = next(settings);
        itunes.findViewById(R.id.lvlogoutInfo).performClick();
        android.app.Activity logout = next(itunes);
        assertTrue(requested("GET", "/papi/u/v1/customer/logout/apply/check"));
        // 13800138000 is shown with its first three and last four digits around four asterisks.
        assertEquals("注销账号138****8000", ((TextView) logout.findViewById(R.id.tvLogOutName)).getText().toString());

        TextView button = logout.findViewById(R.id.btnLogOutAccount);
        button.performClick();
        confirm();
        // After the confirmed apply request, the button text changes and the button is disabled.
        assertTrue(waitFor(() -> "申请已提交，等待系统注销".equals(button.getText().toString())));
        assertTrue(requested("GET", "/papi/u/v1/customer/logout/apply"));
        assertFalse(button.isEnabled());
    }

    @Test
    public void about() throws Exception {
        SettingsActivity settings = settings();
        click(settings, "关于我们");
        android.app.Activity about = next(settings);
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.findViewById(R.id.privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals("com.sh.wcc.view.WebPageActivity", page.getComponent().getClassName());
        // The privacy entry opens WebPageActivity with BannerUrlDispatcher.PRIVACY as its url
        // extra.
        assertEquals(com.sh.wcc.helper.BannerUrlDispatcher.PRIVACY, page.getStringExtra("url"));
    }
}
