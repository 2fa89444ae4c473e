/*
 * Shows the recommended-product feed as a refreshable list with a header that holds a configurable
 * banner and a style-tag entry. On setup it first shows any product list cached in Realm and then
 * fetches a fresh one. Each successful fetch is written back to that cache. Regrouped items go
 * into mList, which the MainRecommentAdapter renders. The tag list is fetched alongside and passed
 * to the filter screen. That screen's OK result triggers a refresh. onStartLazy compares the
 * current login state with wasLoggedOut and reloads when the user has logged in or out since the
 * last check. The Realm instance is opened when the fragment is constructed and closed in
 * onDestroy.
 */
package com.sh.wcc.view.main.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PRecommentCategory;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.product.RecommentTagResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.MainRecommentAdapter;
import com.sh.wcc.view.filter.FilterRecommendTagActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐
 */
public class MainRecomendFragment extends BaseRefreshFragment implements HeaderViewListener {

    /**
     * Each inner list is one group built by PRecommentCategory.setArrListProductItem. The adapter
     * holds this same list object, so loadSuccess clears and refills it rather than replacing it.
     */
    private List<List<ProductItem>> mList = new ArrayList<>();

    /**
     * Used as the intent extra key under which tagResponse is sent to FilterRecommendTagActivity.
     */
    public
    static String RECOMMENT_TAG = "recomment_tag";
    public
    static String USER_RECOMMEND_TAG = "user_recommend_tag";
    /**
     * Set by getRecommentTags when its request succeeds. It stays null if the header is tapped
     * before that or if the request fails.
     */
    private RecommentTagResponse tagResponse;

    /**
     * Starts true and is set false when the first list is built while logged in. onStartLazy uses
     * it to detect a change of login state.
     */
    private boolean wasLoggedOut = true;
    /**
     * Opened when the fragment is created and used for every cache read and write, so it must stay
     * open until onDestroy.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    public static MainRecomendFragment newInstance() {
        MainRecomendFragment fragment = new MainRecomendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_recommed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrowingIOManager.getInstance().savePageVariable(this, "推荐页");
    }

    @Override
    public void initRecyclerView() {
        // The login state is recorded before the first load, so onStartLazy does not trigger a
        // second, needless reload for a user who was already logged in.
        if (WccApplication.isLogin()) {
            wasLoggedOut = false;
        }
        super.initRecyclerView();
        initToobalView();
        UIKit.initRecyclerViewRecommentDecoration(getRecyclerView(), getActivity(),1);
        // The adapter must exist before loadSuccess runs below, since loadSuccess calls
        // adapter.refreshRecyclerView.
        adapter = new MainRecommentAdapter(getActivity(), mList);
        adapter.setViewType(1);
        adapter.setHeaderViewListener(this);
        getRecyclerView().setAdapter(adapter);
        getRecommentTags();////获取首页推荐标签
        // A non-empty cached list is shown at once, then onReload fetches fresh data. With no
        // cache, or an empty one, reload shows the progress indicator and fetches.
        ProductsResponse productsResponse = CacheResponse.get(mRealm, ProductsResponse.class, CacheEnum.MAIN_RECOMMENT_PRODUCT_LIST.getValue());
        if (productsResponse != null && !productsResponse.items.isEmpty()) {
            loadSuccess(productsResponse);
            onReload();//重新加载数据
        } else {
            reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call made when the tag header is
        // tapped, so saving tags in that screen refreshes the feed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:  //刷新数据
                    onRefresh();//刷新数据
                    break;
            }
        }
    }


    private void initToobalView() {
        getRootView().findViewById(R.id.btn_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needToLogin()) return;
                BaiduEventHelper.onBaiduEvent(getActivity(), "recommend_favorites");
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });
        getRootView().findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduEventHelper.onBaiduEvent(getActivity(), "recommend_search");
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });
    }

    private void loadDatels() {
        // A logged-out user gets a null uid, so the list is requested without a user id.
        String uid = null;
        if (WccApplication.isLogin()) uid = WccApplication.getInstance().getUserInfo().user_id;
        getRecommentList(uid); //获取推荐列表
    }

    @Override
    public void reload() {
        // Unlike onRefresh, this path shows the progress indicator before loading; onNext
        // dismisses it.
        super.reload();
        showProgress();
        loadDatels();
    }

    private void getRecommentList(String uid) {
        Api.getWccService()
                .getRecommentList(uid)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        dismissProgress();
                        // Each successful response overwrites the cache entry, so the next
                        // initRecyclerView can show it before the network answers.
                        CacheResponse.set(mRealm, CacheEnum.MAIN_RECOMMENT_PRODUCT_LIST.getValue(), response);
                        loadSuccess(response);
                    }
                });
    }

    private void getRecommentTags() {
        Api.getWccService()
                .getRecommentTags()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<RecommentTagResponse>() {

                    @Override
                    public void onNext(RecommentTagResponse response) {
                        super.onNext(response);
                        if (response.items != null && !response.items.isEmpty()) {

                        }
                        // The response is stored even when its items are null or empty.
                        tagResponse = response;
                    }

                    // A failed tag request is ignored, and tagResponse keeps its earlier value.
                    @Override
                    protected void onFail(ApiException e) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        loadDatels();
    }


    private MainRecommentAdapter adapter;

    /**
     * A null or empty response shows the empty-data error and returns early, leaving the groups
     * already in mList and the refresh indicator untouched.
     */
    private void loadSuccess(ProductsResponse response) {
        List<ProductItem> list = response.items;
        if (list == null || list.isEmpty()) {
            showError(new RestError(getString(R.string.loading_empty_data)));
            return;
        }
        mList.clear();
        // The flat list is regrouped with 10 as the argument, and each resulting group becomes one
        // entry of mList.
        mList.addAll(PRecommentCategory.setArrListProductItem(list, 10));
        getSwipeRefreshLayout().setRefreshing(false); //关闭刷新
        adapter.refreshRecyclerView(); //刷新布局
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Example: the user opens the tab logged out (wasLoggedOut true), logs in elsewhere, then
        // returns. The first branch reloads and sets the flag false. After a later logout the
        // second branch reloads and sets it true again.
        if (WccApplication.isLogin() && wasLoggedOut) {
            onReload();
            wasLoggedOut=false;
        } else if (!WccApplication.isLogin() && !wasLoggedOut) {
            onReload();
            wasLoggedOut=true;
        }
    }

    private HeaderViewHolder headerViewHolder;

    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        // The holder is kept in a field because onBind uses it to show or hide the banner.
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomment_top_view, parent, false);
        headerViewHolder = new HeaderViewHolder(header, getContext());
        return header;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // The banner config group is read again on every bind. The banner is shown only when the
        // group exists and has at least one link, and is hidden otherwise.
        AppConfigGroup recomendTopBanner = ConfigManager.getInstance().getAppConfigGroup
                ("recommend_configuration", "recommend_top_banner-");
        if (recomendTopBanner==null){
            headerViewHolder.banner.setVisibility(View.GONE);
        }else {
            List<AppLink> linkList = recomendTopBanner.getLinks();
            if (linkList!=null&&linkList.size()>0){
                headerViewHolder.banner.setVisibility(View.VISIBLE);
                headerViewHolder.bindBigBanner(recomendTopBanner.getLinks());
            }else {
                headerViewHolder.banner.setVisibility(View.GONE);
            }
        }
    }

    protected AppConfig appConfig;


    /**
     * Holds the list header: the banner pager and its indicator, a weekday label, and the tag
     * entry that opens the style filter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View banner;
        private ViewPager bannerPager;
        private IconPageIndicator indicator;
        private View indicator_layout;
        private TextView tv_week;

        private int mWidth;
        private Context mContext;

        private View rv_recomment_tag;

        public HeaderViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContext = context;
            banner = itemView.findViewById(R.id.banner);
            // The screen width in pixels sets the banner's width, and its height is derived from
            // it in bindBigBanner.
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
            indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);
            indicator_layout = itemView.findViewById(R.id.indicator_layout);
            tv_week = (TextView) itemView.findViewById(R.id.tv_week);
            tv_week.setText(Utils.getWeek());
            rv_recomment_tag = itemView.findViewById(R.id.rv_recomment_tag);
            rv_recomment_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users open the tag filter for a result with request code 100,
                    // which onActivityResult handles. Others are sent to log in.
                    if (WccApplication.isLogin()) {
                        BaiduEventHelper.onBaiduEvent(mContext, "recommend_styles_to_choose");
                        Intent intent = new Intent(getActivity(), FilterRecommendTagActivity.class);
                        intent.putExtra(RECOMMENT_TAG, tagResponse);
                        startActivityForResult(intent,100);
                    } else {
                        gotoLogin();
                    }
                }
            });
        }

        public void bindBigBanner(List<AppLink> links) {
            // The pager spans the full screen width, and its height is that width times
            // 0.25369444, truncated. For example, 1080 px wide gives 273.99, so 273 px high.
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.25369444f)));
            List<BannerItem> list = new ArrayList();
            BannerItem bannerItem;
            // Each AppLink becomes a BannerItem with its link URL, a resolved image URL, a
            // localized title, and its start and end times copied to effective_at and expire_at.
            for (AppLink element : links ){
                bannerItem = new BannerItem(element.getLink_url(), WccConfigDispatcher.getWccImageUrl(element.getImage()), WccConfigDispatcher.getWccString(mContext, element.getTitle_key()));
                bannerItem.effective_at = element.getStart_at();
                bannerItem.expire_at = element.getEnd_at();
                list.add(bannerItem);
            }
            BannerAdapter bannerAdapter = new BannerAdapter(mContext, list);
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.notifyDataSetChanged();
            // With zero or one banner the page indicator is hidden.
            if (list.size() < 2) indicator_layout.setVisibility(View.GONE);
            bannerAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    BaiduEventHelper.onBaiduEvent(mContext, "recommend_banner");
                    // A tapped banner is logged and its URL is handed to BannerUrlDispatcher for
                    // navigation.
                    BannerUrlDispatcher.dispatch(mContext, item.url);
                }
            });

        }


    }
}
