/*
 * Shows followed brands page by page in a MoreRecyclerView inside a SwipeRefreshLayout. The
 * fragment runs its own loading overlay and an error layout whose button opens AllBrandActivity.
 * reload shows the overlay and requests page 1, while onRefresh and onLoadMore call loadData
 * directly. loadSuccess clears mBrandItems on a non-load-more result, appends the new page and
 * redraws the adapter. A FollowBrandEvent on EventBus, registered in onCreate and unregistered in
 * onDestroy, triggers reload.
 */
package com.sh.wcc.view.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.brand.FollowBrandEvent;
import com.sh.wcc.rest.model.brand.FollowBrandResponse;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.CategoryBrandNewAdapter;
import com.sh.wcc.view.brand.AllBrandActivity;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.MoreRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowBrandFragment extends BaseRefreshFragment {


    private MoreRecyclerView mRecyclerView;
    private View go_to_top_view;
    private CategoryBrandNewAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLoadingLayout, error_layout;
    private Button button;

    public FollowBrandFragment() {

    }

    public static FollowBrandFragment newInstance() {
        FollowBrandFragment instance = new FollowBrandFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_brand;
    }


    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (MoreRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setOnLoadMoreListener(this);
        // Returning true while refreshing consumes touches, so the list cannot be scrolled or
        // tapped during a pull-to-refresh.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        go_to_top_view=view.findViewById(R.id.goto_top);
        mRecyclerView.setGoToView(go_to_top_view);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        button = (Button) view.findViewById(R.id.button);

        // Runs after all views are found because initRecyclerView and reload use mRecyclerView and
        // mLoadingLayout.
        initRecyclerView();
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Lets a WishListActivity host show its brand delete action when this page starts.
        showMainRightView();
    }

    private void showMainRightView() {
        if (getActivity() instanceof WishListActivity) {
            ((WishListActivity)getActivity()).showBrandRightDelete();
        }
    }

    /**
     * Shared by reference with each adapter built in initRecyclerView and refilled in place.
     */
    private List<SearchBrandItem> mBrandItems = new ArrayList<>();

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.FavoriteBrandList);

        UIKit.initWishListRecycler(mRecyclerView, getActivity());

        // A new adapter is built on every call, bound to the same mBrandItems list.
        mAdapter = new CategoryBrandNewAdapter(getActivity(), mBrandItems);
        mAdapter.setOnItemClickListener(new CategoryBrandNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PromotionItem item, int position) {
                BannerUrlDispatcher.dispatch(getActivity(), item.permalink);
            }
        });
        // This handler opens BrandDetailActivity with the brand id passed as a String, whatever
        // the listener's name says.
        mAdapter.setOnItemLikeListener(new CategoryBrandNewAdapter.OnItemLikeListener() {
            @Override
            public void onItemDeleteClick(SearchBrandItem brand, int position, ImageView imageView) {
                Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                intent.putExtra("PARAM_BRAND_ID",""+brand.brand_id);
                intent.putExtra("PARAM_TITLE",brand.name);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        reload();
    }


    private void loading() {
        mLoadingLayout.setVisibility(View.VISIBLE);

    }

    private void stopLoad() {
        mLoadingLayout.setVisibility(View.GONE);

    }
    private void showErrorView() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        error_layout.setVisibility(View.VISIBLE);
        // The click handler is set again on each call; it opens the all-brands screen.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllBrandActivity.class);
                startActivity(intent);
            }
        });
    }

    private void dissErrorView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        error_layout.setVisibility(View.GONE);
    }

    @Override
    public void reload() {
        // Only reload shows the overlay; pull-to-refresh relies on the swipe spinner.
        loading();
        loadData(1);
    }

    public void loadData(final int page) {
       // Bound to DESTROY so callbacks stop once the fragment is destroyed.
       Api.getPapiService().loadFollowBrand(page, limit)
               .compose(XApi.<FollowBrandResponse>getApiTransformer())
                .compose(XApi.<FollowBrandResponse>getScheduler())
                .compose(this.<FollowBrandResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<FollowBrandResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // Any failure shows the error layout, even when items are already listed.
                        stopLoad();
                        mRecyclerView.setIsMoreData(false);
                        showErrorView();
                    }

                    @Override
                    public void onNext(FollowBrandResponse response) {
                        stopLoad();
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(final FollowBrandResponse response) {
        List<SearchBrandItem> items = response.items;
        // Stops the swipe spinner on every successful response.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mRecyclerView.isLoadMoreData()) {
            mRecyclerView.setIsMoreData(false);
            // An empty load-more page shows the "load over" toast, and the error view only when nothing is loaded.
            if(items== null || items.isEmpty()){
                if (mBrandItems.isEmpty()) {
                    showErrorView();
                }
                Utils.showToast(getActivity(),getString(R.string.loading_load_over));
            }
        } else {
            // For a first page or refresh, the error layout shows exactly when the page has no
            // items. For example, a refresh returning 0 items hides the list and shows the error
            // layout.
            if (items != null && !items.isEmpty()) {
                dissErrorView();
            } else {
                showErrorView();
            }

            // Cleared only after the response arrives, so the old rows stay until the new ones
            // replace them.
            mBrandItems.clear();
            page = 1;
        }
        hasMorePage(mAdapter, response.page);
        if (items != null) {
            // Appends to whatever remains: the new page after a clear, or the next page after
            // earlier ones.
            mBrandItems.addAll(items);
        }


        mAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Requests page 1 without the loading overlay; loadSuccess then clears and refills the
        // list.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the page field from the base class, which is reset to 1 on each refresh result.
        loadData(page);
    }
    @Subscribe
    public void onEventMainThread(FollowBrandEvent event){
        // Any FollowBrandEvent post reloads from page 1 with the overlay.
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
