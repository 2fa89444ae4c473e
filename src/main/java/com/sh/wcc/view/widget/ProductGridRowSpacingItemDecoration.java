package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Two-column product grid: padding at the outer edges, two halves make one padding between the
 * columns, and padding above each row. Items spanning both columns get no offsets.
 */
public class ProductGridRowSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mPadding;

    public ProductGridRowSpacingItemDecoration(int padding) {
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0 || layoutManager.getSpanSizeLookup().getSpanSize(pos) > 1) {
            return;
        }
        int column = layoutManager.getSpanSizeLookup().getSpanIndex(pos, layoutManager.getSpanCount());
        if (column == 0) {
            outRect.left = mPadding;
            outRect.right = mPadding / 2;
        } else {
            outRect.left = mPadding / 2;
            outRect.right = mPadding;
        }
        outRect.top = mPadding;
    }
}
