/*
 * Sets grid item spacing so that the outer columns get a full side gap on their outer edge and
 * half gaps between columns, with row spacing added above (and in the non-three-column case also
 * below) each cell. RecyclerView calls getItemOffsets per child, and the method fills in outRect
 * only for single-span cells under a GridLayoutManager.
 */
package com.sh.wcc.view.product;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProductItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Full gap for the outer edge of edge columns; inner edges get half of it, so two neighbouring
     * halves add up to one full gap.
     */
    private int mSidePadding;//左右间距
    private int rowPadding;//上下间距
    private int mSpanCount;//列数

    public ProductItemDecoration(int sidePadding, int padding, int spanCount) {
        mSidePadding = sidePadding;
        rowPadding = padding;
        mSpanCount  = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        final GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(itemPosition);
        // The span index is computed with the constructor's mSpanCount rather than the grid's own
        // count, so the two must match.
        final int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(itemPosition,
                mSpanCount);

        //跨列数大于1，则直接设置0
        if (itemPosition < 0 || spanSize > 1) {
            return;
        }
        // Three columns with side 20 give left/right offsets of 20/10, 10/10 and 0/20, and only a
        // top offset of half the row gap.
        if (mSpanCount == 3) {
            if (spanIndex == 0) {
                outRect.right = mSidePadding / 2;
                outRect.left = mSidePadding;
            } else if (spanIndex == 1) {
                outRect.right = mSidePadding / 2;
                outRect.left = mSidePadding / 2;
            } else {
                outRect.right = mSidePadding;
                outRect.left = 0;
            }
            outRect.top = rowPadding / 2;
            outRect.bottom = 0;
        } else {
            // Any column other than the first is treated as the last one; with two columns and
            // side 20 this gives 20/10 and 10/20, and a row gap of 16 gives 8 above and 8 below.
            if (spanIndex % mSpanCount == 0) {  //第0列
                outRect.right = mSidePadding / 2;
                outRect.left = mSidePadding;
            } else {
                outRect.left = mSidePadding / 2;
                outRect.right = mSidePadding;
            }
            outRect.top = rowPadding / 2;
            outRect.bottom = rowPadding / 2;
        }
    }
}
