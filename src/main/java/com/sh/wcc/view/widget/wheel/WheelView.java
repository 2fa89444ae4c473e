/*
 * Draws the rows of a WheelViewAdapter itself, without adding them as child views, and keeps the
 * row views in a sparse cache. Finger drags reach doScroll through a GestureDetector. Flings and
 * the final settling run on a Scroller that computeScroll reads each frame and passes on to
 * doScroll. doScroll changes scrollingOffset and moves currentItem whenever a row crosses the
 * centre by more than half a row. When a fling ends, justify animates the offset back to zero.
 * Changing the data clamps currentItem and clears the cached views and row height.
 */
package com.sh.wcc.view.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.sh.wcc.view.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The rows come from a WheelViewAdapter; the row in the middle, between
 * two lines, is the current item. Dragging or flinging turns the wheel, which then settles on
 * the nearest row. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Used in onMeasure, where the wanted height is the row height times visibleItems.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length of the settling animation in justify, in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 200;
    private static final int LINE_COLOR = Color.parseColor("#D9D9D9");

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** How far the rows are moved down from their settled place, in pixels. */
    private int scrollingOffset = 0;
    /**
     * Zero means not known yet; getItemHeight measures the current row with no limits and stores
     * the result here.
     */
    private int itemHeight = 0;

    /**
     * Called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /** Row views by adapter index (-1 for the empty row), dropped when the data changes. */
    private final SparseArray<View> itemViews = new SparseArray<View>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Each fling and each settle starts the scroller at 0, so the difference to this value gives
     * the pixels to move in one frame.
     */
    private int lastScrollY;
    /**
     * isScrolling means the scroller is running and computeScroll must follow it; isJustifying
     * tells a settle apart from a fling.
     */
    private boolean isScrolling;
    private boolean isJustifying;

    private final Paint linePaint = new Paint();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The current index is kept where the new rows allow it.
            int count = itemsCount();
            // For example, if the rows drop from 10 to 4 while the current item is 7, it becomes
            // 3. With no rows it becomes 0, and the listeners hear about it.
            if (currentItem >= count) {
                changeCurrentItem(Math.max(0, count - 1));
            }
            // Cleared so the next measure and draw build the row views and the row height from the
            // new data.
            itemViews.clear();
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle, so the finger takes over at the wheel's
                // present position.
                scroller.forceFinished(true);
                isScrolling = false;
                isJustifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so a finger moving 10px down
                // gives +10 and moves the rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The bounds are set so wide that only doScroll's end clamping and the end check
                // in computeScroll stop the fling.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                isScrolling = true;
                isJustifying = false;
                // Asks for a frame, which makes the framework call computeScroll.
                postInvalidateOnAnimation();
                return true;
            }
        });
        linePaint.setColor(LINE_COLOR);
        // At least one pixel thick on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        int[] shadowColors = {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
        // Each gradient is strongest at the outer edge of the view and fades towards the centre
        // row.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistered first so the old adapter can no longer reset this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Stops any motion and resets the offset, then runs the data-change steps. These clamp
        // currentItem to the new rows and clear the cached views and row height.
        scroller.forceFinished(true);
        isScrolling = false;
        scrollingOffset = 0;
        dataObserver.onChanged();
    }

    public void setVisibleItems(int count) {
        // At least 1, because getItemHeight divides by this value.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index (clamped to the rows) the current item, without animation.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no rows the call is ignored and currentItem stays as it was.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        // The chosen row is centred at once; listeners are told only if the index really changes.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Any index outside the rows uses the same cached empty row, stored under key -1. If there is
     * no adapter, or the adapter returns null, nothing is cached and the next call asks again.
     */
    private View getItemView(int index) {
        boolean inRange = index >= 0 && index < itemsCount();
        int key = inRange ? index : -1;
        View view = itemViews.get(key);
        if (view == null && viewAdapter != null) {
            view = inRange ? viewAdapter.getItem(index, null, null) : viewAdapter.getEmptyItem(null, null);
            if (view != null) {
                itemViews.put(key, view);
            }
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            View view = getItemView(currentItem);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        // Before any row exists the height follows the view's own height.
        if (itemHeight == 0) {
            int content = getHeight() - getPaddingTop() - getPaddingBottom();
            // For example, a content height of 500 with 5 visible rows gives 100. It is never
            // below 1, so the divisions in onDraw and doScroll stay valid.
            return content > 0 ? Math.max(1, content / visibleItems) : 1;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Creates and caches every row view to find the widest, each measured with no size limits.
        int maxWidth = 0;
        for (int i = 0; i < itemsCount(); i++) {
            View view = getItemView(i);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            }
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // For example, 40px rows with 5 visible rows want 200px plus padding.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentTop = getPaddingTop();
        int contentBottom = getHeight() - getPaddingBottom();
        // Top of the middle slot: content from 0 to 200 with 40px rows gives (200-40)/2 = 80.
        int centerTop = contentTop + (contentBottom - contentTop - rowHeight) / 2;
        if (itemsCount() > 0 && contentWidth > 0) {
            // Enough rows above and below the centre to fill the view while it moves.
            int half = (contentBottom - contentTop) / rowHeight / 2 + 2;
            canvas.save();
            canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentBottom);
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                // The rows are not attached children, so each one is measured and laid out to the
                // cell size here before it is drawn.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, rowHeight);
                canvas.save();
                // Row i goes (i - currentItem) slots from the centre, plus the present drag
                // offset.
                canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * rowHeight + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        // Fading towards the edges, and the two lines around the current row.
        int shadowHeight = Math.max(0, centerTop - contentTop);
        // The shadows cover everything above and below the centre row.
        topShadow.setBounds(0, contentTop, getWidth(), contentTop + shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, contentBottom - shadowHeight, getWidth(), contentBottom);
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over vertical drags on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first because it calls onFling on ACTION_UP and sets isScrolling. So a
        // release that starts a fling does not also settle at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isScrolling) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Moves the rows by delta pixels (positive = down, towards earlier rows). The current item
     * follows whichever row passes the centre; at either end the wheel stops half a row past
     * the last row.
     */
    private void doScroll(int delta) {
        int rowHeight = getItemHeight();
        int count = itemsCount();
        scrollingOffset += delta;
        int index = currentItem;
        // For example, with 40px rows, current item 5, offset 0 and delta +70: the offset becomes
        // 70, then 30 (item 4), then -10 (item 3).
        while (scrollingOffset > rowHeight / 2 && index > 0) {
            scrollingOffset -= rowHeight;
            index--;
        }
        while (scrollingOffset < -rowHeight / 2 && index < count - 1) {
            scrollingOffset += rowHeight;
            index++;
        }
        // At the first row a delta of +70 leaves the offset at 20, half of a 40px row.
        if (index == 0 && scrollingOffset > rowHeight / 2) {
            scrollingOffset = rowHeight / 2;
        }
        if (index == count - 1 && scrollingOffset < -rowHeight / 2) {
            scrollingOffset = -rowHeight / 2;
        }
        changeCurrentItem(index);
        invalidate();
    }

    /** Scrolls the current row back into the centre. */
    private void justify() {
        if (scrollingOffset == 0) {
            isScrolling = false;
            isJustifying = false;
            return;
        }
        lastScrollY = 0;
        // The scroller moves from 0 to -scrollingOffset. An offset of -15 gives +15 pixels over
        // JUSTIFY_DURATION, and doScroll applies them, bringing the offset to zero.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        isScrolling = true;
        isJustifying = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!isScrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling stops early once it runs against either end.
            int rowHeight = getItemHeight();
            // True once the wheel stands half a row past the first or the last row.
            boolean atEnd = (currentItem == 0 && scrollingOffset >= rowHeight / 2)
                    || (currentItem == itemsCount() - 1 && scrollingOffset <= -rowHeight / 2);
            if (!isJustifying && atEnd) {
                // After this the next frame takes the branch below that calls justify, which
                // settles back from the end.
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (isJustifying) {
            // Rounding can leave a pixel or two.
            scrollingOffset = 0;
            isScrolling = false;
            isJustifying = false;
            invalidate();
        } else {
            isScrolling = false;
            // justify sets isScrolling again if there is an offset left to remove.
            justify();
        }
    }
}
