package com.sh.wcc.view.main.tab.event;

import android.app.Activity;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Base of the content area's tests: opens screens through their links, as the app does. */
public abstract class ContentTest extends AppTest {

    @After
    public void dropTabs() {
        EventTabs.clear();
    }

    /** Routes the link through BannerUrlDispatcher from a screen and starts what it opened. */
    protected Activity open(String link) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(host, link);
        return next(host);
    }

    protected boolean shows(final Activity activity, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Clicks the shown text's nearest clickable view (itself or a parent), as a tap on it would. */
    protected static void tap(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
