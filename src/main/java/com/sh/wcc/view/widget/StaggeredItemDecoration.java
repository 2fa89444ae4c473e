package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing for a StaggeredGridLayoutManager: space at the outer edges and between columns, space
 * above each item. Full-span items, and the first item when setHasHead(true), get none.
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private boolean hasHead = false;

    public StaggeredItemDecoration(int space) {
        mSpace = space;
    }

    public void setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)
                || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (pos < 0 || lp.isFullSpan() || (hasHead && pos == 0)) {
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The span is -1 until the layout manager has assigned one.
        int column = Math.max(0, lp.getSpanIndex());
        // Equal shares: with 2 columns and 20 px the offsets are 20/10 and 10/20.
        outRect.left = mSpace - column * mSpace / spanCount;
        outRect.right = (column + 1) * mSpace / spanCount;
        outRect.top = mSpace;
    }
}
