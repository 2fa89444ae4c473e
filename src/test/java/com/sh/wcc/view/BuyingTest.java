package com.sh.wcc.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Base of the buying area's tests: opens screens the way the app's links do. */
public abstract class BuyingTest extends AppTest {

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view with the id in the nearest ancestor of {@code view} (itself included) that holds one. */
    protected static View near(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity's web page (the screens of the sales pages show the shop's web page). */
    protected static WebView page(Activity activity) {
        return (WebView) activity.findViewById(com.sh.wcc.R.id.webview);
    }

    /** The page has loaded, as the WebView reports it to the screen. */
    protected void pageLoaded(WebView page) throws Exception {
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        settle();
    }

    /** The user taps a link in the page: the screen decides where it goes. */
    protected void tap(WebView page, String url) throws Exception {
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        settle();
    }

    /** The title bar's share icon is shown (set once the page's share info came). */
    protected static boolean shareIcon(Activity activity) {
        return ((android.widget.ImageView) activity.findViewById(com.sh.wcc.R.id.right_image_btn)).getDrawable() != null;
    }

    /** The class name of the screen the activity started last, or null. */
    protected static String started(Activity activity) {
        Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected BackendStubRequests sent(String method, String path) {
        return new BackendStubRequests(stub, method, path);
    }

    /** The bodies and queries of the recorded requests for one method and path. */
    protected static class BackendStubRequests {
        public final StringBuilder all = new StringBuilder();
        public int count;

        BackendStubRequests(com.sh.wcc.stub.BackendStub stub, String method, String path) {
            for (com.sh.wcc.stub.BackendStub.Recorded r : stub.requests()) {
                if (r.method.equals(method) && r.path.equals(path)) {
                    count++;
                    all.append(r.query).append(' ').append(r.body).append('\n');
                }
            }
        }

        @Override
        public String toString() {
            return all.toString();
        }
    }
}
