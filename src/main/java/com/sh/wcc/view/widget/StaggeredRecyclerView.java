/*
 * Changes how MoreRecyclerView finds the last visible item, so load-more can fire under a
 * staggered grid, where the last position may sit in any column.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * MoreRecyclerView for a StaggeredGridLayoutManager: the last visible item is the furthest one
 * over all columns. OnLoadMoreListener and OnClickShareIconListener are MoreRecyclerView's.
 */
public class StaggeredRecyclerView extends MoreRecyclerView {

    public StaggeredRecyclerView(Context context) {
        super(context);
    }

    public StaggeredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int findLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Holds one entry per column. A column with nothing visible can report -1, which the
            // max ignores unless every column does. With columns at 17 and 19 the result is 19.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return super.findLastVisibleItemPosition();
    }
}
