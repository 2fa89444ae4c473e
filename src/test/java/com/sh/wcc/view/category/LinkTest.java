package com.sh.wcc.view.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shopping tests: the config loaded as the launch screen loads it, and screens opened from their links. */
public abstract class LinkTest extends AppTest {

    /** As PLaunch.asyncConfig: init (seeds the categories), load the config from the stand-in, init again. */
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
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.get();
            }
        });
    }

    /** Routes the link as a banner tap does and starts the screen it opens. */
    protected Activity open(String link) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, link);
        return next(from);
    }

    /** The shown TextView below {@code view} whose text is {@code text}. */
    protected static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
