package com.sh.wcc.smoke;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTest {
    @Test
    public void smoke() throws Exception {
        signIn();
        String[] urls = System.getProperty("urls", "").split(",");
        for (String url : urls) {
            System.out.println("######## " + url);
            stub.clearRequests();
            try {
                Activity from = Robolectric.buildActivity(Activity.class).setup().get();
                BannerUrlDispatcher.dispatch(from, url);
                Activity a = next(from);
                settle();
                System.out.println("screen: " + (a == null ? null : a.getClass().getName()));
                if (a != null) System.out.println(texts(a.getWindow().getDecorView()));
            } catch (Throwable t) {
                for (Throwable c = t; c != null; c = c.getCause()) { System.out.println("EXC " + c); StackTraceElement[] st = c.getStackTrace(); for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("    at " + st[i]); }
            }
            for (BackendStub.Recorded r : stub.requests()) System.out.println("  req " + r);
        }
    }
}
