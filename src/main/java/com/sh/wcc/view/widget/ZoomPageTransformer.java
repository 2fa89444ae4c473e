/*
 * Page transformer that shrinks ViewPager pages, and can fade them, as they move away from the
 * centre.
 */
package com.sh.wcc.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    /**
     * Alpha for off-centre pages; the default of 1 leaves every page fully opaque.
     */
    private float MIN_ALPHA = 1.0f;
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;
    public ZoomPageTransformer() {
    }
    public ZoomPageTransformer(float alpha) {
        this.MIN_ALPHA = alpha;
    }
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);// 保证左边界缩小
            view.setAlpha(MIN_ALPHA);

        } else if (position < 1) { // [-1,1)
            // Scale falls linearly from 1 at the centre to 0.85 one page away: position 0.5 gives
            // 0.15 * 0.5 + 0.85 = 0.925.
            float scaleFactor = (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)) + MIN_SCALE;// 0.85~1.0
            if (position > 0) {
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }

            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // Alpha blends the same way; with alpha 0.5 and position 0.5 it is 0.5 + 0.5 * 0.5 =
            // 0.75.
            view.setAlpha(MIN_ALPHA + (1.0f - MIN_ALPHA) * (1 - Math.abs(position)));

        } else { // [1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);

        }
    }
}
