/*
 * Adds spacing between the cells of a RecyclerView that uses a GridLayoutManager. Single-span
 * items get horizontal insets chosen by their column, plus a gap below them. Items that span
 * several columns get no offsets, and neither does any other layout manager.
 */
package com.sh.wcc.view.main.tab.category;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 调整商品分类GridLayoutManger中的控件水平、垂直间距
 */
public class CategoryGridColumnSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int mStartPadding;
    private int mSidePadding;
    private int mRowPadding;
    /**
     * Must match the layout manager's span count, because the last column is found by comparing
     * against it.
     */
    private int mSpanCount;

    /**
     * @param startPadding 起始端Margin
     * @param sidePadding 中间边间距
     * @param rowPadding 上下间距
     * @param spanCount GridLayoutManager的行列数
     */
    public CategoryGridColumnSpacingItemDecoration(int startPadding, int sidePadding, int rowPadding, int spanCount) {
        this.mStartPadding = startPadding;
        this.mSidePadding = sidePadding;
        this.mRowPadding = rowPadding;
        this.mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
        int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, mSpanCount);
        // Items with no adapter position and items wider than one column keep zero offsets.
        if (position < 0 || spanSize > 1) {
            return;
        }
        // With spanCount 3, column 0 gets left = start padding, column 2 gets right = start
        // padding, and column 1 gets side padding on both sides.
        if (spanIndex == 0) {
            outRect.left = mStartPadding;
        } else if (spanIndex == mSpanCount - 1) {
            outRect.right = mStartPadding;
        } else {
            outRect.left = mSidePadding;
            outRect.right = mSidePadding;
        }
        outRect.bottom = mRowPadding;
    }
}
