package com.sh.wcc.view.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls always take the same time, whatever duration the caller asks for. Set
 * into a ViewPager's mScroller field, it fixes the page switch time.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 300;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
