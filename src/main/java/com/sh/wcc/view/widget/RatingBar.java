/*
 * Draws five stars in code and keeps the rating as a float clamped to 0..5. onMeasure proposes a
 * default size. onDraw splits the padded width into five equal cells and fills as many stars as
 * the rounded rating. onTouchEvent maps the finger's x position to a cell. Ratings passed to
 * setStar stay silent, while touch changes reach the OnRatingChangeListener as whole numbers.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars drawn in code. When clickable, touching or dragging over the row sets the
 * rating to the whole number of stars up to the finger and reports each change.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#D9D9D9");

    /**
     * May be fractional when set through setStar, but drawing rounds it: Math.round(2.5f) is 3, so
     * 2.5 shows three filled stars.
     */
    private float mStar = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Shows the given number of stars, clamped to 0..5, without calling the listener.
     */
    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes the size, a star is 24dp with 8dp between stars.
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (24 * density);
        int gap = (int) (8 * density);
        // resolveSize keeps this size unless the spec is EXACTLY or a smaller AT_MOST. At density
        // 2 the default content width is 5 * 48 + 4 * 16 = 304 px.
        int width = resolveSize(STAR_COUNT * starSize + (STAR_COUNT - 1) * gap
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = cellWidth();
        // A star takes 75% of its cell width but is never taller than the padded height, so a
        // short view shrinks the stars rather than clipping them.
        float size = Math.min(cellWidth * 0.75f, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2f;
            mPaint.setColor(i < Math.round(mStar) ? COLOR_FILLED : COLOR_EMPTY);
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    private void buildStar(float cx, float cy, float outer) {
        // Ten points alternating between the outer radius and 0.4 of it, starting at the top.
        mStarPath.reset();
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Steps of 36 degrees. The -90 degree offset points the first outer vertex straight
            // up, because y grows downward on a Canvas.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cellWidth = cellWidth();
                // Before layout the width is 0. The event is still consumed, but the rating is
                // left alone.
                if (cellWidth <= 0) {
                    return true;
                }
                // Touching anywhere in a star's cell selects up to and including that star.
                int star = (int) ((event.getX() - getPaddingLeft()) / cellWidth) + 1;
                // Touches in the left padding give one star and touches past the right edge give
                // five. A touch can never clear the rating to 0. With 60 px cells and no padding,
                // x = 130 gives 130 / 60 = 2, plus 1, so star 3.
                star = Math.max(1, Math.min(STAR_COUNT, star));
                if (star != mStar) {
                    setStar(star);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Once the row owns the gesture, this keeps a scrolling parent from taking the
                    // later moves away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ration);
    }
}
