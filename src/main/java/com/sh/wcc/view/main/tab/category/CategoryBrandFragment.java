/*
 * Shows brand lists: the brand endpoint returns a BrandsResponse, and mBrandItems is filled with
 * its women's top brands for a CategoryBrandNewAdapter. The adapter's header is built by
 * HeaderViewHolder from the response's like, related, recent and top sections, and each section
 * lists brands with a product strip that can be expanded or collapsed. loadSuccess stores the
 * response in mResponse, which header binding and the top-30 tab listener then read. isTabSelect
 * decides whether a header bind rebuilds the header: a tab switch sets it, and a refresh clears
 * it. Like and unlike requests change the heart icon and item.is_like only after the server
 * succeeds, and a MainRefreshEvent from EventBus starts a refresh.
 */
package com.sh.wcc.view.main.tab.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.brand.BrandsResponse;
import com.sh.wcc.rest.model.main.MainRefreshEvent;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.rest.model.search.SearchHotBrand;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.CategoryBrandNewAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.HowtowearDiscountProductAdapter;
import com.sh.wcc.view.brand.AllBrandActivity;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryBrandFragment extends BaseRefreshFragment {

    public static final String CATEGORY_ID = "category_id";


    /**
     * The bundle is empty but attached, so getArguments returns a non-null bundle for this
     * fragment.
     */
    public static CategoryBrandFragment newInstance() {
        Bundle bundle = new Bundle();
        CategoryBrandFragment fragment = new CategoryBrandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter receives this same list, so loadSuccess clears and refills it in place rather
     * than replacing it; onFail also checks whether it is empty to choose between the full error
     * state and a toast.
     */
    private List<SearchBrandItem> mBrandItems = new ArrayList<>();

    private CategoryBrandNewAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is undone in onDestroy, so refresh events are
        // received for the whole fragment lifetime, including before the view exists.
        EventBus.getDefault().register(this);
        getArguments();
    }


    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // The page variable is recorded only once the list view has been created.
        if (getRecyclerView() != null) {
            GrowingIOManager.getInstance().savePageVariable(this, "品牌页");
        }
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.MainBrandList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.tab_bg_gray));
        // The adapter must exist before reload, because loadSuccess calls
        // mAdapter.notifyDataSetChanged when the response arrives.
        initAdapter();
        reload();
    }

    private void initAdapter() {
        mAdapter = new CategoryBrandNewAdapter(getActivity(), mBrandItems);
        mAdapter.setOnItemClickListener(new CategoryBrandNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PromotionItem item, int position) {
                // The click is logged under the "top_30_brands" resource id before the permalink
                // is dispatched.
                saveLinkEvent("top_30_brands", item.image_url, item.permalink);
                BannerUrlDispatcher.dispatch(getActivity(), item.permalink);

            }
        });
        mAdapter.setOnItemLikeListener(new CategoryBrandNewAdapter.OnItemLikeListener() {
            @Override
            public void onItemDeleteClick(SearchBrandItem item, int isLike, ImageView ivLikeView) {
                if (WccApplication.isLogin()) {
                    // isLike is the item's current like state: 1 unlikes, any other value likes.
                    if (isLike == 1) {
                        brandUnLike(item.brand_id, item, ivLikeView);
                    } else {
                        brandLike(item.brand_id, item, ivLikeView);
                    }
                } else {
                    gotoLogin();
                }
            }
        });
        mAdapter.setViewType(1);
        // The adapter asks this listener to create and bind its header, and that is how the like,
        // related, recent and top-30 sections appear.
        mAdapter.setHeaderViewListener(headerViewListener);
        mAdapter.useFooter(false);
        if (getRecyclerView() != null)
            getRecyclerView().setAdapter(mAdapter);
    }

    @Subscribe
    public void refreshEvent(MainRefreshEvent mainRefreshEvent) {
        // An event can arrive before initRecyclerView has run, so a refresh is started only once
        // the list view exists.
        if (getRecyclerView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reload() {
        // The loading state is shown only here; onRefresh calls loadData directly and relies on
        // the swipe indicator instead.
        startLoading();
        loadData();
    }

    private void loadData() {
        // The request is bound until the fragment's DESTROY event, so onNext and onFail do not run
        // after the fragment is destroyed.
        Api.getPapiService().loadCategoryBrandRequest()
                .compose(XApi.<BrandsResponse>getApiTransformer())
                .compose(XApi.<BrandsResponse>getScheduler())
                .compose(this.<BrandsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BrandsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // If nothing has loaded yet, the full error state is shown; if brands are
                        // already on screen, they stay, a toast shows the message and the swipe
                        // spinner is stopped.
                        if (mBrandItems.isEmpty()) {
                            stopLoading(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BrandsResponse brandsResponse) {
                        // The response is stored in a field because the header bind and the tab
                        // listener read its like, related, recent, top.women and top.men lists
                        // later.
                        mResponse = brandsResponse;
                        loadSuccess();
                    }
                });
    }

    private BrandsResponse mResponse;

    public void loadSuccess() {
        stopLoading();
        if (mResponse == null) {
            stopLoading(new ApiException(getString(R.string.loading_empty_data)));
        } else {
            // The women list is the default because the women tab is created at index 0 and
            // selected; if top or top.women is null, the list stays empty.
            mBrandItems.clear();
            if (mResponse.top != null && mResponse.top.women != null)
                //初始化tab为women
                mBrandItems.addAll(mResponse.top.women);
        }
        // This also rebinds the header, and because isTabSelect is false after a load or refresh,
        // every header section is rebuilt from the new response.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clearing the flag lets the next header bind rebuild all sections, which also resets the
        // top-30 tabs to women.
        isTabSelect = false;
        loadData();
    }

    private RotateAnimation animation;

    /**
     * Rotates the arrow v from 0 to 180 degrees when the content is currently visible, and from
     * 180 back to 0 otherwise. Callers invoke this before changing visibility, so the check sees
     * the state before the toggle. setFillAfter keeps the arrow at its final angle after the 30 ms
     * run.
     */
    private void startAnimation(View mlvContentView, View v) {
        if (mlvContentView.getVisibility() == View.VISIBLE) {
            animation = new RotateAnimation(0.0f,
                    180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 绕自身中心旋转
        } else {
            animation = new RotateAnimation(180.0f, 0.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 绕自身中心旋转
        }
        animation.setDuration(30);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * Visibility is set to GONE immediately and the collapse animation is only attached, not
     * started, so the view disappears at once.
     */
    private void closeView(final View mlvContentView, ImageView v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.collapse);
        startAnimation(mlvContentView, v);
        mlvContentView.setVisibility(View.GONE);
        mlvContentView.setAnimation(animation);


    }

    /**
     * The expand animation is started first, then the view is made visible so the animation plays
     * on it.
     */
    private void showView(final View mlvContentView, ImageView v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
        startAnimation(mlvContentView, v);
        mlvContentView.startAnimation(animation);
        mlvContentView.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the header's container lvTopContentView; each add method inflates one section and
     * appends it, so the order of calls sets the order on screen.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View allBrandView;
        private Context mContext;
        private int mWidth;

        private LinearLayout lvTopContentView;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            mWidth = displayMetrics.widthPixels;

            allBrandView = itemView.findViewById(R.id.allBrandView);
            lvTopContentView = itemView.findViewById(R.id.lvTopContentView);

            // Logs the click with fixed "all_brands" values and opens AllBrandActivity.
            allBrandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveLinkEvent("allBrandView", "all_brands", "all_brands");

                    Intent intent = new Intent(getActivity(), AllBrandActivity.class);
                    startActivity(intent);
                }
            });


        }

        /**
         * items must be non-null because isEmpty is called on it; an empty list adds no section.
         * The flags passed to addItemView select the favourites variant with a more button.
         */
        public void addTopLikeView(List<SearchBrandItem> items, String resource_id) {
            if (!items.isEmpty()) {
                addItemView(items, mContext.getResources().getString(R.string.like_name), true, false, false, resource_id);
            }
        }

        public void addRelatedView(List<SearchBrandItem> items, String resource_id) {
            // Same null and empty rule as addTopLikeView; the flags select the related variant,
            // whose brand rows collapse and expand.
            if (!items.isEmpty())
                addItemView(items, mContext.getResources().getString(R.string.related_name), false, true, false, resource_id);
        }

        public void addRecentView(List<SearchBrandItem> items, String resource_id) {
            // The flags select the recent variant, whose rows show a like toggle and a tappable
            // name instead of a collapse arrow.
            if (!items.isEmpty())
                addItemView(items, mContext.getResources().getString(R.string.recent_name), false, false, true, resource_id);
        }

        /**
         * Tabs are only added when hotBrand exists and has men's brands. Otherwise the section is
         * just the title.
         */
        public void addTop30View(SearchHotBrand hotBrand) {
            // Only the title and tab bar go into this section; the top-30 brands themselves are
            // the adapter's list items, which the tabs swap.
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.brand_hot_30__top_view, null);

            TextView tvTitle = titleView.findViewById(R.id.title);

            tvTitle.setText(mContext.getResources().getString(R.string.top_name));
            final TabLayout tabLayout = titleView.findViewById(R.id.tabLayoutCategory);
            if (hotBrand != null && hotBrand.men != null && !hotBrand.men.isEmpty()) {
                // Women is added first and selected, which matches loadSuccess filling the list
                // with top.women.
                tabLayout.addTab(tabLayout.newTab().setText("女士"), 0, true);
                tabLayout.addTab(tabLayout.newTab().setText("男士"), 1, false);

                // The TabLayout's first child is the strip that holds the tab views; dividers are
                // drawn between the two tabs.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                tabStrip.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_item_center_line));
                tabStrip.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding_10));

                UIKit.reflexTabLayout(tabLayout);

                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        // Setting the flag before refreshing stops the header bind from tearing
                        // down and re-adding the sections, which would recreate this TabLayout
                        // with women selected again.
                        isTabSelect = true;
                        if (position == 1) {
                            // top.men was non-empty when this listener was attached, since the
                            // tabs are only added in that case.
                            mAdapter.setItems(mResponse.top.men);
                            mAdapter.refreshRecyclerView();
                        } else {
                            // A null women list is replaced by an empty one so the adapter gets a
                            // list.
                            mAdapter.setItems(mResponse.top.women != null ? mResponse.top.women : new ArrayList<SearchBrandItem>());
                            mAdapter.refreshRecyclerView();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }


            // onBind calls this last, so the title and tabs sit below the like, related and recent
            // sections.
            lvTopContentView.addView(titleView);
        }


        /**
         * Builds one section: a title with an optional more button, then one row per brand, each
         * holding a horizontal product list for item.items. isLike makes the more button visible
         * and lets it open the wishlist at page index 1. isRecent gives each row a like toggle and
         * a name link. Otherwise tapping a row's title toggles its product list. isRelated is not
         * read here.
         */
        private void addItemView(final List<SearchBrandItem> items, String title, final boolean isLike, final boolean isRelated, final boolean isRecent, final String resource_id) {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.category_brand_header_item_view, null);

            TextView tvTitle = titleView.findViewById(R.id.title);
            ImageView tvMore = titleView.findViewById(R.id.more_button);
            tvTitle.setText(title);

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLike) {
                        Intent intent = new Intent(getActivity(), WishListActivity.class);
                        intent.putExtra("page_index", 1);
                        startActivity(intent);
                    }

                }
            });
            if (isLike) {
                tvMore.setVisibility(View.VISIBLE);
            }

            LinearLayout llProductLayout = titleView.findViewById(R.id.lvProductView);

            for (int i = 0; i < items.size(); i++) {

                View contentView = LayoutInflater.from(mContext).inflate(R.layout.category_brand_item, null);

                final RecyclerView chilendRecyclerView = contentView.findViewById(R.id.recyclerView);
                chilendRecyclerView.setFocusableInTouchMode(false);
                chilendRecyclerView.requestFocus();

                UIKit.initHowToWareRecycler(chilendRecyclerView, mContext);


                TextView tvName = contentView.findViewById(R.id.name);
                final ImageView iv_down_up = contentView.findViewById(R.id.iv_down_up);
                final ImageView iv_like_view = contentView.findViewById(R.id.iv_like_view);
                View bottomView = contentView.findViewById(R.id.bottom_view);
                RelativeLayout relativeLayout = contentView.findViewById(R.id.titleView);

                final SearchBrandItem item = items.get(i);

                tvName.setText(item.name);
                if (isRecent) {
                    iv_like_view.setVisibility(View.VISIBLE);
                    iv_down_up.setVisibility(View.GONE);
                    // is_like equal to 1 means the brand is liked and the filled icon is shown.
                    if (item.is_like == 1) {
                        iv_like_view.setImageResource(R.drawable.event_like_focus);
                    } else {
                        iv_like_view.setImageResource(R.drawable.event_like_default);
                    }

                    iv_like_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (WccApplication.isLogin()) {
                                // is_like is read at click time, so after a successful brandLike
                                // sets it to 1, the next tap unlikes.
                                if (item.is_like == 1) {
                                    brandUnLike(item.brand_id, item, iv_like_view);
                                } else {
                                    brandLike(item.brand_id, item, iv_like_view);
                                }
                            } else {
                                gotoLogin();
                            }
                        }
                    });
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is used only for the click log; the detail screen gets the
                            // brand id as a string and the name as its title.
                            String url = Api.getEndPoint() + "/brand/index/view/id/" + item.brand_id;
                            saveLinkEvent(resource_id, item.name, url);
                            Intent intent = new Intent(mContext, BrandDetailActivity.class);
                            intent.putExtra("PARAM_BRAND_ID", "" + item.brand_id);
                            intent.putExtra("PARAM_TITLE", item.name);
                            startActivity(intent);
                        }
                    });

                } else {
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isRecent) {
                                // The current visibility picks the action, so each tap alternates
                                // between collapsing and expanding.
                                if (chilendRecyclerView.getVisibility() == View.VISIBLE) {
                                    closeView(chilendRecyclerView, iv_down_up);
                                } else {
                                    showView(chilendRecyclerView, iv_down_up);
                                }
                            }
                        }
                    });
                }
                HowtowearDiscountProductAdapter adapter = new HowtowearDiscountProductAdapter(mContext, item.items);

                adapter.setOnProductClickListener(new HowtowearDiscountProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int position, String from, final ProductItem h_product) {
                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + h_product.product_id;
                        // Product taps are logged with the section's resource id and the product
                        // image URL before the detail screen opens with the "channel_cell_content"
                        // source.
                        CategoryBrandFragment.this.saveLinkEvent(resource_id, h_product.image_url, url);
                        ProductDetailActivity.start(mContext, h_product, "channel_cell_content");
                    }
                });
                adapter.setOnMoreProductClickListener(new HowtowearDiscountProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        // The "more" cell at the end of the product strip leads to the brand
                        // detail, the same way a recent row's name does.
                        String url = Api.getEndPoint() + "/brand/index/view/id/" + item.brand_id;
                        CategoryBrandFragment.this.saveLinkEvent(resource_id, item.name, url);
                        Intent intent = new Intent(mContext, BrandDetailActivity.class);
                        intent.putExtra("PARAM_BRAND_ID", "" + item.brand_id);
                        intent.putExtra("PARAM_TITLE", item.name);
                        startActivity(intent);
                    }
                });


                chilendRecyclerView.setAdapter(adapter);

                // In sections other than recent, every row but the first starts collapsed. For
                // example, with 3 brands, rows 1 and 2 are collapsed and row 0 stays open. Because
                // each list is still visible when closeView runs, its arrow rotates to 180.
                if (!isRecent) {
                    if (i != 0) {
                        closeView(chilendRecyclerView, iv_down_up);
                    }
                }

                // The last row hides its bottom separator; INVISIBLE keeps the row height
                // unchanged.
                if (i == items.size() - 1) {
                    bottomView.setVisibility(View.INVISIBLE);
                }

                llProductLayout.addView(contentView);
            }
            lvTopContentView.addView(titleView);
        }
    }


    /**
     * A progress dialog blocks input during the request. The icon and is_like change only on
     * success, so a failure leaves the old state and shows the error as a toast.
     */
    private void brandUnLike(int brand_id, final SearchBrandItem item, final ImageView ivLikeView) {
        showProgress();
        Api.getPapiService().brandunLike(brand_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {

                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        // Marks the brand as not liked, so the next tap on this icon sends a like
                        // request.
                        ivLikeView.setImageResource(R.drawable.event_like_default);
                        item.is_like = 0;
                    }
                });
    }

    /**
     * Mirror of brandUnLike: on success the icon is filled and is_like becomes 1; on failure
     * nothing changes except the toast.
     */
    private void brandLike(int brand_id, final SearchBrandItem item, final ImageView ivLikeView) {
        showProgress();
        Api.getPapiService().brandLike(brand_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        ivLikeView.setImageResource(R.drawable.event_like_focus);
                        item.is_like = 1;

                    }
                });
    }

    /**
     * Creates the header and stores its holder in headerViewHolder for onBind to use.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_brand_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int i) {
            if (!isTabSelect) {
                // Old sections are removed first; without this, each rebind would append a second
                // copy of every section. The sections are then added in the order like, related,
                // recent, top 30.
                headerViewHolder.lvTopContentView.removeAllViews();
                headerViewHolder.addTopLikeView(mResponse.like, "favorite_brands");
                headerViewHolder.addRelatedView(mResponse.related, "interested_brands");
                headerViewHolder.addRecentView(mResponse.recent, "new_brands");
                headerViewHolder.addTop30View(mResponse.top);
            }

        }
    };

    /**
     * True from a top-30 tab switch until the next onRefresh; while true, header binds keep the
     * existing sections.
     */
    private boolean isTabSelect;

    private HeaderViewHolder headerViewHolder = null;

    public void saveLinkEvent(String resource_id, String resource_name, String url) {
        // Every click from this screen is logged under the MainBrandList page type, with the
        // resource id naming the section.
        PageEventManager.getInstance().saveClickEvent(getContext(), EventManager.MainBrandList, resource_id, resource_name, url);
    }
}
