/*
 * RecyclerView with a pull-to-zoom header image, a back-to-top button and a load-more callback.
 * Dragging down while the first item sits at the top enlarges the header image set by setZoomView,
 * keeping 16:9 and centring it with a negative left margin. On release, replyImage animates it
 * back to screen width. setOnLoadMoreListener installs a scroll listener that tracks the last
 * visible item, fires the load-more callback at the end of the list and updates the back-to-top
 * and share views through updateGoToView.
 */
package com.sh.wcc.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.ScreenUtils;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

/**
 * 具体说明：添加加载更多回调，添加是否加载更多数据标志
 */
public class ZoomRecyclerView extends RecyclerView {

    private static final String TAG = "MyRecyclerView";
    private LinearLayoutManager mLayoutManager;
    private View zoomView;//需要缩放的头部
    private View goToView;// 回到顶部按钮
    private int mTouchSlop;
    /**
     * Touch Y where the current zoom drag began; it is recorded only when a drag starts with the
     * first item at the top.
     */
    private float mFirstPosition = 0;
    /**
     * Set once a downward drag starts zooming; while true, later moves skip the top check and keep
     * measuring from mFirstPosition.
     */
    private Boolean mScaling = false;// 是否正在放大
    private int screenWidth;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards load-more: it is set true before the callback fires, and the next callback fires only
     * after the caller resets it with setIsMoreData(false).
     */
    private boolean isLoadMoreData = false;// 是否加载更多
    int lastVisibleItem; // 界面出现的最后一个item
    LinearLayoutManager mLinearLayoutManager;

    public ZoomRecyclerView(Context context) {
        super(context);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor creates the layout manager and reads the touch slop.
     */
    public ZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context);
        this.setLayoutManager(mLayoutManager);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGoToView(View view) {
        this.goToView = view;
    }

    private OnClickShareIconListener listener;
    private View listShareView;

    public void setShareView(View view) {
        this.listShareView = view;
    }
    public void setOnClickShareIconListener(OnClickShareIconListener l) {
        this.listener = l;
    }

    /**
     * The image with id img inside zoomView becomes the zoom target, not zoomView itself; a 1080
     * px screen, for example, gives a 1080 x 607 image. onTouchEvent queries the passed layout
     * manager for the first visible item.
     */
    public void setZoomView(View zoomView, LinearLayoutManager mLinearLayoutManager) {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        ImageView image = (ImageView) zoomView.findViewById(R.id.img);
        RelativeLayout.LayoutParams lbp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        lbp.width = screenWidth; // 设置图片宽度为当前屏幕的宽度
        lbp.height = (screenWidth * 9) / 16;
        image.setLayoutParams(lbp);
        this.zoomView = image;
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null)
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mScaling) {
                        View zoomItem = mLinearLayoutManager
                                .findViewByPosition(mLinearLayoutManager
                                        .findFirstVisibleItemPosition());
                        // Zooming starts only when the first visible item is flush with the top;
                        // otherwise the move falls through to normal scrolling.
                        if (zoomItem.getTop() == 0) {
                            mFirstPosition = ev.getY();
                        } else {
                            break;
                        }
                    }

                    // The drag is damped to 40%: a 200 px drag gives 80, so width 1160, height
                    // 1160 * 9 / 16 = 652 and left margin -40, which keeps the image centred.
                    int distance = (int) ((ev.getY() - mFirstPosition) * 0.4);
                    // Movement above the start point does not zoom and scrolls normally.
                    if (distance < 0) {
                        break;
                    }
                    mScaling = true;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
                    // Growth is added to the screen width; height keeps the 16:9 ratio of
                    // the new width.
                    params.width = screenWidth + distance;
                    params.height = (screenWidth + distance) * 9 / 16;
                    System.out.println("宽度是 =  " + params.width + "高度是" + params.height);
                    params.setMargins(-(params.width - screenWidth) / 2, 0, // 设置左边距
                            0, 0);
                    zoomView.setLayoutParams(params);
                    // Consuming the move stops the list from scrolling while the header grows.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScaling = false;
                    replyImage();
                    break;
                default:
                    break;
            }
        return super.onTouchEvent(ev);
    }

    /**
     * 回弹动画
     */
    private void replyImage() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();

        // 动画效果
        float beginWidth = zoomView.getLayoutParams().width;
        float endWidth = screenWidth;
        float beginHeight = zoomView.getLayoutParams().height;
        float endHeight = (screenWidth * 9) / 16;


        // Animates a fraction from 0 to 1 over 200 ms; each frame interpolates the size from the
        // current zoom back to screen width and 16:9 height.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);

        anim.addUpdateListener(animation->{
                float cVal = (Float) animation.getAnimatedValue();
                params.width = (int) (beginWidth - (beginWidth - endWidth) * cVal);
                params.height = (int) (beginHeight - (beginHeight - endHeight) * cVal);
                // The margin is recomputed each frame to stay centred: at fraction 0.5, going from
                // 1160 to 1080, the width is 1120 and the margin -20.
                params.setMargins(-(params.width - screenWidth) / 2, 0, // 设置左边距
                        0, 0);
                zoomView.setLayoutParams(params);

        });
        anim.start();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        // A scroll listener is added on every call, and each listener fires whichever callback was
        // stored last.
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when scrolling stops with the last adapter item visible and the
                // adapter, which must be a BaseRecyclerViewAdapter, reports that it uses a footer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == getAdapter().getItemCount()
                        && ((BaseRecyclerViewAdapter) getAdapter()).isUseFooter()) {
                    if (isLoadMoreData()) {
                        return;
                    }
                    setIsMoreData(true);
                    ZoomRecyclerView.this.onLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Needs a LinearLayoutManager; lastVisibleItem feeds the end-of-list check in
                // onScrollStateChanged.
                lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // 根据滚动距离显示或隐藏按钮
                updateGoToView(goToView);
            }
        });
    }

    // 设置是否加载数据
    public void setIsMoreData(boolean isMoreData) {
        this.isLoadMoreData = isMoreData;
    }

    // 是否加载更多
    public boolean isLoadMoreData() {
        return isLoadMoreData;
    }

    // 监听滚动距离显示回到顶部按钮
    private void updateGoToView(View view) {
        if (view == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) this
                .getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // 第一个可见位置的item
        View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleView == null) {
            return;
        }
        // 获取第一可见界面的高度
        int itemHeight = firstVisibleView.getHeight();
        // 第一可见界面的顶部位置
        int itemTop = firstVisibleView.getTop();
        // 估算已滚出屏幕的距离
        int distance = firstVisibleItemPosition * itemHeight - itemTop;
        if (distance > 600) {
            view.setVisibility(VISIBLE);
            // The click listener is set again on each scroll past the threshold; a tap jumps to
            // position 0 without animation.
            view.setOnClickListener(onClickView->{
                layoutManager.scrollToPosition(0);
            });
            // The share view follows the back-to-top button only when both the view and its
            // listener have been set.
            if (listener != null && listShareView != null) {
                listShareView.setVisibility(View.VISIBLE);
                listShareView.setOnClickListener(clickView->{
                    listener.onClick();
                });
            }
        } else {
            view.setVisibility(GONE);
            if (listener != null && listShareView != null) {
                listShareView.setVisibility(View.GONE);
            }
        }
    }

    // 加载更多
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    // 分享按钮点击回调
    public interface OnClickShareIconListener {
        void onClick();
    }
}
