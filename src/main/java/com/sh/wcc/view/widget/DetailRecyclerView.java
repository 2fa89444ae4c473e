/*
 * A list meant to sit inside a scrolling parent. It keeps that parent from intercepting its
 * touches and fires a load-more callback when scrolling stops on the last item. Once the list has
 * scrolled far enough, it also shows a back-to-top view and, if one is set, a share view. All of
 * this runs from the scroll listener added in setOnLoadMoreListener, so nothing happens before
 * that call. The loading flag blocks repeated loads until the caller clears it with
 * setIsMoreData(false). The layout manager must be a LinearLayoutManager and the adapter a
 * BaseRecyclerViewAdapter.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

/**
 * recycleview的内嵌控件
 */

public class DetailRecyclerView extends RecyclerView{
	/**
	 * Position of the last visible item, refreshed on every scroll and read when scrolling goes
	 * idle.
	 */
	int lastVisibleItem;
	private OnLoadMoreListener mLoadMoreListener;
	private boolean isLoadMoreData = false;
	private View goToView;
	private View listShareView;

	public void setGoToView(View view) {
		this.goToView = view;
	}
	public void setShareView(View shareView){
		listShareView = shareView;
	}

	public void setOnClickShareIconListener(OnClickShareIconListener listener) {
		this.listener = listener;
	}

	private OnClickShareIconListener listener;

	public interface OnClickShareIconListener{
		void onClick();
	}

	public DetailRecyclerView(Context context) {
		super(context);
	}
	public DetailRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Set on every event, so the enclosing parent stops intercepting the rest of the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * 加载更多的监听
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
		// Each call adds another scroll listener, and it is the only place the back-to-top view
		// gets updated.
		this.addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Example: with 20 items, loading starts only when scrolling stops while item 19
				// is the last one visible.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == getAdapter().getItemCount()) {
					// Adapters without a footer never trigger loading.
					if (!((BaseRecyclerViewAdapter)getAdapter()).isUseFooter()){
						return;
					}
					// The flag stays true until the caller resets it, so a load already running is
					// not started twice.
					if (isLoadMoreData()) {
						return;
					}

					//这里有数据加载
					setIsMoreData(true);
					mLoadMoreListener.onLoadMore();
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// This cast fails unless the layout manager is a LinearLayoutManager.
				lastVisibleItem = ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
				updateGoToView(goToView);
			}
		});
	}

	//在监听之外执行的加载更多标记，可以在外面自定义调用哦~
	public void setIsMoreData(boolean isLoad) {
		isLoadMoreData = isLoad;
	}

	public boolean isLoadMoreData() {
		return isLoadMoreData;
	}
	private void updateGoToView(final View view){
		if(view == null) return;
		final  LinearLayoutManager layoutManager = (LinearLayoutManager)this.getLayoutManager();
		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		View childView = layoutManager.findViewByPosition(firstVisiblePosition);
		if (childView == null) return;
		//获取滚动距离
		int scrolledDistance =(firstVisiblePosition) * childView.getHeight() -childView.getTop();
		// Click listeners are set again on every scroll past the threshold; tapping the view jumps
		// straight to the first item.
		if (scrolledDistance > 600){
			view.setVisibility(VISIBLE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					layoutManager.scrollToPosition(0);
				}
			});
			if (listener != null && listShareView != null){
				listShareView.setVisibility(VISIBLE);
				listShareView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onClick();
					}
				});
			}

		}
		else{
			// The share view is hidden only when it and its listener are both set, matching the
			// condition for showing it.
			view.setVisibility(GONE);
			if (listener != null && listShareView != null){
				listShareView.setVisibility(GONE);
			}
		}
	}

	//加载更多监听
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
