/*
 * A list that never takes a gesture away from its children and claims every touch that reaches it,
 * so it does not scroll by dragging.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不拦截也不处理滑动的列表，触摸事件全部被消费
 */

public class DetailRecycleView extends RecyclerView {
	public DetailRecycleView(@NonNull Context context) {
		super(context);
	}

	public DetailRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false lets each child keep the whole gesture, so taps on items still reach
        // them.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true without calling super skips RecyclerView's own drag and fling handling
        // while still consuming the event.
        return true;
    }
}
