/*
 * Shows a paged, pull-to-refresh list of promotion items, with an optional banner header. The
 * arguments decide which presenter request feeds the list: the buyer-recommend list when a skip
 * tag is present, otherwise the promotions of the given category. The presenter reports back
 * through loadSuccess or loadFail. These share one item list with the adapter, so each result
 * updates the list in place and then refreshes it. The first-page response is kept so the header
 * listener can bind its banners and title later.
 */
package com.sh.wcc.view.promotion;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PPromotion;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.PromotionAdapter;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-促销
 */
public class PromotionListFragment extends BaseRefreshFragment<PPromotion> {

    public static final String CATEGORY_ID = "category_id";
    public static final String SKIP_TAG = "skip_tag";
    private List<PromotionItem> mPromotionItems;
    private PromotionAdapter mPromotionAdapter;
    private int mCategoryId;
    private PromotionResponse mPromotionResponse;
    private String tagSkip;


    /**
     * The category and the possibly-null tag travel in the arguments bundle and are read back in
     * onCreate.
     */
    public static PromotionListFragment newInstance(int categoryId, String skipTag) {
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID, categoryId);
        bundle.putString(SKIP_TAG, skipTag);

        PromotionListFragment fragment = new PromotionListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public PPromotion newP() {
        return new PPromotion();
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, mCategoryId stays 0 and tagSkip stays null, so the category request
        // is used.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
            tagSkip = getArguments().getString(SKIP_TAG);
        }
    }

    @Override
    public void initRecyclerView() {

        setObject_type(EventManager.PromotionList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        mPromotionItems = new ArrayList<>();
        // The adapter is given the same list instance that loadSuccess later clears and fills, so
        // that list must not be replaced.
        mPromotionAdapter = new PromotionAdapter(getActivity(), mPromotionItems, tagSkip);
        getRecyclerView().setAdapter(mPromotionAdapter);
        BaiduEventHelper.onBaiduEvent(getActivity(), "promotion_list", true);

        // The first load starts as soon as the recycler view is set up, with page 1 and the page
        // size held in limit.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1, limit);
    }

    /**
     * Any non-empty tag selects the buyer-recommend request, which ignores the category.
     */
    private void loadData(int pageIndex, int pageSize) {
        if (!TextUtils.isEmpty(tagSkip)) {
            getP().getBuyerRecommend(pageIndex, pageSize);
        } else {
            getP().getPromotions(mCategoryId, pageIndex, pageSize);
        }
    }

    /**
     * With nothing shown yet, the error goes to the full-screen loading state. Once items are
     * visible, they stay, and the error appears only as a toast.
     */
    public void loadFail(ApiException exception) {
        if (mPromotionItems.isEmpty()) {
            stopLoading(exception);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            Utils.showToast(getActivity(), exception.getMessage());
        }
    }

    /**
     * Handles both first loads and appended pages.
     */
    public void loadSuccess(PromotionResponse response, int pageIndex) {

        // The header is switched on only when page 1 carries at least one banner. Later pages
        // never change it.
        if (pageIndex == 1) {
            mPromotionResponse = response;
            if (response.banners != null && !response.banners.isEmpty()) {
                mPromotionAdapter.setUseHeader(true);
                mPromotionAdapter.setHeaderViewListener(headerViewListener);
            }
        }
        List<PromotionItem> promotions = response.items;
        // For a load-more result, the load-more flag is cleared. An empty page shows the
        // end-of-data toast, and the existing items are kept.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (promotions == null || promotions.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }

        } else {
            // For a first load or refresh, an empty result shows the empty-data message in place
            // of the list. The old items are cleared and page is set back to 1 before the new
            // items are added.
            if (promotions == null || promotions.isEmpty()) {
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mPromotionItems.clear();
            // PageIndex 重置为1
            page = 1;
        }

        // 检测是否还有更多数据
        hasMorePage(mPromotionAdapter, response.page);

        // A null item list adds nothing but still refreshes the adapter.
        if (promotions != null) {
            mPromotionItems.addAll(promotions);
        }
        mPromotionAdapter.refreshRecyclerView();

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    /**
     * Requests the page currently held in page, after the base class handles the load-more
     * gesture.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page, limit);
    }


    /**
     * Set when the header view is created and used by onBind. It always holds the most recently
     * inflated header.
     */
    HeaderViewHolder headerViewHolder = null;

    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // Reads the response stored for page 1, so a refresh that brings new banners rebinds
            // with the newest first page.
            headerViewHolder.bindBanner(mPromotionResponse.banners, mPromotionResponse.f_name);
        }
    };

    /**
     * Holds the banner pager, its indicator and a title for the list header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private ViewPager bannerPager;
        private IconPageIndicator indicator;
        private TextView title;
        private int mWidth;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
            // The pager spans the screen width at 0.48 of that height. For example, a 1080 px wide
            // screen gives 1080 × 0.48000002 ≈ 518.4, which is cast to 518 px.
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.48000002f)));
            indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);
            title = (TextView) itemView.findViewById(R.id.title);
        }


        public void bindBanner(List<BannerItem> banners, String titlestr) {
            if (banners != null && banners.size() > 0) {
                BannerAdapter bannerAdapter = new BannerAdapter(mContext, banners);
                bannerAdapter.isPromotion(true);
                bannerPager.setAdapter(bannerAdapter);
                indicator.setViewPager(bannerPager);
                indicator.notifyDataSetChanged();

                // A single banner needs no page indicator, so the indicator row is hidden.
                if (banners == null || banners.size() < 2) {
                    View bannerIndicator = itemView.findViewById(R.id.indicator_layout);
                    bannerIndicator.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bannerIndicator, View.GONE);
                }
                bannerPager.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bannerPager, View.VISIBLE);

            } else {
                bannerPager.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bannerPager, View.GONE);
            }

            // The title is set even when there are no banners and the pager is hidden.
            title.setText(titlestr);
        }

    }
}
