/*
 * Base click listener that passes a click on to onNoDoubleclick only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last click it passed on.
 */
package com.sh.wcc.view.cart;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

/**
 * 防止 用户连续点击事件
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME =1000 ;
    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The check is strictly greater: for clicks at 5000, 5800 and 6001 ms, only 5000 and 6001
        // pass, because ignored clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleclick(v);
        }
    }

    protected abstract void onNoDoubleclick(View v);
}
