/*
 * Builds the header of a home or channel list screen from a remote AppConfig, while subclasses
 * load the paged list items below it. Subclasses implement loadConfig and loadData, and the
 * lifecycle hooks here decide when each runs. onCreateHeaderView walks appConfig's groups in order
 * and cuts each group code at its first '-'. It then calls the matching bind method of
 * HomeHeaderView, which inflates one section and appends it to rootView, so config order is screen
 * order. Sections that need network data hand their views to the PHomeCategory presenter from
 * getP(), and the shared fields channel, mCategoryId and discountFragment pick event names and
 * extra behaviour.
 */
package com.sh.wcc.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PHomeCategory;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.BbannersAdapter;
import com.sh.wcc.view.adapter.DescountMiddleBannersAdapter;
import com.sh.wcc.view.adapter.DescountTodaySpecialAdapter;
import com.sh.wcc.view.adapter.GoodRecomendAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.HotBrandAdapter;
import com.sh.wcc.view.adapter.HowtowearDiscountProductAdapter;
import com.sh.wcc.view.adapter.HowtowearProductAdapter;
import com.sh.wcc.view.discount.DiscountFragment;
import com.sh.wcc.view.main.tab.home.HomeNewFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HomeHidingScrollListener;
import com.sh.wcc.view.widget.SpaceItemDecoration;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the list item type T kept in datas. The header reaches the list through the
 * HeaderViewListener callbacks onCreateHeaderView and onBind, and the body is filled page by page
 * through the subclass's loadData.
 */
public abstract class BaseHomeFragment<T> extends BaseRefreshFragment<PHomeCategory> implements HeaderViewListener {
    public static final String CHANNEL = "channel";
    public static final String CATEGORY_ID = "category_id";
    /**
     * Category id appended to config keys in bindIcons and passed to the presenter in
     * bindMainHomePersonalView. It is read while sections bind, so it must hold its final value
     * before the header is created.
     */
    public int mCategoryId;
    /**
     * Replaced by a fresh empty list in initRecyclerView. onStartLazy loads only while this is
     * null or empty, and onBind hides the list title while it is empty.
     */
    public List<T> datas;
    /**
     * First page number. reload and setHomeData always request this page, while onLoadMore uses
     * the inherited page counter instead.
     */
    public int startPage = 1;
    /**
     * An empty value means the home page, and most click handlers then report home_* events.
     * Otherwise they report channel_* events whose label includes this value, and onBind also
     * hides the title when it equals channel_discount.
     */
    public String channel;
    /**
     * Config whose groups drive the header. If it is still null when onCreateHeaderView runs, the
     * header is returned with no sections.
     */
    protected AppConfig appConfig;
    /**
     * Reassigned on every onCreateHeaderView. onBind and bindAllDiscountSort read the latest
     * holder, so onBind needs a header to have been created first.
     */
    protected HomeHeaderView headerViewHolder;

    /**
     * When non-null, banner and brand clicks report discount_* events, and bindAllDiscountSort
     * sets up its top view and hide/show callbacks.
     */
    private DiscountFragment discountFragment = null;

    @Override
    public PHomeCategory newP() {
        return new PHomeCategory();
    }

    @Override
    public void initRecyclerView() {
        // The parent setup runs first. The go-to-top control is added for every subclass except
        // DiscountFragment, and datas is reset last so the next lazy start sees an empty list and
        // loads again.
        super.initRecyclerView();
        if (!(this instanceof DiscountFragment)) {
            initHomeGoToTop();
        }
        datas = new ArrayList<>();
    }

    @Override
    protected void onStartLazy() {
        // Only a start with no list data triggers loading. It fetches the config, not a data page,
        // because both the header and the list body are built from it.
        if (datas == null || datas.isEmpty()) {
            startLoading();
            loadConfig();
        }
    }

    @Override
    public void reload() {
        // Shows the loading state and asks again for the first page with the inherited page size.
        // The config is not refetched, so the header stays as built.
        startLoading();
        loadData(startPage, limit);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches the config after the parent's refresh handling; it does not
        // request a list page itself. setHomeData is the method here that loads page one and stops
        // the spinner.
        super.onRefresh();
        loadConfig();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests whatever the inherited page field holds after the parent's load-more handling,
        // using the same limit as the first load.
        loadData(page, limit);
    }

    /**
     * Implemented by subclasses to fetch one page of list items; pages start at startPage, which
     * is 1.
     */
    public abstract void loadData(int page, int limit);

    /**
     * Called on the first lazy start with no data and again on every pull-to-refresh.
     */
    public abstract void loadConfig();

    public void setDiscountFragment(DiscountFragment discountFragment) {
        this.discountFragment = discountFragment;
    }

    public void setHomeData() {
        // Ends the loading state, requests the first page and turns off the pull-to-refresh
        // spinner. The spinner is cleared right away, not when the requested page arrives.
        stopLoading();
        loadData(startPage, limit);
        getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the header itself. A new
        // HomeHeaderView is built on every call and replaces the stored holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_view, parent, false);
        headerViewHolder = new HomeHeaderView(view, getContext());
        // Without config the bare header, with an empty rootView and hidden title, is returned.
        if (appConfig == null) {
            return view;
        }
        // runOnUiThread runs the Runnable at once when already on the main thread, otherwise it
        // posts it. The view is returned either way, so sections may be appended after it is
        // attached; getActivity() must be non-null here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The swipe layout is hidden while sections are inflated and shown again after the
                // loop. The loading indicator brackets the same span.
                startLoading();
                getSwipeRefreshLayout().setVisibility(View.GONE);
                // Groups bind in config order and every bind method appends to rootView, so the
                // list order becomes the on-screen order. A code that matches no branch adds
                // nothing.
                for (AppConfigGroup group : appConfig.getGroups()) {
                    String groupCode = group.getCode();
                    try {
                        // Only the part before the first '-' is compared, so a code like
                        // home_three_ads-4 matches home_three_ads. A code without '-' is used
                        // whole.
                        groupCode = groupCode.split("-")[0];
                    } catch (Exception e) {
                        groupCode = groupCode.substring(0, groupCode.indexOf("-"));
                    }
                    // contains() catches both top banner codes. The exact big code gets the taller
                    // banner; any other top banner binds only on a non-empty channel that does not
                    // contain home_configuration_4, so the home page gets none.
                    if (groupCode.contains("home_top_banners")) {
                        if (groupCode.equals("home_top_banners_big")) {
                            headerViewHolder.bindBigBanner(group.getLinks());
                        } else {
                            if (!TextUtils.isEmpty(channel)) {
                                if (!channel.contains("home_configuration_4")) {
                                    headerViewHolder.bindBanner(group.getLinks());
                                }
                            }
                        }
                    } else if (groupCode.equals("scroll_messages")) {
                        headerViewHolder.bindScrollMessage(group.getLinks());
                    } else if (groupCode.equals("home_personal_recommendation")) {
                        headerViewHolder.bindMainHomePersonalView(group);
                    } else if (groupCode.equals("home_shortcuts_links_v6")) {
                        // Shortcut icons are laid out five per row.
                        headerViewHolder.bindIcons(group.getLinks(), 5);
                    } else if (groupCode.equals("home_three_ads")) {
                        headerViewHolder.bindThreeAdsView(group);
                    } else if (groupCode.equals("home_hot_recommends") || groupCode.equals("home_desinger")) {
                        // Both codes share the promotions blocks.
                        headerViewHolder.bindPromotions(group);
                    } else if (groupCode.equals("home_five_ads")) {
                        headerViewHolder.bindFiveAdsView(group);
                    } else if (groupCode.equals("home_hot_categories")) {
                        // Inside the Runnable, this is the anonymous class, hence the qualified
                        // BaseHomeFragment.this. HomeNewFragment gets a plain four-column grid,
                        // and every other subclass gets the collapsible grid with a show-all cell.
                        if (BaseHomeFragment.this instanceof HomeNewFragment) {
                            headerViewHolder.bindCategory(group, 4, false, null, false);
                        } else {
                            headerViewHolder.bindCategory(group, 4, false, null, true);
                        }
                    } else if (groupCode.equals("home_new_discovery") || groupCode.equals("home_bloggers") || groupCode.equals("home_lookplus")) {
                        // All three codes share the single-image discovery layout.
                        headerViewHolder.bindDiscovery(group);
                    } else if (groupCode.equals("home_six_ads")) {
                        headerViewHolder.bindSixAdsView(group);
                    } else if (groupCode.equals("home_hot_brands")) {
                        headerViewHolder.bindBrands(group);
                    } else if (groupCode.equals("home_good_recommends")) {
                        headerViewHolder.bindGoodRecomends(group);
                    } else if (groupCode.equals("home_new_brand")) {
                        headerViewHolder.bindNewBrands(group);
                    } else if (groupCode.equals("home_b_banners_v1")) {
                        headerViewHolder.bindBBanner(group.getLinks());
                    } else if (groupCode.equals("home_recommend_products")) {
                        headerViewHolder.bindThreeAdsForProduct(group);
                    } else if (groupCode.equals("home_new_product_group")) {
                        headerViewHolder.bindHomeNewProducts(group);
                    } else if (groupCode.equals("home_hot_sales")) {
                        headerViewHolder.bindHotSales(group);
                    } else if (groupCode.equals("home_hot_brand_v1")) {
                        // Uses the two-column square grid of bindFourAds.
                        headerViewHolder.bindFourAds(group, 2);
                    } else if (groupCode.equals("home_sign_VIP")) {
                        // The VIP section binds only for a logged-in user whose summary info is
                        // loaded and whose class_name is not W0.
                        if (WccApplication.isLogin()) {
                            if (WccApplication.getInstance().getSummaryInfo() != null) {
                                if (!"W0".equals(WccApplication.getInstance().getSummaryInfo().class_name)) {
                                    headerViewHolder.bindHomeSignVIP(group, 2);
                                }
                            }
                        }
                    } else if (groupCode.equals("home_sign")) {
                        // The sign section binds only when no user is logged in, summary info is
                        // non-null and its class_name equals W0.
                        if (!WccApplication.isLogin()) {
                            if (WccApplication.getInstance().getSummaryInfo() != null) {
                                if ("W0".equals(WccApplication.getInstance().getSummaryInfo().class_name)) {
                                    headerViewHolder.bindHomeSign(group);
                                }
                            }
                        }
                    } else if (groupCode.equals("home_hot_bloggers")) {
                        headerViewHolder.bindHotBloggers(group);
                    } else if (groupCode.equals("home_star_topic")) {
                        headerViewHolder.bindHomeStarTopic(group);
                    } else if (groupCode.equals("discount_list_banner")) {
                        headerViewHolder.bindDiscountMiddleBanners(group);
                    } else if (groupCode.equals("today_special_sale")) {
                        headerViewHolder.bindDiscountTodaySpecialSale(group);
                    } else if (groupCode.equals("recommend_product_group")) {
                        headerViewHolder.bindDescountProductList(group);
                    } else if (groupCode.equals("discount_all_sort")) {
                        // This code uses no group data. It only sets up the discount fragment's
                        // top view and scroll hiding.
                        headerViewHolder.bindAllDiscountSort();
                    } else if (groupCode.equals("home_recommend_label")) {
                        headerViewHolder.bindLabelView(group);
                    }
                }
                // Runs once after every group is bound, undoing the loading state and hidden
                // refresh layout set at the start of the Runnable.
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // The title row over the list shows only on a channel page other than channel_discount
        // that already has list data. Any one of the four conditions hides it.
        if (datas == null || datas.isEmpty() || TextUtils.isEmpty(channel) || "channel_discount".equals(channel)) {
            headerViewHolder.title_layout.setVisibility(View.GONE);
        } else {
            headerViewHolder.title_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the whole header. Each bind method inflates one section, sizes it from the screen
     * width mWidth and appends it to rootView. Its click handlers report an event and open the
     * link through BannerUrlDispatcher.
     */
    public class HomeHeaderView extends RecyclerView.ViewHolder {
        public Context mContext;
        public LinearLayout rootView;
        public int mWidth;
        public TextView title_sales_head;
        public View title_layout;
        /**
         * Products of the today-special section. The indicator dots are rebuilt from this list,
         * one per product.
         */
        private List<AppProduct> mList = new ArrayList();
        /**
         * Index of the dot drawn selected when the indicator is first built. Nothing in the holder
         * changes it afterwards.
         */
        private int selectedTabIndex = 0;
        /**
         * Dot spacing and size in pixels, set in bindDiscountTodaySpecialSale just before the
         * first initIndicateLayout call. They stay 0 until then.
         */
        private int indicateMargin;
        private int indicateSize;

        public HomeHeaderView(View itemView, Context context) {
            super(itemView);
            mContext = context;
            // Screen width in pixels. Every section derives its sizes from it; for example, 1080
            // px wide gives a 662 px top banner.
            mWidth = context.getResources().getDisplayMetrics().widthPixels;
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
            // Cleared so sections start from an empty container; any children the layout put into
            // rootView are dropped.
            rootView.removeAllViews();
            title_sales_head = (TextView) itemView.findViewById(R.id.title);
            // The text is looked up through WccConfigDispatcher under the key Hot Product.
            title_sales_head.setText(WccConfigDispatcher.getWccString(context, "Hot Product"));
            title_layout = itemView.findViewById(R.id.title_layout);
            // Hidden here and shown later only if onBind decides the list title applies.
            title_layout.setVisibility(View.GONE);
        }

        public void bindBanner(List<AppLink> links) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_banner_view, null, false);
            ViewPager pager = (ViewPager) view.findViewById(R.id.banner_pager);
            IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
            // Height is width times the ratio: 1080 × 0.61333334 = 662.4, truncated to 662 px.
            pager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.61333334f)));//Banner的图片比例
            rootView.addView(view);
            List<BannerItem> featureItems = new ArrayList<>();
            // Each link becomes a BannerItem holding its target URL, full image URL and localized
            // title, plus the link's start and end times for the dispatcher.
            for (AppLink link : links) {
                BannerItem item = new BannerItem(link.getLink_url(), WccConfigDispatcher.getWccImageUrl(link.getImage()), WccConfigDispatcher.getWccString(mContext, link.getTitle_key()));
                item.effective_at = link.getStart_at();
                item.expire_at = link.getEnd_at();
                featureItems.add(item);
            }

            BannerAdapter adapter = new BannerAdapter(mContext, featureItems);
            pager.setAdapter(adapter);

            indicator.setViewPager(pager);
            indicator.notifyDataSetChanged();
            // With zero or one banner there is nothing to page between, so the dot row is hidden.
            if (featureItems.size() < 2) {
                view.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
            }

            adapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    // On the discount page the event is discount_banner, but the dispatch tag
                    // stays channel_top_banners. On the home page both use home_top_banners, and
                    // on a channel both use channel_top_banners with the channel in the label.
                    if (discountFragment != null) {
                        BaiduEventHelper.onBaiduEvent(mContext, "discount_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url);
                        BannerUrlDispatcher.dispatch(mContext, item.url, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);
                    } else {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url);
                            BannerUrlDispatcher.dispatch(mContext, item.url, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);

                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url);
                            BannerUrlDispatcher.dispatch(mContext, item.url, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);

                        }
                    }
                }
            });
        }

        public void bindBigBanner(List<AppLink> links) {
            // Same flow as bindBanner, but it returns before inflating anything when there are no
            // links. The pager is taller: 1000 px wide gives (int)838.9 = 838 px.
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_banner_view, null, false);
            ViewPager pager = (ViewPager) view.findViewById(R.id.banner_pager);
            IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
            pager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.8388889f)));//Banner的图片比例
            rootView.addView(view);
            List<BannerItem> featureItems = new ArrayList<>();
            for (AppLink link : links) {
                BannerItem item = new BannerItem(link.getLink_url(), WccConfigDispatcher.getWccImageUrl(link.getImage()), WccConfigDispatcher.getWccString(mContext, link.getTitle_key()));
                item.effective_at = link.getStart_at();
                item.expire_at = link.getEnd_at();
                featureItems.add(item);
            }

            BannerAdapter adapter = new BannerAdapter(mContext, featureItems);
            pager.setAdapter(adapter);

            indicator.setViewPager(pager);
            indicator.notifyDataSetChanged();
            if (featureItems.size() < 2) {
                view.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
            }

            adapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    if (discountFragment != null) {
                        BaiduEventHelper.onBaiduEvent(mContext, "discount_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url);
                        BannerUrlDispatcher.dispatch(mContext, item.url, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);
                    } else {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url);
                            BannerUrlDispatcher.dispatch(mContext, item.url, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);

                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url);
                            BannerUrlDispatcher.dispatch(mContext, item.url, "channel_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);
                        }
                    }
                }
            });
        }

        public void bindBBanner(List<AppLink> links) {
            // Returns before inflating when there are no links, so the section leaves no empty
            // space.
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_b_banner_view, null);
            rootView.addView(view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The nested list is made non-focusable in touch mode before requestFocus, so in touch
            // mode the call cannot give it focus.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
            BbannersAdapter adapter = new BbannersAdapter(mContext, links);
            adapter.setOnItemClickListener(new BbannersAdapter.OnAppLinkClickListener() {
                @Override
                public void onClick(AppLink appLink) {
                    // Both the event and the dispatch label are the category string joined to the
                    // link's raw title key.
                    BaiduEventHelper.onBaiduEvent(mContext, "home_b_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + appLink.getTitle_key());
                    BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_b_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + appLink.getTitle_key(), appLink.getStart_at(), appLink.getEnd_at());
                }
            });
            recyclerView.setAdapter(adapter);
        }

        public void bindScrollMessage(List<AppLink> links) {
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_marquee_view, null, false);
            ViewFlipper marqueeView = (ViewFlipper) view.findViewById(R.id.marquee_view);
            rootView.addView(view);
            // One row per link is added to the flipper. The title key is shown as-is, not passed
            // through getWccString.
            for (final AppLink appLink : links) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.noticel_view, null, false);
                ((TextView) contentView.findViewById(R.id.tv_noticel_name)).setText(appLink.getTitle_key());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link directly and reports no event.
                        BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url());
                    }
                });

                marqueeView.addView(contentView);
            }
        }

        public void bindThreeAdsForProduct(AppConfigGroup group) {
            List<AppProduct> appProducts = group.getProducts();
            if (appProducts == null || appProducts.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_three_ads_for_product_view, null, false);
            rootView.addView(view);
            initItemTitle(group, view);
            // The preferred product tile is two thirds of the screen wide and 1.34 times as tall
            // as it is wide. 1080 px gives 720 × (int)964.8 = 964.
            int productWidth = (int) (mWidth * 2.0f / 3.0f);
            int productHeight = (int) (productWidth * 1.34f);
            View preferredLayout = view.findViewById(R.id.product_preferred_layout);
            preferredLayout.getLayoutParams().height = productHeight;
            RelativeLayout preferredItem = (RelativeLayout) view.findViewById(R.id.product_preferred_item);
            preferredItem.getLayoutParams().height = productHeight;
            preferredItem.getLayoutParams().width = productWidth;
            // The presenter fills the tile from the group's products using this inflated view.
            getP().getProductPreferred(group.getTitle(), appProducts, view);
        }

        public void bindIcons(List<AppLink> links, int col_number) {

            // The background colour comes from a separate config group keyed by mCategoryId. For
            // id 3 it reads group home_shortcuts_links_v5-3 of home_configuration_3 and takes the
            // first property whose code contains home_shortcut_background_color_v6-3.
            AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_" + mCategoryId, "home_shortcuts_links_v5" + "-" + mCategoryId);
            List<AppProperty> appProperties = new ArrayList();
            if (appConfigGroup != null) {
                appProperties = appConfigGroup.getProperties();
            }
            String color = null;
            if (!appProperties.isEmpty()) {
                for (int index = 0; index < appProperties.size(); index++) {
                    AppProperty appProperty = appProperties.get(index);
                    if (appProperty.getCode().contains("home_shortcut_background_color_v6-" + mCategoryId)) {
                        color = appProperty.getValue();
                        break;
                    }
                }
            }


            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_shortcut_view, null, false);
            // Color.parseColor throws on an unparseable string; the catch leaves the layout's own
            // background in place.
            try {
                if (!TextUtils.isEmpty(color)) {
                    view.setBackgroundColor(Color.parseColor(color));
                }
            } catch (Throwable e) {
            }
            GridLayout gridLayout = (GridLayout) view.findViewById(R.id.navigation_gridLayout);
            rootView.addView(view);
            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.home_cell_padding);

            int row_number = 0;
            // Rounds up. Seven links in five columns give 7/5+1 = 2 rows, and the second row stops
            // at the break once the index reaches 7.
            if (links.size() % col_number == 0) {
                row_number = links.size() / col_number;
            } else {
                row_number = links.size() / col_number + 1;
            }
            gridLayout.setColumnCount(col_number);
            gridLayout.setRowCount(row_number);

            for (int row = 0; row < row_number; row++) {
                for (int column = 0; column < col_number; column++) {
                    int index = row * col_number + column;
                    if (index > links.size() - 1) {
                        break;
                    }

                    final AppLink item = links.get(index);
                    View categoryIcon = LayoutInflater.from(mContext).inflate(R.layout.item_navigation_icon, null);
                    ImageView icon = (ImageView) categoryIcon.findViewById(R.id.image);
                    TextView textView = (TextView) categoryIcon.findViewById(R.id.lable);
                    GlideHelper.loadImage(icon, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    textView.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    categoryIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                        }
                    });

                    GridLayout.Spec rowSpec = GridLayout.spec(row);

                    GridLayout.Spec colSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                    // Each cell gets an equal share of the width, 1080/5 = 216 px, with
                    // home_cell_padding as its bottom margin.
                    params.width = mWidth / col_number;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);

                    params.setMargins(0, 0, 0, padding);
                    gridLayout.addView(categoryIcon, params);
                }
            }
        }

        public void bindThreeAdsView(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_three_ads_view, null);
            rootView.addView(view);
            View layout = view.findViewById(R.id.layout);
            // The first image is about half the screen wide: 1080 px gives (int)538.5 = 538. The
            // row is 538 × 1.0696 ≈ 575 px tall.
            int imageWidth = (int) (mWidth * 0.49861111f);
            int imageHeight = (int) (imageWidth * (1 + 0.069637883f));
            layout.getLayoutParams().height = imageHeight;
            ImageView image1 = (ImageView) view.findViewById(R.id.image1);
            image1.getLayoutParams().width = imageWidth;
            ImageView image2 = (ImageView) view.findViewById(R.id.image2);
            ImageView image3 = (ImageView) view.findViewById(R.id.image3);
            // Links fill the three slots by position. A fourth or later link has no slot and is
            // skipped, and with fewer links the remaining slots get no image or click.
            for (int i = 0; i < links.size(); i++) {
                AppLink appLink = links.get(i);
                ImageView imageView = null;
                switch (i) {
                    case 0: {
                        imageView = image1;
                        break;
                    }
                    case 1: {
                        imageView = image2;
                        break;
                    }
                    case 2: {
                        imageView = image3;
                        break;
                    }
                }
                if (imageView != null) {
                    GlideHelper.loadProductImage(imageView, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                }
            }
        }

        public void bindFiveAdsView(AppConfigGroup group) {
            // Unlike most sections this neither returns on an empty list nor uses initItemTitle.
            // The group title is always set as the section title.
            String title = group.getTitle();
            List<AppLink> links = group.getLinks();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_five_ads_view, null);
            rootView.addView(view);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            titleTextView.setText(WccConfigDispatcher.getWccString(mContext, title));
            View layout = view.findViewById(R.id.layout);
            // 1080 px gives an image width of (int)417.6 = 417 and a row height of (int)(417 ×
            // 1.6968) = 707.
            int imageWidth = (int) (mWidth * 0.38666667f);
            int imageHeight = (int) (imageWidth * 1.6968391f);
            layout.getLayoutParams().height = imageHeight;
            ImageView image1 = (ImageView) view.findViewById(R.id.image1);
            image1.getLayoutParams().width = imageWidth;
            ImageView image2 = (ImageView) view.findViewById(R.id.image2);
            ImageView image3 = (ImageView) view.findViewById(R.id.image3);
            ImageView image4 = (ImageView) view.findViewById(R.id.image4);
            ImageView image5 = (ImageView) view.findViewById(R.id.image5);
            // Up to five links fill image1 to image5 in order; any further link is ignored.
            for (int i = 0; i < links.size(); i++) {
                AppLink appLink = links.get(i);
                ImageView imageView = null;
                switch (i) {
                    case 0: {
                        imageView = image1;
                        break;
                    }
                    case 1: {
                        imageView = image2;
                        break;
                    }
                    case 2: {
                        imageView = image3;
                        break;
                    }
                    case 3: {
                        imageView = image4;
                        break;
                    }
                    case 4: {
                        imageView = image5;
                        break;
                    }
                }
                if (imageView != null) {
                    GlideHelper.loadImage(imageView, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                }
            }
        }

        public void bindSixAdsView(final AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_six_ads_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            View layout = view.findViewById(R.id.layout);
            // The block is 0.6 of the width tall, 648 px at 1080. The main image spans the full
            // width and 0.48 of it in height, 518 px.
            layout.getLayoutParams().height = (int) (mWidth * 0.6f);

            ImageView mainImage = (ImageView) view.findViewById(R.id.image);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
            lp.width = mWidth;
            lp.height = (int) (mWidth * 0.48000002f);

            ImageView image1 = (ImageView) view.findViewById(R.id.image1);
            ImageView image2 = (ImageView) view.findViewById(R.id.image2);
            ImageView image3 = (ImageView) view.findViewById(R.id.image3);
            ImageView image4 = (ImageView) view.findViewById(R.id.image4);
            ImageView image5 = (ImageView) view.findViewById(R.id.image5);
            // Link 0 goes to the large image and links 1 to 5 to the small ones; any further link
            // is skipped.
            for (int i = 0; i < links.size(); i++) {
                AppLink appLink = links.get(i);
                ImageView imageView = null;
                switch (i) {
                    case 0: {
                        imageView = mainImage;
                        break;
                    }
                    case 1: {
                        imageView = image1;
                        break;
                    }
                    case 2: {
                        imageView = image2;
                        break;
                    }
                    case 3: {
                        imageView = image3;
                        break;
                    }
                    case 4: {
                        imageView = image4;
                        break;
                    }
                    case 5: {
                        imageView = image5;
                        break;
                    }
                }
                if (imageView != null) {
                    GlideHelper.loadImage(imageView, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                }
            }
        }

        public void bindCategory(final AppConfigGroup group, final int col_number, final boolean expand, final GridLayout _gridLayout, final boolean more_button) {
            final List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            int actualItemCount = links.size();
            // itemCount is the number of grid cells. Expanded with the more button, one extra cell
            // holds the collapse control; in every other case it equals the link count.
            int itemCount = more_button == true ? expand == true ? links.size() + 1 : links.size() : actualItemCount;
            GridLayout gridLayout = null;
            // A null grid means a first bind, so a new titled section is appended. A grid passed
            // back from the expand cell is reused and cleared, so toggling redraws in place
            // without adding another section.
            if (_gridLayout == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_categories_view, null);
                rootView.addView(view);
                initItemTitle(group, view);
                gridLayout = ((GridLayout) view.findViewById(R.id.gridLayout));
            } else {
                gridLayout = _gridLayout;
            }
            gridLayout.removeAllViews();

            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            int row_number = (itemCount) % col_number == 0 ? (itemCount) / col_number : (itemCount) / col_number + 1;
            gridLayout.setColumnCount(col_number);
            gridLayout.setRowCount(row_number);

            // Collapsed with the more button, at most two rows are drawn. For 10 links collapsed,
            // itemCount is 10 and rows 3 become 2: cells 0 to 6 are categories and cell 7 is
            // show-all. Expanded, itemCount is 11 over 3 rows, with cell 10 the collapse control.
            // Eight or fewer links show no control.
            int dis = col_number * 2;//最多显示2行
            row_number = more_button == true ? expand == true ? row_number : itemCount > dis ? 2 : row_number : row_number;
            for (int row = 0; row < row_number; row++) {
                for (int column = 0; column < col_number; column++) {
                    int index = row * col_number + column;
                    if (index > itemCount - 1) {
                        break;
                    }

                    GridLayout.Spec rowSpec = GridLayout.spec(row);

                    GridLayout.Spec colSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                    params.width = mWidth / col_number;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);

                    params.setMargins(0, 0, 0, padding);

                    if (more_button == true) {
                        if (expand == true) {
                            // The last cell of the expanded grid holds the collapse control,
                            // centred.
                            if (index == itemCount - 1) {
                                params.setGravity(Gravity.CENTER);
                                gridLayout.addView(createExpandView(group, gridLayout, expand), params);
                            } else {
                                gridLayout.addView(createCategoryItemView(links, index), params);
                            }
                        } else {
                            View view = createCategoryItemView(links, index);
                            int dis2 = dis - 1;
                            if (itemCount > dis) {
                                // In a collapsed grid with more links than two rows hold, the last
                                // visible cell shows the show-all control instead of its link.
                                if (index == dis2) {
                                    params.setGravity(Gravity.CENTER);
                                    gridLayout.addView(createExpandView(group, gridLayout, expand), params);
                                } else {
                                    gridLayout.addView(view, params);
                                }
                            } else {
                                gridLayout.addView(view, params);
                            }
                        }
                    } else {
                        // Without the more button every link gets a cell and all rows are drawn.
                        gridLayout.addView(createCategoryItemView(links, index), params);
                    }
                }
            }
        }

        public void bindHotBloggers(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            int count = links.size();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_bloggers_view, null);
            rootView.addView(view);
            initItemTitle(group, view);
            GridLayout gridLayout = ((GridLayout) view.findViewById(R.id.gridLayout));
            gridLayout.removeAllViews();

            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            // Three fixed columns, with rows rounded up. Seven bloggers make 3 rows with one item
            // in the last, and each cell is 1080/3 = 360 px wide.
            int row_number = (count) % 3 == 0 ? (count) / 3 : (count) / 3 + 1;
            gridLayout.setColumnCount(3);
            gridLayout.setRowCount(row_number);
            for (int row = 0; row < row_number; row++) {
                for (int column = 0; column < 3; column++) {
                    int index = row * 3 + column;
                    if (index > count - 1) {
                        break;
                    }

                    GridLayout.Spec rowSpec = GridLayout.spec(row);

                    GridLayout.Spec colSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                    params.width = mWidth / 3;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);

                    params.setMargins(0, 0, 0, padding);
                    final AppLink item = links.get(index);
                    View categoryIcon = LayoutInflater.from(mContext).inflate(R.layout.item_home_hot_blogger, null);
                    ImageView icon = (ImageView) categoryIcon.findViewById(R.id.image);
                    TextView textView = (TextView) categoryIcon.findViewById(R.id.lable);
                    GlideHelper.loadImage(icon, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    textView.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    categoryIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                    gridLayout.addView(categoryIcon, params);
                }
            }
        }

        public void bindHomeStarTopic(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_star_topic_view, null);
            rootView.addView(view);
            initItemTitle(group, view);
            ImageView iv_topic_item_bg = (ImageView) view.findViewById(R.id.iv_topic_item_bg);
            TextView tv_star_content = (TextView) view.findViewById(R.id.tv_star_content);
            ImageView iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
            TextView product_name = (TextView) view.findViewById(R.id.product_name);
            TextView product_content = (TextView) view.findViewById(R.id.product_content);
            TextView product_price = (TextView) view.findViewById(R.id.product_price);
            TextView base_price = (TextView) view.findViewById(R.id.base_price);
            // The strike-through is set before any text, so the original price appears crossed out
            // whenever it is filled.
            base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            RelativeLayout rl_product_view = (RelativeLayout) view.findViewById(R.id.rl_product_view);
            final RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) iv_topic_item_bg.getLayoutParams();
            Params.width = mWidth;
            Params.height = (int) (mWidth * 0.48000002f);
            // Only the first link is used, for the background image, the description text and the
            // click target.
            GlideHelper.loadImage(iv_topic_item_bg, WccConfigDispatcher.getWccImageUrl(links.get(0).getImage()));
            tv_star_content.setText(links.get(0).getDescriptions());
            iv_topic_item_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                    // Dispatched with the link alone, no tag or label.
                    BannerUrlDispatcher.dispatch(mContext, links.get(0).getLink_url());
                }
            });
            // Any exception while binding the first product hides the product block, so the rest
            // of the section and the header still show.
            try {
                if (group.getProducts() != null && !group.getProducts().isEmpty()) {
                    AppProduct item = group.getProducts().get(0);
                    if (item != null) {
                        rl_product_view.setVisibility(View.VISIBLE);
                        GlideHelper.loadProductImage(iv_product_img, item.getThumbnail());
                        product_name.setText(item.getBrand());
                        product_content.setText(item.getTitle());
                        product_price.setText(item.getPrice());
                        // The original price is written only when it is non-empty and differs from
                        // the price. Otherwise base_price keeps the text the layout gives it.
                        if (!TextUtils.isEmpty(item.getOriginal_price()) && !item.getPrice().equals(item.getOriginal_price())) {
                            base_price.setText(item.getOriginal_price());
                        }
                        rl_product_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                // The detail screen gets the product id under the extra key
                                // PARAM_PRODUCT_ID.
                                intent.putExtra("PARAM_PRODUCT_ID", item.getProduct_id());
                                mContext.startActivity(intent);
                            }
                        });
                    } else {//当未获取到该商品，隐藏该商品所在View
                        rl_product_view.setVisibility(View.GONE);
                    }
                } else {//当未获取到该商品，隐藏该商品所在View
                    rl_product_view.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.getMessage();
                rl_product_view.setVisibility(View.GONE);
            }
        }

        /**
         * col_number is the number of items per row. A value of 2 means two items per row.
         */
        public void bindFourAds(final AppConfigGroup group, final int col_number) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_four_ads_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            int margin = Utils.dip2px(mContext, 4.8f);
            // The width leaves out one gap so that col_number squares plus margins fit the screen.
            // With 1080 px and a 14 px gap, items are (1080 − 14) / 2 = 533 px square. Five links
            // in two columns need 3 rows.
            int item_width = (mWidth - margin) / col_number;
            int row_number = links.size() % col_number == 0 ? links.size() / col_number : links.size() / col_number + 1;
            GridLayout brands_gridLayout = (GridLayout) view.findViewById(R.id.gridLayout_brand);
            brands_gridLayout.setColumnCount(col_number);
            brands_gridLayout.setRowCount(row_number);

            for (int row = 0; row < row_number; row++) {
                for (int column = 0; column < col_number; column++) {
                    int index = row * col_number + column;
                    if (index > links.size() - 1) {
                        break;
                    }
                    final AppLink item = links.get(index);
                    View brand = LayoutInflater.from(mContext).inflate(R.layout.item_home_new_brand, null);
                    ImageView image = ((ImageView) brand.findViewById(R.id.image));
                    TextView lable = ((TextView) brand.findViewById(R.id.lable));
                    TextView desc = ((TextView) brand.findViewById(R.id.desc));
                    GlideHelper.loadImage(image, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    lable.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    String shortDescriptions = item.getShort_descriptions();
                    // The short description shows only when it is non-empty and its show flag
                    // equals 1.
                    if (!TextUtils.isEmpty(shortDescriptions) && item.getIs_show_short_descriptions() == 1) {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(shortDescriptions);
                    } else {
                        desc.setVisibility(View.GONE);
                    }
                    brand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the reported event differs on the discount page; the dispatch
                            // tag is home_cell_content either way.
                            if (discountFragment != null) {
                                BaiduEventHelper.onBaiduEvent(mContext, "discount_brand", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            } else {
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            }
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = item_width;
                    layoutParams.height = item_width;
                    layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                    // This is true only for the last column. That item gets margin/col_number on
                    // its left, while the other columns get it on their right. With 2 columns the
                    // two halves add up to one full gap between them.
                    if ((column + 1) % col_number == 0) {
                        if (row == 0) {
                            layoutParams.setMargins(margin / col_number, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(margin / col_number, margin, 0, 0);
                        }
                    } else {
                        if (row == 0) {
                            layoutParams.setMargins(0, 0, margin / col_number, 0);
                        } else {
                            layoutParams.setMargins(0, margin, margin / col_number, 0);
                        }
                    }
                    brands_gridLayout.addView(brand, layoutParams);
                }
            }
        }

        @NonNull
        private View createCategoryItemView(List<AppLink> links, int index) {
            // Builds one category cell for links[index]. A click reports
            // channel_hot_categories_item with the channel in the label on a channel page, or
            // home_hot_categories_item on the home page, and then opens the link.
            final AppLink item = links.get(index);
            View categoryIcon = LayoutInflater.from(mContext).inflate(R.layout.item_category_home, null);
            ImageView icon = (ImageView) categoryIcon.findViewById(R.id.image);
            TextView textView = (TextView) categoryIcon.findViewById(R.id.lable);
            GlideHelper.loadImage(icon, WccConfigDispatcher.getWccImageUrl(item.getImage()));
            textView.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
            categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(channel)) {
                        BaiduEventHelper.onBaiduEvent(mContext, "channel_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.getTitle_key());
                        BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "channel_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + item.getTitle_key());
                    } else {
                        BaiduEventHelper.onBaiduEvent(mContext, "home_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key());
                        BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key());
                    }
                }
            });
            return categoryIcon;
        }

        @NonNull
        private View createExpandView(final AppConfigGroup group, final GridLayout finalGridLayout, final boolean expand) {
            View categoryIcon = LayoutInflater.from(mContext).inflate(R.layout.categorites_more_item_view, null);
            ImageView icon = (ImageView) categoryIcon.findViewById(R.id.iv_categorites_img);
            // The icon shows the current state: showall while collapsed, fewer while expanded.
            if (expand) {
                icon.setImageResource(R.drawable.categorites_fewer);
            } else {
                icon.setImageResource(R.drawable.categorites_showall);
            }

            categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds the same grid with the state flipped, always four columns and the
                    // more button on.
                    bindCategory(group, 4, !expand, finalGridLayout, true);
                }
            });
            return categoryIcon;
        }

        public void bindHomeNewProducts(final AppConfigGroup group) {
            List<AppProductSrc> product_sources = group.getProduct_sources();
            // Only the first product source is fetched. The adapter starts with no data.
            if (product_sources == null || product_sources.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_new_products_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
            HowtowearProductAdapter adapter = new HowtowearProductAdapter(mContext, null);
            adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int pisition, String name, ProductItem t) {
                    // On the home page the product opens with getObject_type() as its source. On a
                    // channel page it opens with channel_cell_content and a label that includes
                    // the channel.
                    if (TextUtils.isEmpty(channel)) {
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        ProductDetailActivity.start(mContext, t, getObject_type());
                    } else {
                        BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        ProductDetailActivity.start(mContext, t, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                    }
                }
            });
            final String linkUrl = group.getLink_url();
            // The adapter's more-products callback is set only when the group has a link URL.
            if (!TextUtils.isEmpty(linkUrl)) {
                adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        }
                        BannerUrlDispatcher.dispatch(mContext, linkUrl);
                    }
                });
            }

            recyclerView.setAdapter(adapter);

            AppProductSrc currentGroup = product_sources.get(0);
            // The presenter receives the source URL, its parameters, this section's progress bar,
            // the list and the adapter to fill.
            getP().getProducts(currentGroup.getSource_url(), currentGroup.getParameters(), view.findViewById(R.id.progressBar), recyclerView, adapter);
        }

        public void bindDiscountMiddleBanners(final AppConfigGroup group) {
            List<AppLink> linkList = group.getLinks();
            if (linkList == null || linkList.isEmpty()) {
                return;
            }
            // Reuses the new-products layout. The progress bar is hidden because the links already
            // come with the group and nothing is fetched.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_new_products_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            DescountMiddleBannersAdapter adapter = new DescountMiddleBannersAdapter(mContext, linkList);
            adapter.setOnProductClickListener(new DescountMiddleBannersAdapter.OnAppLinkClickListener() {

                @Override
                public void onClick(AppLink appLink) {
                    BaiduEventHelper.onBaiduEvent(mContext, "discount_event", WccConfigDispatcher.getCategoryString(mContext) + "_" + appLink.getTitle_key() + "_" + appLink.getLink_url());
                    // Dispatches through getActivity() rather than mContext, passing only the
                    // link.
                    BannerUrlDispatcher.dispatch(getActivity(), appLink.getLink_url());
                }
            });

            recyclerView.setAdapter(adapter);
        }

        public void bindDiscountTodaySpecialSale(final AppConfigGroup group) {
            List<AppProduct> productList = group.getProducts();
            if (productList == null || productList.isEmpty()) {
                return;
            }
            // From here mList holds this section's products, which the indicator methods read.
            mList = productList;
            View view = LayoutInflater.from(mContext).inflate(R.layout.discount_today_special_sale_view, null);
            rootView.addView(view);
            initItemTitle(group, view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            int margin_side = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
            // Each item is spaced by list_product_side_padding.
            recyclerView.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, margin_side, margin_side, margin_side));
            final RelativeLayout indicateLayout = (RelativeLayout) view.findViewById(R.id.indicator_layout);
            final LinearLayout indicator = (LinearLayout) view.findViewById(R.id.ll_chatcontent);
            // Dots appear only for two or more products. They are 6 dp each with 5 dp margins on
            // both sides, and the first is drawn selected.
            if (mList.size() < 2) {
                indicateLayout.setVisibility(View.GONE);
            } else {
                indicateSize = Utils.dip2px(mContext, 6);
                indicateMargin = Utils.dip2px(mContext, 5);
                initIndicateLayout(indicator, mList, selectedTabIndex);
            }
            DescountTodaySpecialAdapter adapter = new DescountTodaySpecialAdapter(mContext, mList);
            adapter.setOnProductClickListener(new DescountTodaySpecialAdapter.OnAppLinkClickListener() {
                @Override
                public void onClick(AppProduct appProduct) {
                    BaiduEventHelper.onBaiduEvent(mContext, "discount_today_sales");
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("PARAM_PRODUCT_ID", appProduct.getProduct_id());
                    mContext.startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);
            // The dots are recomputed on each scroll state change, when a drag starts, settles or
            // stops, not on every scrolled pixel.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    getPositionAndOffset(layoutManager, indicator);
                }
            });

        }

        /**
         * Picks the dot from the first attached child and the last visible position. First 0 and
         * last 1 selects 0, first 0 and last 2 selects 1, and any other case selects the last
         * visible position, so first 2 and last 4 selects 4. With no attached child nothing
         * changes.
         */
        private void getPositionAndOffset(LinearLayoutManager layoutManager, LinearLayout indicator) {
            View firstChild = layoutManager.getChildAt(0);
            if (firstChild != null) {
                int currentPosition = layoutManager.getPosition(firstChild);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                Log.d("MYTAG", "---------" + currentPosition + "-----------" + lastVisibleItemPosition);
                if (currentPosition == 0 && lastVisibleItemPosition == 1) {
                    initIndicateLayout(indicator, mList, currentPosition);
                } else if (currentPosition == 0 && lastVisibleItemPosition == 2) {
                    initIndicateLayout(indicator, mList, lastVisibleItemPosition - 1);
                } else {
                    initIndicateLayout(indicator, mList, lastVisibleItemPosition);
                }
            }
        }

        /**
         * Rebuilds the whole row on each call, one dot per product. The dot at selectItemIndex is
         * black and the rest are gray, so an index outside the list leaves all of them gray.
         */
        private void initIndicateLayout(LinearLayout indicator, List<AppProduct> mList, int selectItemIndex) {
            indicator.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                View view = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicateSize, indicateSize);
                layoutParams.setMargins(indicateMargin, 0, indicateMargin, 0);
                view.setLayoutParams(layoutParams);
                if (i == selectItemIndex) {
                    view.setBackgroundResource(R.drawable.black_circle);
                } else {
                    view.setBackgroundResource(R.drawable.gray_circle);
                }
                indicator.addView(view);
            }
        }

        public void bindDescountProductList(final AppConfigGroup group) {
            final List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }
            // Each source gets its own block appended in order, and the divider is hidden under
            // the last one.
            for (int i = 0; i < productSrcList.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.descount_product_list, null);
                rootView.addView(view);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView depict = (TextView) view.findViewById(R.id.depict);
                ImageView more_button = (ImageView) view.findViewById(R.id.more_button);
                View bottom_view = view.findViewById(R.id.bottom_view);

                final AppProductSrc productSrc = productSrcList.get(i);
                name.setText(productSrc.getTitle_key());
                depict.setText(productSrc.getDescriptions());
                if (i == productSrcList.size() - 1) {
                    bottom_view.setVisibility(View.GONE);
                }

                HowtowearDiscountProductAdapter adapter = new HowtowearDiscountProductAdapter(mContext, null);
                // Products come straight from the source, so no fetch or progress bar is involved.
                adapter.setDatas(productSrc.getProducts());
                adapter.setOnProductClickListener(new HowtowearDiscountProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int pisition, String name, ProductItem t) {
                        BaiduEventHelper.onBaiduEvent(mContext, "discount_category_sale");
                        ProductDetailActivity.start(mContext, t, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                    }
                });
                final String linkUrl = productSrc.getLink_url();
                // The more button shows only when the source has a link. Its click listener below
                // is attached in both cases, but a GONE button receives no taps.
                if (!TextUtils.isEmpty(linkUrl)) {
                    more_button.setVisibility(View.VISIBLE);
                    adapter.setOnMoreProductClickListener(new HowtowearDiscountProductAdapter.OnMoreProductClickListener() {
                        @Override
                        public void onClick() {
                            BannerUrlDispatcher.dispatch(mContext, linkUrl);
                        }
                    });
                } else {
                    more_button.setVisibility(View.GONE);
                }

                recyclerView.setAdapter(adapter);
                more_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerUrlDispatcher.dispatch(getActivity(), productSrc.getLink_url());
                    }
                });
            }
        }

        public void bindAllDiscountSort() {
            // Asks the discount fragment, when one is set, to set up its top view.
            if (discountFragment != null) {
                discountFragment.setDiscountTopView();
            }

            // Waits for the header's layout so its measured height is known. The listener removes
            // itself on its first call, so the scroll listener is added only once.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // The threshold is the header height minus 36 dp: a 2000 px header at density
                    // 3 gives 2000 − 108 = 1892 px.
                    final int topMargin = itemView.getMeasuredHeight() - Utils.dip2px(headerViewHolder.mContext, 36);
                    HomeHidingScrollListener hidingScrollListener = new HomeHidingScrollListener(topMargin, topMargin) {

                        @Override
                        public void onHide() {
                            // HomeHidingScrollListener decides when onHide and onShow fire; both
                            // forward to the discount fragment.
                            discountFragment.hideView();
                        }

                        @Override
                        public void onShow() {
                            discountFragment.showView();
                        }
                    };

                    // Attached to the screen's main list, which scrolls the header, not to a list
                    // inside the header.
                    getRecyclerView().addOnScrollListener(hidingScrollListener);
                }
            });
        }

        public void bindMainHomePersonalView(AppConfigGroup group) {
            List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_home_personal_view, null, false);
            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
            rootView.addView(view);
            initItemTitle(group, view);
            // Touches anywhere in the section are passed to the ViewPager, so a swipe outside the
            // pager's own area still pages it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });

            AppProductSrc currentGroup = productSrcList.get(0);
            // Only the first source is requested, with its URL and parameters joined into one
            // string and passed along with mCategoryId.
            getP().getMainPersonalProductList(mContext, view.findViewById(R.id.progressBar), currentGroup.getSource_url() + currentGroup.getParameters(),
                    mCategoryId, view, viewPager, indicator);
        }

        public void bindNewBrands(AppConfigGroup group) {
            List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }
            for (int i = 0; i < productSrcList.size(); i++) {
                final AppProductSrc productSrc = productSrcList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_category_new_brands_view, null);
                rootView.addView(view);
                // Only the first block shows the group title; later blocks hide their title row so
                // the group reads as one section.
                if (i == 0) {
                    initItemTitle(group, view);
                } else {
                    view.findViewById(R.id.title_layout).setVisibility(View.GONE);
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.image_layout).getLayoutParams();
                // The image row is 0.2933 of the width tall: 1080 px gives (int)316.8 = 316.
                lp.height = (int) (mWidth * 0.29333332f);
                GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        }
                    }
                });

                TextView lableView = (TextView) view.findViewById(R.id.lable);
                final String lable = WccConfigDispatcher.getWccString(mContext, productSrc.getTitle_key());
                lableView.setText(lable);

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);
                HowtowearProductAdapter adapter = new HowtowearProductAdapter(mContext, null);
                adapter.setDatas(productSrc.getProducts());
                adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int pisition, String name, ProductItem t) {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            ProductDetailActivity.start(mContext, t, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            ProductDetailActivity.start(mContext, t, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        }
                    }
                });
                final String linkUrl = productSrc.getLink_url();
                if (!TextUtils.isEmpty(linkUrl)) {
                    adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                        @Override
                        public void onClick() {
                            if (TextUtils.isEmpty(channel)) {
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            } else {
                                BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            }
                            BannerUrlDispatcher.dispatch(mContext, linkUrl);
                        }
                    });
                }
                recyclerView.setAdapter(adapter);
                View margin_bottom = new View(rootView.getContext());
                // A spacer follows each block: home_cell_padding after the last one, 38.3 dp
                // between blocks.
                LinearLayout.LayoutParams layoutParams = i == productSrcList.size() - 1 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.home_cell_padding)) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 38.3F));
                rootView.addView(margin_bottom, layoutParams);
            }
        }

        public void bindHotSales(AppConfigGroup group) {
            List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_hot_sales_view, null);
            rootView.addView(view);
            initItemTitle(group, view);
            FancyCoverFlow gallery = (FancyCoverFlow) view.findViewById(R.id.coverflow);
            // Cover-flow settings are an unselected scale of 0.75, spacing 22, no rotation,
            // scale-down gravity 0.5 and an action distance of Integer.MAX_VALUE.
            gallery.setUnselectedScale(0.75f);
            gallery.setSpacing(22);
            gallery.setMaxRotation(0);
            gallery.setScaleDownGravity(0.5f);
            gallery.setActionDistance(Integer.MAX_VALUE);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
            final LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
            AppProductSrc currentGroup = productSrcList.get(0);
            // The presenter fills the gallery, list and indicator from the first source's URL,
            // parameters and link.
            getP().getHomeHotSalesProducts(mContext, currentGroup.getSource_url(), currentGroup.getParameters(), currentGroup.getLink_url(),
                    view.findViewById(R.id.progressBar), recyclerView, gallery, indicatorLayout);
        }

        public void bindPromotions(AppConfigGroup group) {
            List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }
            for (int i = 0; i < productSrcList.size(); i++) {
                final AppProductSrc productSrc = productSrcList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_category_new_promotions_view, null);
                rootView.addView(view);
                if (i == 0) {
                    initItemTitle(group, view);
                } else {
                    view.findViewById(R.id.title_layout).setVisibility(View.GONE);
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // The banner is 0.48 of the width tall, 518 px at 1080.
                lp.height = (int) (mWidth * 0.48000002f);
                GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        }
                    }
                });
                final String descriptions = productSrc.getDescriptions();
                TextView desc = (TextView) view.findViewById(R.id.desc);
                // The description shows whenever it is non-empty; unlike bindDiscovery there is no
                // show flag.
                if (TextUtils.isEmpty(descriptions)) {
                    desc.setVisibility(View.GONE);
                } else {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(descriptions);
                }

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);
                HowtowearProductAdapter adapter = new HowtowearProductAdapter(mContext, null);
                adapter.setDatas(productSrc.getProducts());
                adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int pisition, String name, ProductItem t) {
                        if (TextUtils.isEmpty(channel)) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            ProductDetailActivity.start(mContext, t, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        } else {
                            BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            ProductDetailActivity.start(mContext, t, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                        }
                    }
                });
                final String linkUrl = productSrc.getLink_url();
                if (!TextUtils.isEmpty(linkUrl)) {
                    adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                        @Override
                        public void onClick() {
                            if (TextUtils.isEmpty(channel)) {
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            } else {
                                BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + channel + "_" + group.getTitle());
                            }
                            BannerUrlDispatcher.dispatch(mContext, linkUrl);
                        }
                    });
                }
                recyclerView.setAdapter(adapter);
                View margin_bottom = new View(rootView.getContext());
                LinearLayout.LayoutParams layoutParams = i == productSrcList.size() - 1 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.home_cell_padding)) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 38.3F));
                rootView.addView(margin_bottom, layoutParams);
            }
        }

        public void bindHomeSign(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_sign_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = mWidth;
            // A full-width image 0.3467 of the width tall, 374 px at 1080. Only the first link is
            // used.
            lp.height = (int) (mWidth * 0.34666666f);
            final AppLink appLink = links.get(0);
            GlideHelper.loadImage(imageView, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                    BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                }
            });
        }

        /**
         * Same two-column square grid and margin rules as bindFourAds, with col_number again
         * meaning items per row.
         */
        public void bindHomeSignVIP(final AppConfigGroup group, final int col_number) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_sign_vip_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            // For example, three links in two columns make two rows, and the second row's right
            // cell stops at the break.
            int margin = Utils.dip2px(mContext, 4.8f);
            int item_width = (mWidth - margin) / col_number;
            int row_number = links.size() % col_number == 0 ? links.size() / col_number : links.size() / col_number + 1;
            GridLayout brands_gridLayout = (GridLayout) view.findViewById(R.id.gridLayout_vip);
            brands_gridLayout.setColumnCount(col_number);
            brands_gridLayout.setRowCount(row_number);

            for (int row = 0; row < row_number; row++) {
                for (int column = 0; column < col_number; column++) {
                    int index = row * col_number + column;
                    if (index > links.size() - 1) {
                        break;
                    }
                    final AppLink item = links.get(index);
                    // Each cell shows only an image; unlike bindFourAds there is no label or
                    // description.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_sign_vip, null);
                    ImageView iv_img = ((ImageView) itemView.findViewById(R.id.image));
                    GlideHelper.loadImage(iv_img, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        }
                    });
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = item_width;
                    layoutParams.height = item_width;
                    layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                    if ((column + 1) % col_number == 0) {
                        if (row == 0) {
                            layoutParams.setMargins(margin / col_number, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(margin / col_number, margin, 0, 0);
                        }
                    } else {
                        if (row == 0) {
                            layoutParams.setMargins(0, 0, margin / col_number, 0);
                        } else {
                            layoutParams.setMargins(0, margin, margin / col_number, 0);
                        }
                    }
                    brands_gridLayout.addView(itemView, layoutParams);
                }
            }
        }

        public void bindDiscovery(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_discovery_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = mWidth;
            lp.height = (int) (mWidth * 0.48000002f);
            // Only the first link is used, for the image, click target, description and title.
            final AppLink appLink = links.get(0);
            GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                    BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                }
            });
            final String descriptions = appLink.getDescriptions();

            TextView desc = (TextView) view.findViewById(R.id.desc);
            // The description needs both text and is_show_descriptions equal to 1. The title below
            // likewise needs text and is_show_title equal to 1.
            if (TextUtils.isEmpty(descriptions) || appLink.getIs_show_descriptions() != 1) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(descriptions);
            }
            final String recTitle = WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key());
            TextView recommed_title = (TextView) view.findViewById(R.id.recomend_title);
            if (TextUtils.isEmpty(recTitle) || appLink.getIs_show_title() != 1) {
                recommed_title.setVisibility(View.GONE);
            } else {
                recommed_title.setVisibility(View.VISIBLE);
                recommed_title.setText(recTitle);
            }
        }

        public void bindBrands(AppConfigGroup group) {
            List<AppLink> links = group.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_brands_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // A horizontal list spaced by activity_padding_5. Clicks open the link and report no
            // event.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_5);
            recyclerView.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, margin, margin, margin));
            HotBrandAdapter adapter = new HotBrandAdapter(mContext, links);
            adapter.setOnClickListener(new HotBrandAdapter.OnClickListener() {
                @Override
                public void onClick(String title, String linkUrl) {
                    BannerUrlDispatcher.dispatch(mContext, linkUrl);
                }
            });
            recyclerView.setAdapter(adapter);
        }

        public void bindGoodRecomends(final AppConfigGroup group) {
            List<AppProductSrc> productSrcList = group.getProduct_sources();
            if (productSrcList == null || productSrcList.isEmpty()) {
                return;
            }

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_good_recomends_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            RecyclerView recyclerView_recomend = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView_recomend.setFocusableInTouchMode(false);
            recyclerView_recomend.requestFocus();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_recomend.setLayoutManager(layoutManager);
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_5);
            recyclerView_recomend.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, 0, 0, margin));

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewProduct);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);

            // The top list shows every source. The product list below shows only the first
            // source's products, set directly, so its progress bar stays hidden.
            GoodRecomendAdapter adapter = new GoodRecomendAdapter(mContext, productSrcList);
            recyclerView_recomend.setAdapter(adapter);
            final AppProductSrc currentGroup = productSrcList.get(0);
            HowtowearProductAdapter product_adapter = new HowtowearProductAdapter(mContext, null);
            product_adapter.setDatas(currentGroup.getProducts());
            product_adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int pisition, String name, ProductItem t) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                    // Products here open with a null source value.
                    ProductDetailActivity.start(mContext, t, null);
                }
            });
            final String linkUrl = currentGroup.getLink_url();
            if (!TextUtils.isEmpty(linkUrl)) {
                product_adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, linkUrl);
                    }
                });
            }
            recyclerView.setAdapter(product_adapter);

            // In this listener a tap on a recommendation only reports an event; the product list
            // keeps the first source's products.
            adapter.setOnClickListener(new GoodRecomendAdapter.OnClickListener() {
                @Override
                public void onClick(AppProductSrc productSrc) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                }
            });
        }

        private void initItemTitle(final AppConfigGroup group, View itemView) {
            // Only an is_show_title of exactly 1 shows the title; any other value hides
            // title_layout. The section layout passed in must contain title, more_button and
            // title_layout views.
            if (group.getIs_show_title() == 1) {
                TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
                titleTextView.setText(WccConfigDispatcher.getWccString(mContext, group.getTitle()));
                final String linkUrl = group.getLink_url();
                View moreTextView = itemView.findViewById(R.id.more_button);
                // The more button appears only when the group has a link. Its click reports
                // home_cell_title_more on the home page or channel_cell_title_more on a channel
                // page, then opens the link.
                if (TextUtils.isEmpty(group.getLink_url())) {
                    moreTextView.setVisibility(View.GONE);
                } else {
                    moreTextView.setVisibility(View.VISIBLE);
                    moreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(channel)) {
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                                BannerUrlDispatcher.dispatch(mContext, linkUrl, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + group.getTitle());
                            } else {
                                BaiduEventHelper.onBaiduEvent(mContext, "channel_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + channel + "_" + group.getTitle());
                                BannerUrlDispatcher.dispatch(mContext, linkUrl, "channel_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + channel + "_" + group.getTitle());
                            }
                        }
                    });
                }
            } else {
                itemView.findViewById(R.id.title_layout).setVisibility(View.GONE);
            }
        }


        private void bindLabelView(AppConfigGroup group) {
            List<AppProductSrc> srcList = group.getProduct_sources();
            if (srcList == null || srcList.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_labels_view, null);
            rootView.addView(view);
            initItemTitle(group, view);

            TabLayout tabs = (TabLayout) view.findViewById(R.id.label_tabs);
            UIKit.setTabMode(tabs, false);

            ViewPager pager = (ViewPager) view.findViewById(R.id.label_pager);
            // Pages use the child fragment manager, so they belong to this fragment. Each page is
            // a LabelFragment built from one source, and the tabs take their titles from the
            // adapter.
            pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), srcList));
            tabs.setupWithViewPager(pager);
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every tab selection reports store_keywords_navigation; unselect and reselect
                    // do nothing.
                    BaiduEventHelper.onBaiduEvent(mContext, "store_keywords_navigation");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            UIKit.reflexMoreTabLayout(tabs);

            ViewGroup.LayoutParams viewParams = pager.getLayoutParams();
            // The pager gets a fixed height of ten times 171 dp plus 10 px, which at density 3 is
            // 513 × 10 + 10 = 5140 px.
            viewParams.height = Utils.dip2px(context, 171) * 10 + 10;
        }

        /**
         * FragmentStatePagerAdapter may destroy fragments that leave the screen and later recreate
         * them through getItem, so each page is rebuilt from list alone.
         */
        public class TabPagerAdapter extends FragmentStatePagerAdapter {
            protected LayoutInflater mInflater = LayoutInflater.from(getActivity());
            protected List<AppProductSrc> list;

            public TabPagerAdapter(FragmentManager fm, List<AppProductSrc> _list) {
                super(fm);
                list = _list;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                AppProductSrc tabPagerItem = list.get(position);
                // Tab titles are raw title keys, not passed through getWccString.
                return tabPagerItem.getTitle_key();
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                AppProductSrc src = list.get(position);

                // The URL is the source URL with its parameters appended directly.
                return LabelFragment.newInstance(src.getSource_url() + src.getParameters());
            }
        }
    }
}
