/*
 * Base for swipe-to-refresh list fragments built on MoreRecyclerView. initData binds the views
 * through initView: first the inherited loading and error views, then the refresh layout, the
 * list, the go-to-top and share views and the page indicator. It then calls the initRecyclerView
 * hook. Subclasses fetch data in onRefresh and onLoadMore, and hasMorePage advances page and
 * switches the adapter footer. startLoading and stopLoading swap the refresh layout with the
 * loading view. Each showError overload keeps loaded items and only toasts when the failure
 * happens during load-more; otherwise it replaces the list with the full error view.
 */
package com.sh.wcc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.widget.MoreRecyclerView;

public class BaseRefreshFragment<P extends XPresent> extends BaseFragment<P>
        implements
        SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener {

    protected boolean isShowTop = false;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected Button goLook;

    protected RelativeLayout mShowBuyersView;
    private View go_to_top_view;

    protected MoreRecyclerView mRecyclerView;

    public static final int SPAN_COUNT = 2;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_refresh;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The root view must be fragment_swipe_refresh or a layout with the same view ids, or the
        // lookups below return null.
        initView(getRootView());
    }

    public void setBackgroudColor(int color) {
        getRootView().setBackgroundColor(color);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mShowBuyersView = view.findViewById(R.id.rv_bottom_right_show_buyers_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh is running; false lets the list handle it normally.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });

        go_to_top_view = view.findViewById(R.id.goto_top);

        //初始化回到顶部View
        mRecyclerView.setGoToView(go_to_top_view);
        //初始化分享ICON View
        mRecyclerView.setShareView(view.findViewById(R.id.list_share_icon));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        goLook = (Button) view.findViewById(R.id.button);

        //初始化第几页View
        lvRightNumberView = (LinearLayout) view.findViewById(R.id.lvRightNumberView);
        tvNextPage = (TextView)view.findViewById(R.id.tvNextPage);
        tvCountPage = (TextView)view.findViewById(R.id.tvCountPage);
        // Runs last, so an override of initRecyclerView finds every view above already bound.
        initRecyclerView();
    }

    private void initGotoTop() {
    }

    public void setOnShareIconListenerAndShareIcon(
            MoreRecyclerView.OnClickShareIconListener onClickShareIconListener
            ) {
        mRecyclerView.setOnClickShareIconListener(onClickShareIconListener);
    }

    public void initRecyclerView() {}


    public void initHomeGoToTop() {

        // The cast requires the go-to-top view's parent to be a LinearLayout; the bottom margin is
        // 42 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) go_to_top_view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 42));

    }

    protected MoreRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
    protected SwipeRefreshLayout getSwipeRefreshLayout(){return mSwipeRefreshLayout;}


    /**
     * Starts at 1 and is only advanced here by hasMorePage; limit is not read in this class.
     */
    public int page = 1;

    public int limit = 10;

    @Override
    public void onRefresh() {
        // The base version only stops the refresh spinner when a load-more is in progress, so the
        // two fetches do not overlap; it fetches nothing itself.
        if(mRecyclerView != null && mRecyclerView.isLoadMoreData()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
    }

    @Override
    public void onLoadMore() {

    }

    public void onReload() {
        // start refresh animation
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void startLoading() {
        if(mSwipeRefreshLayout != null) {
            // The refresh layout is hidden before the base class shows the loading view, so only
            // one of the two is visible.
            mSwipeRefreshLayout.clearAnimation();
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
        }
        super.startLoading();
    }

    @Override
    protected void stopLoading() {
        if(mSwipeRefreshLayout != null) {
            if(mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // The list is shown again and any spinner stopped before the base class hides the
            // loading and error views.
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.VISIBLE);
        }
        super.stopLoading();
    }

    private LinearLayout lvRightNumberView;
    private TextView tvNextPage;
    private TextView tvCountPage;
    protected void showRightCountPage(int next, int pageCount) {
        // A total of 0 or 1 pages returns early, which leaves an indicator shown earlier still
        // visible. For next=2 and pageCount=5 it shows "2" and "5".
        if (pageCount <= 1) {
            return;
        }

        lvRightNumberView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(lvRightNumberView, View.VISIBLE);
        tvNextPage.setText("" + next);
        tvCountPage.setText("" + pageCount);

    }

    protected void showError(RestError error) {
        // A failed load-more only shows a toast, keeps the loaded items and ends the load-more, so
        // the next refresh replaces the list. Otherwise the list is replaced by the full error view.
        if(getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), error.message);
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);

            // Calling equals on the constant accepts a null code, which falls through to the
            // empty-data image.
            if("NETWORK".equals(error.code)) {
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(error.message);
            } else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(error.message);
            }
        }
    }

    /**
     * 错误提示页面,带跳转(跳转首页)
     * @param mContext
     * @param message
     * @param btnText
     * @param useBg
     */
    public void showErrorToMainBtn(final Context mContext, String message, String btnText, int useBg) {
        // Shows the error view with a given message and image, plus an optional button that opens
        // MainActivity with PARAM_TAB_INDEX 0.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        // Clearing the listener means a tap on the error area no longer calls reload().
        mErrorLayout.setOnClickListener(null);
        mErrorMessage.setText(message);
        mErrorImage.setBackgroundResource(useBg);

        // An empty btnText leaves the button in whatever state it was in before.
        if(!TextUtils.isEmpty(btnText)) {
            goLook.setText(btnText);
            goLook.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(goLook, View.VISIBLE);
            goLook.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClassName(mContext, MainActivity.class.getName());
                    intent.putExtra("PARAM_TAB_INDEX", 0);
                    startActivity(intent);
                }
            });
        }

    }



    /**
     * 错误提示页面,带跳转(跳转首页)
     * @param mContext
     * @param message
     * @param btnText
     * @param useBg
     */
    public void showErrorGroupList(final Context mContext, String message, String btnText, int useBg) {
        // Makes the same view switch as showErrorToMainBtn: it clears the error-view tap, sets the
        // message and image, and the optional button opens tab 0 of MainActivity.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        mErrorLayout.setOnClickListener(null);
        mErrorMessage.setText(message);
        mErrorImage.setBackgroundResource(useBg);

        if(!TextUtils.isEmpty(btnText)) {
            goLook.setText(btnText);
            goLook.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(goLook, View.VISIBLE);
            goLook.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClassName(mContext, MainActivity.class.getName());
                    intent.putExtra("PARAM_TAB_INDEX", 0);
                    startActivity(intent);
                }
            });

        }

    }


    protected void showError(ApiException e) {

        if(getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), e.getMessage());
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);

            // With a null code the error view is shown but its image and message keep whatever
            // they held before.
            if(e.getCode() == null)
                return;

            // Here "-1" selects the empty-data image; the listener overload below instead checks
            // for "NETWORK".
            if(!e.getCode().equals("-1")) {
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(e.getMessage());
            } else  {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(e.getMessage());
            }
        }
    }

    protected void showError(ApiException e, int useBg) {
        if(getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), e.getMessage());
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);

            if(e.getCode() == null)
                return;

            // The caller's drawable is applied only when the code is non-null.
            mErrorImage.setBackgroundResource(useBg);
            mErrorMessage.setText(e.getMessage());
        }
    }

    protected void showError(RestError error, View.OnClickListener listener) {
        if(getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), error.message);
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);

            if("NETWORK".equals(error.code)) {
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(error.message);
            } else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(error.message);
            }

            // The given listener replaces the one that calls reload(), so later taps go to this
            // listener.
            mErrorLayout.setOnClickListener(listener);
        }
    }

    protected void showError(ApiException e, View.OnClickListener listener) {

        if(getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), e.getMessage());
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);

            if("NETWORK".equals(e.getCode())) {
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(e.getMessage());
            } else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(e.getMessage());
            }

            mErrorLayout.setOnClickListener(listener);
        }
    }

    public boolean hasMorePage(BaseRecyclerViewAdapter adapter, PageItem pageItem) {

        if (pageItem == null) {
            adapter.useFooter(false);
            return false;
        }

        // Ceiling division: total_count 25 with per_page 10 gives 24/10+1 = 3 pages, and
        // total_count 0 gives 1 page. A per_page of 0 throws.
        int pageCount = (pageItem.total_count - 1) / pageItem.per_page + 1;
        if (pageItem.current_page < pageCount) {
            // page is advanced here, so calling this twice for one response skips a page.
            page++;
            adapter.useFooter(true);
            return true;
        }

        adapter.useFooter(false);

        return false;
    }

    @Override
    public P newP() {
        // Returns null, so this class supplies no presenter unless a subclass overrides this
        // method.
        return null;
    }

    @Override
    public void reload() {}

}
