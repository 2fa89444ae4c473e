package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: sidePadding at both outer edges and between columns, rowPadding above each
 * item. Rows of BaseRecyclerViewAdapter's reserved view types (header, footer, sections) and
 * items spanning several columns get no spacing.
 */
public class RecreationItemDecoration extends RecyclerView.ItemDecoration {

    /** BaseRecyclerViewAdapter's reserved types run from Integer.MIN_VALUE to this value. */
    private static final int LAST_RESERVED_TYPE = Integer.MIN_VALUE + 6;

    private int mSidePadding;
    private int mRowPadding;
    private int mSpanCount;

    public RecreationItemDecoration(int sidePadding, int rowPadding, int spanCount) {
        mSidePadding = sidePadding;
        mRowPadding = rowPadding;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || parent.getAdapter() == null) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0 || parent.getAdapter().getItemViewType(pos) <= LAST_RESERVED_TYPE) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(pos);
        if (spanSize > 1) {
            return;
        }
        int column = layoutManager.getSpanSizeLookup().getSpanIndex(pos, mSpanCount);
        // Each column takes an equal share of the gaps: with 2 columns and 20 px the offsets are
        // 20/10 and 10/20, so every gap and edge is 20 px.
        outRect.left = mSidePadding - column * mSidePadding / mSpanCount;
        outRect.right = (column + 1) * mSidePadding / mSpanCount;
        outRect.top = mRowPadding;
    }
}
