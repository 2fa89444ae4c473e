package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a linear list. orientation is LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1):
 * the first item gets startPadding before it, the last item endPadding after it, and every
 * other item padding before it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mStartPadding;
    private int mEndPadding;
    private int mPadding;

    public SpaceItemDecoration(int orientation, int startPadding, int endPadding, int padding) {
        mOrientation = orientation;
        mStartPadding = startPadding;
        mEndPadding = endPadding;
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0) {
            return;
        }
        int before = pos == 0 ? mStartPadding : mPadding;
        int after = pos == state.getItemCount() - 1 ? mEndPadding : 0;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
