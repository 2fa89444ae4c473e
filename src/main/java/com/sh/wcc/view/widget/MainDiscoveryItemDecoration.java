package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical discovery list: every item after the first (the header row) gets space above it.
 */
public class MainDiscoveryItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public MainDiscoveryItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
