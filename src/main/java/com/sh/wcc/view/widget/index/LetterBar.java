package com.sh.wcc.view.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of the letters A to Z and "#", spread evenly over the view's height.
 * Touching or sliding over it reports the letter under the finger; the touched letter is
 * highlighted while the finger is down.
 */
public class LetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_TEXT = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#fd5158");
    private static final int COLOR_PRESSED_BG = Color.parseColor("#22000000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedIndex = -1;
    private OnLetterSelectListener onLetterSelectListener;

    public LetterBar(Context context) {
        super(context);
        init();
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterSelectListener(OnLetterSelectListener onLetterSelectListener) {
        this.onLetterSelectListener = onLetterSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes it, the bar is 20dp wide and as tall as the letters need.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (20 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (LETTERS.length * mPaint.getFontSpacing())
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedIndex >= 0) {
            canvas.drawColor(COLOR_PRESSED_BG);
        }
        float cellHeight = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineOffset = cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelectedIndex ? COLOR_SELECTED : COLOR_TEXT);
            mPaint.setFakeBoldText(i == mSelectedIndex);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, mPaint);
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cellHeight = cellHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (cellHeight <= 0) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                boolean isTouchDown = event.getAction() == MotionEvent.ACTION_DOWN;
                // While sliding, a letter is reported once each time the finger enters it.
                if (isTouchDown || index != mSelectedIndex) {
                    mSelectedIndex = index;
                    invalidate();
                    if (onLetterSelectListener != null) {
                        onLetterSelectListener.onLetterSelect(index, LETTERS[index], isTouchDown);
                    }
                }
                if (isTouchDown) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnLetterSelectListener {
        /**
         * @param index       position of the letter in the bar, 0 for "A"
         * @param letter      the letter, or "#"
         * @param isTouchDown true for the letter first touched, false for ones slid onto after
         */
        void onLetterSelect(int index, String letter, boolean isTouchDown);
    }
}
