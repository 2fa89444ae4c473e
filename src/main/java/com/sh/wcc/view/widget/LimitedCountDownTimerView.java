/*
 * Builds a horizontal countdown row in code: a day label, then hour, minute and second boxes
 * joined by colon labels. init adds the children in that fixed order, so the day label is the
 * first view and the three boxes are the second, fourth and sixth. setTime is the only way to
 * update the text. It shows or hides the day label and pads each unit through twoDigits.
 * Subclasses change the colour of the boxes, colons and day text by overriding boxColor.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown display built in code: "N天" (only while days remain), then hours, minutes and
 * seconds as two-digit boxes separated by colons. The caller ticks it with setTime.
 */
public class LimitedCountDownTimerView extends LinearLayout {

    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;

    public LimitedCountDownTimerView(Context context) {
        super(context);
        init();
    }

    public LimitedCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvDay = new TextView(getContext());
        tvDay.setTextColor(boxColor());
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvDay.setPadding(0, 0, dp(4), 0);
        tvDay.setVisibility(GONE);
        addView(tvDay);
        tvHour = addBox();
        addColon();
        tvMinute = addBox();
        addColon();
        tvSecond = addBox();
        // Starts at 00:00:00 with the day label hidden, so the row has content before the caller's
        // first tick.
        setTime(0, 0, 0, 0);
    }

    /** Background colour of the number boxes. */
    protected int boxColor() {
        // init calls this while the superclass constructor is still running, so an override runs
        // before the subclass's own fields are set and must not depend on them.
        return Color.parseColor("#333333");
    }

    private TextView addBox() {
        TextView box = new TextView(getContext());
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        box.setGravity(Gravity.CENTER);
        box.setPadding(dp(3), dp(1), dp(3), dp(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(boxColor());
        bg.setCornerRadius(dp(2));
        box.setBackgroundDrawable(bg);
        addView(box);
        return box;
    }

    private void addColon() {
        TextView colon = new TextView(getContext());
        colon.setText(":");
        colon.setTextColor(boxColor());
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        colon.setPadding(dp(2), 0, dp(2), 0);
        addView(colon);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest pixel: at density 1.5, dp(3) is (int)(4.5
        // + 0.5) = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the remaining time; the day label is hidden when day is 0 or less.
     */
    public void setTime(int day, int hour, int minute, int second) {
        if (day > 0) {
            tvDay.setText(day + "天");
            tvDay.setVisibility(VISIBLE);
        } else {
            tvDay.setVisibility(GONE);
        }
        tvHour.setText(twoDigits(hour));
        tvMinute.setText(twoDigits(minute));
        tvSecond.setText(twoDigits(second));
    }

    static String twoDigits(int value) {
        // Negative values show as 00. %02d only pads, so 125 stays 125 rather than being cut to
        // two digits.
        return String.format(Locale.US, "%02d", Math.max(0, value));
    }
}
