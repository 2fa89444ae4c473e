/*
 * Shows order items to review, split into pending and completed tabs, with a banner from app
 * config at the top. The header view that the adapter builds through onCreateHeaderView owns the
 * tabs, the banner and the empty-state layout. Its tab listener changes assessmentStatus and calls
 * reload. reload, onRefresh and onLoadMore all go through loadData, which fetches one page for the
 * current status. loadData either shows the empty layout or passes the response to loadSuccess,
 * which fills mProductItems, the list the adapter was built on. Tapping an item opens a new
 * buyer-show flow or an existing one, and an OK result from the new flow reloads the list.
 */
package com.sh.wcc.view.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.review.AssessmentCenterItem;
import com.sh.wcc.rest.model.review.AssessmentCenterResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.AssessmentCenterAdapter;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.FooterViewListener;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.buyer.BuyerShowDetailActivity;
import com.sh.wcc.view.buyer.ImageSwitcherActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心－评论
 * Use the {@link AssessmentCenterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AssessmentCenterFragment extends BaseRefreshFragment implements HeaderViewListener {
    /**
     * Backing list handed to the adapter; loadSuccess clears it and appends to it, then asks the
     * adapter to redraw.
     */
    private List<AssessmentCenterItem> mProductItems = new ArrayList<>();

    /**
     * Assigned only when the header view holder is built, so it is null before the header exists.
     */
    private TabLayout tabLayout;
    public AssessmentCenterAdapter mProductAdapter;
    /**
     * Status sent to the server; the header tabs switch it between "pending" for tab 0 and
     * "complete" for tab 1.
     */
    private String assessmentStatus = "pending"; // 首先显示待评价列表

    private TextView tvGoMain;
    /**
     * Empty-state layout taken from the header; it stays null until the header is created, which
     * is why every use is null-checked.
     */
    private LinearLayout error_layout;

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments back.
     */
    public static AssessmentCenterFragment newInstance() {
        AssessmentCenterFragment fragment = new AssessmentCenterFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the base fragment to set up the list: a single-column layout, then the adapter
     * with this fragment as header provider and an item click handler, then the first load.
     */
    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewNoDecoration(getRecyclerView(), getActivity(), 1);
        mProductAdapter = new AssessmentCenterAdapter(getActivity(), mProductItems);
        mProductAdapter.setHeaderViewListener(this);
        mProductAdapter.setOnReviewClickListener(new AssessmentCenterAdapter.onReviewClickListener() {
            @Override
            public void onClick(AssessmentCenterItem item) {
                // A review_id of 0 means the item has no buyer show yet, so the new-show screen is
                // started with request code 1, which onActivityResult checks before reloading.
                if (item.review_id == 0) {// 新增买家秀
                    Intent intent = new Intent(getActivity(), ImageSwitcherActivity.class);
                    intent.putExtra("orderItemId", "" + item.order_item_id);
                    startActivityForResult(intent, 1);
                } else {// 查看买家秀
                    Intent intent = new Intent(getActivity(), BuyerShowDetailActivity.class);
                    intent.putExtra("review_id", "" + item.review_id);
                    startActivity(intent);
                }
            }
        });
        getRecyclerView().setAdapter(mProductAdapter);
        // reload runs only after the adapter is created and attached, because it touches
        // mProductAdapter.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
        mProductAdapter.setFooterViewListener(null);
    }

    /**
     * page is the page number to request; limit comes from the base class. The subscription is
     * bound until the fragment's DESTROY event, so its callbacks stop once the fragment is
     * destroyed.
     */
    private void loadData(final int page) {
        Api.getPapiService().getAssessmentResponse(assessmentStatus, page, limit)
                .compose(XApi.<AssessmentCenterResponse>getApiTransformer())
                .compose(XApi.<AssessmentCenterResponse>getScheduler())
                .compose(this.<AssessmentCenterResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<AssessmentCenterResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading();
                        if (error_layout != null) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(AssessmentCenterResponse response) {
                        stopLoading();
                        List<AssessmentCenterItem> items = response.items;
                        // A missing item list counts as empty. An empty load-more page only ends
                        // the load-more; any other empty result clears the list, and
                        // pull-to-refresh is disabled only when the header's empty layout exists.
                        if (items == null || items.isEmpty()) {
                            if (getRecyclerView().isLoadMoreData()) {
                                getRecyclerView().setIsMoreData(false);
                            } else {
                                mProductItems.clear();
                                if (error_layout != null) {
                                    error_layout.setVisibility(View.VISIBLE);
                                    getSwipeRefreshLayout().setEnabled(false);
                                }
                            }
                            mProductAdapter.refreshRecyclerView();
                            hasMorePage(mProductAdapter, response.page);
                        } else {
                            if (error_layout != null) {
                                error_layout.setVisibility(View.GONE);
                            }
                            getSwipeRefreshLayout().setEnabled(true);
                            // A non-empty result turns pull-to-refresh back on, because an earlier
                            // empty result may have turned it off.
                            loadSuccess(response);
                        }
                    }
                });
    }

    /**
     * Merges a non-empty page into the list. For a load-more it ends the load-more state and
     * appends. Otherwise it first clears the list and resets the page counter to 1. The
     * end-of-list footer is attached only when hasMorePage reports no further page.
     */
    private void loadSuccess(AssessmentCenterResponse response) {
        getSwipeRefreshLayout().setRefreshing(false);
        List<AssessmentCenterItem> items = response.items;
        boolean isLoadMore = false;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                mProductItems.clear();
                if (error_layout != null) {
                    error_layout.setVisibility(View.VISIBLE);
                    getSwipeRefreshLayout().setEnabled(false);
                }
            }
        } else {
            mProductItems.clear();
            // Resets the inherited page counter so a fresh load restarts paging before hasMorePage
            // reads response.page.
            page = 1;

            if (error_layout != null) {
                error_layout.setVisibility(View.GONE);
            }
        }
        isLoadMore = hasMorePage(mProductAdapter, response.page);
        mProductItems.addAll(items);
        if (!isLoadMore) {
            mProductAdapter.setFooterViewListener(footerViewListener);
        }
        mProductAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
        mProductAdapter.setFooterViewListener(null);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page);
    }

    /**
     * Holds the latest header holder; it is replaced each time the adapter asks for a new header
     * view.
     */
    HeaderViewHolder headerViewHolder = null;

    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_center_header_view, parent, false);
        headerViewHolder = new HeaderViewHolder(view, getActivity());
        return view;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {

    }

    //刷新数据时隐藏底部：没有更多内容
    private FooterViewListener footerViewListener = new FooterViewListener() {

        // Supplies the end-of-list footer; loadSuccess installs this listener only when no further
        // page exists.
        @Override
        public RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_dixianzaici_view, parent, false);
            return new FooterViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {

        }
    };

    /**
     * Plain holder for the footer view; its onBind does nothing.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            reload();
        }
    }

    /**
     * Builds the header each time it is inflated: it sizes the banner, creates the two status
     * tabs, sets the empty layout and loads banner links from app config.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View banner;
        private ViewPager bannerPager;
        private IconPageIndicator indicator;
        /**
         * Screen width in pixels, used to size the banner pager.
         */
        private int mWidth;
        private Context mContext;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;

            banner = itemView.findViewById(R.id.banner);
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
            // Banner height is 40% of the screen width; for example, 1080 px wide gives (int)(0.4
            // × 1080) = 432 px.
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (0.4f * mWidth)));
            indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);

            tabLayout = (TabLayout) itemView.findViewById(R.id.tabs_head);
            // The first tab is added already selected and the listener is added afterwards, so
            // building the header does not trigger a reload.
            tabLayout.addTab(tabLayout.newTab().setText("      待评价      "), 0, true);
            tabLayout.addTab(tabLayout.newTab().setText("      已评价      "), 1, false);
            UIKit.reflexMoreTabLayout(tabLayout);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Any tab other than position 1 maps to pending.
                    if (tab.getPosition() == 1) {
                        assessmentStatus = "complete";
                    } else {
                        assessmentStatus = "pending";
                    }
                    reload();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            //空白页面
            error_layout = (LinearLayout) itemView.findViewById(R.id.error_layout);
            // Starting visibility follows the current list, so a header rebuilt while items are
            // shown keeps the empty layout hidden.
            if (null == mProductItems || mProductItems.isEmpty()) {
                error_layout.setVisibility(View.VISIBLE);
            } else {
                error_layout.setVisibility(View.GONE);
            }
            tvGoMain = (TextView) itemView.findViewById(R.id.tvGoMain);
            tvGoMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the main screen with tab index 0 selected.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("PARAM_TAB_INDEX", 0);
                    startActivity(intent);
                }
            });


            // Banner links come from the review_banner_group entry of app_system_config; when that
            // group is absent, the banner is hidden.
            AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "review_banner_group");
            if (appConfigGroup != null) {
                List<AppLink> appLinks = appConfigGroup.getLinks();
                List<BannerItem> bannerItems = new ArrayList<>();
                for (AppLink it : appLinks) {
                    // Each link becomes a BannerItem with its URL, its resolved image URL and its
                    // localized title, and its start and end times are copied into effective_at
                    // and expire_at.
                    BannerItem bannerItem = new BannerItem(it.getLink_url(), WccConfigDispatcher.getWccImageUrl(it.getImage()), WccConfigDispatcher.getWccString(getActivity(), it.getTitle_key()));
                    bannerItem.effective_at = it.getStart_at();
                    bannerItem.expire_at = it.getEnd_at();
                    bannerItems.add(bannerItem);
                }
                bindBanner(bannerItems);
            } else {
                banner.setVisibility(View.GONE);
            }

        }

        /**
         * Hides the banner for a null or empty list. Otherwise it binds a BannerAdapter to the
         * pager and the indicator and sends item clicks to BannerUrlDispatcher by URL.
         */
        public void bindBanner(List<BannerItem> list) {
            if (list == null || list.size() <= 0) {
                banner.setVisibility(View.GONE);
                return;
            }
            final BannerAdapter bannerAdapter = new BannerAdapter(mContext, list);
            bannerAdapter.isNewArrival(true);
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.notifyDataSetChanged();
            // With a single banner item the indicator row is hidden, since there is nothing to
            // page between.
            if (list == null || list.size() < 2) {
                itemView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
            }
            banner.setVisibility(View.VISIBLE);
            bannerAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    BannerUrlDispatcher.dispatch(mContext, item.url);
                }
            });
        }
    }
}
