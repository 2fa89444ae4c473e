/*
 * Reuses the parent's countdown layout and only changes boxColor. The parent constructor reads
 * that colour, so the override must not depend on fields.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The bargain (kanjia) countdown: LimitedCountDownTimerView with red boxes.
 */
public class RushBuyCountDownTimerView extends LimitedCountDownTimerView {

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int boxColor() {
        return Color.parseColor("#fd5158");
    }
}
