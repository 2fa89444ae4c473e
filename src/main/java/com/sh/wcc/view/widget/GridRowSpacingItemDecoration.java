/*
 * Spaces items by the parity of their adapter position, and every item gets the start padding as
 * its top offset.
 */
package com.sh.wcc.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridRowSpacingItemDecoration extends RecyclerView.ItemDecoration{
	private int mStartPadding;
	private int mEndPadding;
	private int mPadding;
	
	public GridRowSpacingItemDecoration(int startPadding, 
			int endPadding, int padding){
		mStartPadding = startPadding;
		mEndPadding = endPadding;
		mPadding = padding;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		
		outRect.top = mStartPadding;
		// With padding 20, an even item gets left 20 and right 10 and an odd item gets left 10 and
		// right 20, so a pair sits 20 apart, matching the outer edges.
		if( pos%2 == 0 ){
			outRect.left = mPadding;
			outRect.right = mPadding/2;
		}else{
			outRect.left = mPadding/2;
			outRect.right = mPadding;
		}
		
	}	
	
}
