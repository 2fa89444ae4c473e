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
