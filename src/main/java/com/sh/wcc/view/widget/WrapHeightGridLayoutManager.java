/*
 * Grid layout manager that works out its own height from its rows so a RecyclerView can wrap its
 * content. onMeasure walks the adapter one row at a time and measures only the first item of each
 * row through measureScrapChild. That method takes a view from the recycler, measures it at one
 * column's width with unbounded height, writes the decorated size plus margins into the shared
 * mMeasuredDimension array, and hands the view back to the recycler.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureScrapChild, reused for every row: index 0 holds width and index 1
     * holds height.
     */
    private int[] mMeasuredDimension = new int[2];
    /**
     * Items per row; it equals the span count and sets the step of the row loop.
     */
    private int mChildPerLines;
    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int width = View.MeasureSpec.getSize(widthSpec);
        final int height = View.MeasureSpec.getSize(heightSpec);
        int measureHeight = 0;
        // Steps by a whole row: with 10 items and 3 spans, positions 0, 3, 6 and 9 are measured,
        // giving four rows whose first-item heights are summed.
        for (int i = 0; i < getItemCount(); i+=mChildPerLines) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(width / mChildPerLines, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            measureHeight += mMeasuredDimension[1];
        }

        // The height is overridden only when the rows exceed the given height; an EXACTLY spec
        // keeps its height, otherwise the summed height is used. Shorter content falls back to the
        // grid's own measuring.
        if (measureHeight > height){
            setMeasuredDimension(width, (heightMode == View.MeasureSpec.EXACTLY) ?
                    height : measureHeight);
        }
        else super.onMeasure(recycler,state,widthSpec,heightSpec);
    }

    /**
     * 测量指定位置的子view，结果写入measuredDimension
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view,0,0);
        if (view != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft()
                            + getPaddingRight()
                            + getDecoratedLeft(view)
                            + getDecoratedRight(view),
                    lp.width);

            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop()
                            + getPaddingBottom()
                            + getPaddingBottom()
                            + getDecoratedBottom(view),
                    lp.height);

            view.measure(childWidthSpec, childHeightSpec);

            // Get decorated measurements
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;

            recycler.recycleView(view);
        }
    }

}
