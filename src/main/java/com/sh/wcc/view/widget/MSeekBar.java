package com.sh.wcc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * SeekBar that shows a text bubble above its thumb (the bargain's current price). The bubble is
 * red while the bargain is live (status 1 to 3) and grey otherwise. Space for it is kept above
 * the track.
 */
public class MSeekBar extends AppCompatSeekBar {

    private static final int COLOR_ACTIVE = Color.parseColor("#fd5158");
    private static final int COLOR_ENDED = Color.parseColor("#999999");

    private String mText;
    private int mStatus;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final RectF mBubble = new RectF();
    private int mBubblePadding;
    private int mBubbleHeight;

    public MSeekBar(Context context) {
        super(context);
        init();
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mBubblePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        mBubbleHeight = fm.bottom - fm.top + 2 * mBubblePadding;
        // The bubble is drawn in the top padding, above the track and thumb.
        setPadding(getPaddingLeft(), getPaddingTop() + mBubbleHeight + mBubblePadding,
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Display only: the progress comes from the server, not from the user's finger.
        return false;
    }

    /**
     * Sets the bubble text and the bargain status that picks its colour.
     */
    public void setmText(String text, int status) {
        mText = text;
        mStatus = status;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null || mText.length() == 0) {
            return;
        }
        Drawable thumb = getThumb();
        float centerX;
        if (thumb != null) {
            centerX = getPaddingLeft() - getThumbOffset() + thumb.getBounds().centerX();
        } else {
            int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            centerX = getPaddingLeft() + trackWidth * getProgress() / (float) Math.max(1, getMax());
        }
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        float bubbleWidth = mTextBounds.width() + 2 * mBubblePadding;
        // Kept inside the view at both ends of the track.
        float left = Math.max(0, Math.min(getWidth() - bubbleWidth, centerX - bubbleWidth / 2));
        mBubble.set(left, 0, left + bubbleWidth, mBubbleHeight);
        mBubblePaint.setColor(mStatus >= 1 && mStatus <= 3 ? COLOR_ACTIVE : COLOR_ENDED);
        canvas.drawRoundRect(mBubble, mBubbleHeight / 2f, mBubbleHeight / 2f, mBubblePaint);
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        canvas.drawText(mText, left + mBubblePadding - mTextBounds.left,
                mBubblePadding - fm.top, mTextPaint);
    }
}
