/*
 * Lays out the first non-header child to fill the padded area, places the header just above it,
 * and moves both with translationY during a pull. onInterceptTouchEvent claims a gesture only when
 * the content is at its top and the finger has moved down past the touch slop. onTouchEvent then
 * turns the drag into pullDistance. That field is the shared state: setPullDistance pushes it to
 * both views and to the listener, and animateBack drives it to zero. The refreshing flag blocks
 * new pulls from the moment a release calls onRefresh until setRefreshing(false).
 */
package com.sh.wcc.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-down layout with a custom header. It holds one content view; when the content is at its
 * top, dragging down moves it down by half the finger's travel and reveals the header above
 * it. Letting go further down than the header's height calls onRefresh; the content then slides
 * back. The listener also hears every pull distance and whether letting go would refresh.
 * Content whose scrolling the layout cannot see reports its offset through setTopHeight.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final int RETURN_DURATION = 200;

    private View headerView;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    /**
     * Any value above 0 counts as scrolled and blocks pulling, even when the target itself cannot
     * scroll up.
     */
    private int topHeight;
    private int pullDistance;
    private boolean pullEnable;

    private final int touchSlop;
    private float initialDownY;
    private boolean isBeingDragged;
    private ValueAnimator returnAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A header swapped in mid-pull gets the current translation, so it lines up with the
            // moved content.
            view.setTranslationY(pullDistance);
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends (false) or marks (true) a refresh. Ending it slides the content back to the top.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            animateBack();
        }
    }

    /**
     * How far the content is scrolled from its top, in pixels; pulling starts only at 0.
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    private View getTarget() {
        // The content is the first child that is not the header. With no such child,
        // onInterceptTouchEvent never claims a gesture.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return topHeight > 0 || (target != null && target.canScrollVertically(-1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so under wrap_content the layout still fills
        // the largest size allowed. The header is measured UNSPECIFIED in height so it can be as
        // tall as its content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // Just above the content; the pull's translation brings it into view.
            int headerHeight = headerView.getMeasuredHeight();
            headerView.layout(left, top - headerHeight, left + headerView.getMeasuredWidth(), top);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Some children ask on every event; at the top that would make pulling impossible.
        if (disallowIntercept && !canChildScrollUp()) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp() || getTarget() == null) {
            // While pulling is blocked the gesture stays with the children, but initialDownY
            // follows the finger. A drag that reaches the top mid-gesture therefore measures from
            // the first point where pulling became possible.
            initialDownY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts: with a slop of 8 px, the gesture is taken on the
                // first move more than 8 px below the down point.
                if (ev.getY() - initialDownY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Handles moves that reach the layout without interception. If the content can
                // still scroll up, the layout gives the gesture up.
                if (!isBeingDragged && canChildScrollUp()) {
                    return false;
                }
                isBeingDragged = true;
                // The slop is subtracted so the pull starts at 0 when dragging begins. A finger
                // 208 px below the down point with an 8 px slop gives (208 - 8) * 0.5 = 100 px.
                // Moving back above the start stays at 0.
                setPullDistance((int) (Math.max(0, ev.getY() - initialDownY - touchSlop) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = isBeingDragged && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && headerView != null && pullDistance > headerView.getHeight();
                isBeingDragged = false;
                if (release) {
                    // Set before onRefresh, so a listener that calls setRefreshing(false) at once
                    // ends the refresh and the content still slides back.
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                // A refresh that is still running keeps the header shown until setRefreshing(false).
                if (!refreshing) {
                    animateBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void setPullDistance(int distance) {
        pullDistance = distance;
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(distance);
        }
        if (headerView != null) {
            headerView.setTranslationY(distance);
            // pullEnable keeps the last state, so onPullEnable fires only when the pull crosses
            // the header height in either direction. onPullDistance fires on every call.
            boolean enable = distance > headerView.getHeight();
            if (enable != pullEnable) {
                pullEnable = enable;
                if (listener != null) {
                    listener.onPullEnable(enable);
                }
            }
        }
        if (listener != null) {
            listener.onPullDistance(distance);
        }
    }

    private void animateBack() {
        if (returnAnimator != null) {
            // Cancelling first keeps an earlier slide from fighting this one over pullDistance. At
            // 0 there is nothing to animate.
            returnAnimator.cancel();
        }
        if (pullDistance == 0) {
            return;
        }
        // Goes from the current pull to 0 over RETURN_DURATION milliseconds. Each frame passes
        // through setPullDistance, so the views and the listener follow the slide.
        returnAnimator = ValueAnimator.ofInt(pullDistance, 0).setDuration(RETURN_DURATION);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullDistance((Integer) animation.getAnimatedValue());
            }
        });
        returnAnimator.start();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
