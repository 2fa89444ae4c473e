package com.sh.wcc.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

/**
 * 列表控件：滚到底部时回调加载更多，滚动超过一定距离时显示回到顶部（和分享）按钮。
 * The load-more flag is set here when a load starts; the caller clears it with
 * setIsMoreData(false) once the page has arrived.
 */
public class MoreRecyclerView extends RecyclerView {

    /** Scroll distance in pixels past which the go-to-top (and share) view appears. */
    private static final int GOTO_TOP_DISTANCE = 600;

    private OnLoadMoreListener mLoadMoreListener;
    private boolean isLoadMoreData = false;
    private View goToView;
    private View listShareView;
    private OnClickShareIconListener listener;
    private int lastVisibleItem;

    public MoreRecyclerView(Context context) {
        super(context);
    }

    public MoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGoToView(View view) {
        this.goToView = view;
    }

    public void setShareView(View shareView) {
        this.listShareView = shareView;
    }

    public void setOnClickShareIconListener(OnClickShareIconListener listener) {
        this.listener = listener;
    }

    /**
     * 加载更多的监听. Each call adds another scroll listener, so call it once per list.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Adapter adapter = getAdapter();
                // Fires when scrolling stops with the last item visible. A BaseRecyclerViewAdapter
                // shows its footer only while more pages exist, so without it nothing is loaded.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || adapter == null
                        || lastVisibleItem + 1 != adapter.getItemCount()) {
                    return;
                }
                if (adapter instanceof BaseRecyclerViewAdapter
                        && !((BaseRecyclerViewAdapter) adapter).isUseFooter()) {
                    return;
                }
                if (isLoadMoreData() || mLoadMoreListener == null) {
                    return;
                }
                setIsMoreData(true);
                mLoadMoreListener.onLoadMore();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = findLastVisibleItemPosition();
                updateGoToView();
            }
        });
    }

    /**
     * The last visible adapter position, or -1 when the layout manager is not a
     * LinearLayoutManager (GridLayoutManager is one).
     */
    protected int findLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    //在监听之外执行的加载更多标记
    public void setIsMoreData(boolean isLoad) {
        isLoadMoreData = isLoad;
    }

    public boolean isLoadMoreData() {
        return isLoadMoreData;
    }

    private void updateGoToView() {
        if (goToView == null) {
            return;
        }
        if (computeVerticalScrollOffset() > GOTO_TOP_DISTANCE) {
            goToView.setVisibility(VISIBLE);
            goToView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToPosition(0);
                }
            });
            // The share view is shown only when both it and its listener are set.
            if (listener != null && listShareView != null) {
                listShareView.setVisibility(VISIBLE);
                listShareView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }
        } else {
            goToView.setVisibility(GONE);
            if (listener != null && listShareView != null) {
                listShareView.setVisibility(GONE);
            }
        }
    }

    //加载更多监听
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    // 分享按钮点击回调
    public interface OnClickShareIconListener {
        void onClick();
    }
}
