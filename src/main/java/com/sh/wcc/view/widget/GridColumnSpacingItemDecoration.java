/*
 * Adds horizontal gaps to single-span cells of a grid RecyclerView so that the gaps between
 * columns and both outer edges each equal one padding.
 */
package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridColumnSpacingItemDecoration extends RecyclerView.ItemDecoration{
	private int mSidePadding;
	private int mSpanCount;
	
	public GridColumnSpacingItemDecoration(int sidePadding, int spanCount){

		mSidePadding = sidePadding;
		mSpanCount = spanCount;
		
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, 
			RecyclerView parent, RecyclerView.State state) {
		if (!(parent.getLayoutManager() instanceof GridLayoutManager))
			return;
		
		GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
		int pos = parent.getChildAdapterPosition(view);
		int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(pos);
		int column = layoutManager.getSpanSizeLookup().getSpanIndex(pos, mSpanCount);
		
		// Items spanning more than one column, and views without an adapter position, keep zero
		// offsets. With padding 10 in three columns, column 0 gets left 10 and right 10, while
		// columns 1 and 2 get only right 10.
		if( pos >= 0 && spanSize <= 1){
			if( column == 0 )
				outRect.left = mSidePadding;
			outRect.right = mSidePadding;
		
		}
		
	}	
}
