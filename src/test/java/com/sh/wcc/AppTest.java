package com.sh.wcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.Api;
import com.sh.wcc.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app (its WccApplication) runs against the backend stand-in with the
 * sample data in stubs/data, reached through the base URLs the settings screen stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTest {

    protected BackendStub stub;
    protected Context app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = new BackendStub(new File("stubs/data")).start();
        StorageManager.putString(app, "base_url_magento", stub.baseUrl("m"));
        StorageManager.putString(app, "base_url_app", stub.baseUrl("app"));
        StorageManager.putString(app, "base_url_search", stub.baseUrl("search"));
        StorageManager.putString(app, "base_api_url_magento", stub.baseUrl("papi"));
        Api.resetClient();
    }

    @After
    public void stopBackend() {
        if (stub != null) {
            stub.stop();
        }
    }

    /** Writes a file of a test's own data folder (an answer of the stand-in), in UTF-8. */
    protected static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a data folder of the test's own in place of stubs/data, for the base URL stored under key. */
    protected void serve(File data, String key, String prefix) throws Exception {
        stub.stop();
        stub = new BackendStub(data).start();
        StorageManager.putString(app, key, stub.baseUrl(prefix));
        Api.resetClient();
    }

    /**
     * Signs a customer in the way the login screen's success does (tokens and user info stored,
     * client reset). The login screen itself is tested in LoginActivityTest.
     */
    protected UserInfo signIn() {
        UserInfo user = new Gson().fromJson("{\"user_id\":\"1001\",\"auth_token\":\"token-1001\",\"nickname\":\"测试用户\"}", UserInfo.class);
        StorageManager.putString(app, "AUTH_TOKEN_V1", user.auth_token);
        StorageManager.putString(app, "AUTH_TOKEN_WCC_V1", user.auth_token);
        WccApplication.getInstance().saveUserInfo(user);
        Api.resetClient();
        return user;
    }

    /** Loads the config from the stand-in the way the launch presenter does (init, fetch, init). */
    protected void loadConfig() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        ConfigManager.getInstance().init(app, new ConfigManager.InitListener() {
            public void success() {
                ConfigManager.getInstance().asyncAppConfigData(new ConfigManager.LoadListener() {
                    public void success() {
                        ConfigManager.getInstance().init(app, new ConfigManager.InitListener() {
                            public void success() {
                                done.set(true);
                            }

                            public void error() {
                            }
                        });
                    }

                    public void error(String message) {
                    }
                });
            }

            public void error() {
            }
        });
        assertTrue(waitFor(done::get));
    }

    /** Routes the link as a banner tap on an open screen does, then starts the screen it chose. */
    protected Activity open(String link) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, link);
        return next(from);
    }

    /** Waits until the activity shows the text. */
    protected boolean shows(final Activity activity, final String text) throws Exception {
        return waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in on other threads). */
    protected boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Lets pending work (requests, posted messages) finish: runs the main looper until the
     * stand-in has seen no new request for a while (at most three seconds).
     */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        long quietSince = System.currentTimeMillis();
        int seen = stub.requests().size();
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            int count = stub.requests().size();
            if (count != seen) {
                seen = count;
                quietSince = System.currentTimeMillis();
            } else if (i >= 30 && System.currentTimeMillis() - quietSince >= 150) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity, lets it load, then recreates it as a rotation does. */
    protected <T extends Activity> T recreated(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        controller.recreate();
        settle();
        return controller.get();
    }

    /** Starts the activity that {@code from} started last (an explicit intent), as Android would. */
    protected Activity next(Activity from) throws Exception {
        Intent last = null;
        // Robolectric hands the most recent start first.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (last == null && intent.getComponent() != null) {
                last = intent;
            }
        }
        if (last == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
        return start(type, last);
    }

    /** The last request recorded with this method and path, or null. */
    protected BackendStub.Recorded last(String method, String path) {
        BackendStub.Recorded found = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    protected boolean requested(String method, String path) {
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    protected Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown TextView below {@code root} whose text is {@code text}, or null. */
    protected static TextView withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with that text (or the nearest clickable ancestor of it). */
    protected void click(Activity activity, String text) throws Exception {
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in:\n" + texts(activity.getWindow().getDecorView()));
        }
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        settle();
    }

    /** True when the view is shown and at least part of it lies inside the window, not cut to nothing. */
    protected static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts of the shown TextViews below {@code view}, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
