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

}
