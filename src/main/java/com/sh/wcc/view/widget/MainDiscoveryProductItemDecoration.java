/*
 * Adds a fixed bottom gap to SpaceItemDecoration's linear spacing for every item that has an
 * adapter position.
 */
package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SpaceItemDecoration for the discovery product rows, with bottomPadding added below every item.
 */
public class MainDiscoveryProductItemDecoration extends SpaceItemDecoration {

    private int mBottomPadding;

    public MainDiscoveryProductItemDecoration(int orientation, int startPadding, int endPadding,
                                              int padding, int bottomPadding) {
        super(orientation, startPadding, endPadding, padding);
        mBottomPadding = bottomPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds to the bottom the superclass set rather than replacing it, so in a vertical list
        // the last item gets endPadding plus bottomPadding. Views with no position (-1) keep empty
        // offsets.
        if (parent.getChildAdapterPosition(view) >= 0) {
            outRect.bottom += mBottomPadding;
        }
    }
}
