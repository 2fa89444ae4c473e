/*
 * Drives a home "discovery" tab: a recycler list of promotion items under a header with a banner
 * pager, an optional rule image and a fading title bar. The presenter from newP fetches pages, and
 * loadSuccess or loadFail then fill or report on the shared items list that the adapter displays.
 * Scroll callbacks turn the measured scroll offset into the title bar's opacity and into title
 * animations on the first visible row. A touch listener on the list stretches the banner while the
 * user drags down at the top, springs it back on release and can trigger a reload.
 */
package com.sh.wcc.view.main.tab;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.ScreenUtils;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PMainDiscovery;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.MainDiscoveryAdapter;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainDiscoveryFragment extends BaseRefreshFragment<PMainDiscovery> implements HeaderViewListener, View.OnTouchListener {
    public ViewPager bigBanner;
    public View headView;
    public AppConfigGroup appConfigGroup;
    IconPageIndicator indicator;
    public String HotKey;
    public String HotKeyLink;
    public static final String RESOURCE_ID = "resource_id";
    /**
     * Stays at -1, since no code here changes it.
     */
    private int showPosition = -1;
    private LinearLayoutManager layoutManager;
    private int firstItemHeight;
    /**
     * Latest estimated scroll offset in pixels, from getDistance, refreshed on every onScrolled.
     */
    private int distanceNumber;
    /**
     * Offset recorded at the previous scroll-state change, so the next change can tell whether the
     * list moved further down or back up.
     */
    private int ScrollHeightNumber;
    private int titleBarHeight;
    private boolean isScorllUp;
    private MainDiscoveryAdapter adapter;
    private List<PromotionItem> items;
    private GestureDetectorCompat detectorCompat;
    private RelativeLayout rvHomeHeadView;
    private TextView tvHotKey;
    private ImageView iv_concern,ic_concern_white,ic_search_white;
    private View rvRightView,rvRightDefaultView;
    private ImageView icMainDefaultbg;
    ImageView ivNewMemberTopImg;
    /**
     * Measured header height from onBind; used by the scroll-state check.
     */
    int headHeight = 0;
    private int screenWidth;
    /**
     * Finger Y where the current banner stretch began; distance is measured from here.
     */
    private float mFirstPosition = 0;
    private Boolean mScaling = false;// 是否正在放大
    /**
     * Damped drag length of the current stretch; on release, 100 or more triggers onReload.
     */
    private int distance;
    /**
     * Arguments are an empty Bundle, so callers need pass nothing.
     */
    public static MainDiscoveryFragment newInstance() {
        Bundle bundle = new Bundle();
        MainDiscoveryFragment fragment = new MainDiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Discovery);

        getArguments();
    }

    @Override
    public PMainDiscovery newP() {
        return new PMainDiscovery();
    }

    @Override
    protected void onStartLazy() {
        // Makes the status bar transparent with dark icons, so the header content shows behind it.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true,0.2f).init();
        GrowingIOManager.getInstance().saveEvar("pageEvar", "推荐");

    }

    @Override
    public void initRecyclerView() {
        // Set again here, so the type in effect after setup is PromotionList rather than the
        // Discovery type from onCreate.
        setObject_type(EventManager.PromotionList);
        // Must run before the scroll listener is added, because onScrolled uses the toolbar views
        // and titleBarHeight found here.
        initToobalView();
        icMainDefaultbg = getRootView().findViewById(R.id.icMainaDefaultgb);
        icMainDefaultbg.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        items = new ArrayList<>();
        // The adapter keeps this same list, so loadSuccess only changes items and then calls
        // refreshRecyclerView.
        adapter = new MainDiscoveryAdapter(getActivity(),items);
        adapter.setUseHeader(true);
        adapter.setHeaderViewListener(this);
        getRecyclerView().setAdapter(adapter);
        reload();

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only firstItem is used below; it selects the row whose title is animated.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Acts only once the offset is past the header height minus the title bar height.
                // For example, with headHeight 1400 and titleBarHeight 150, an offset of 1300
                // passes (1300 - 1400 + 150 = 50).
                if (distanceNumber - headHeight+titleBarHeight > 0) {
                    // A larger offset than at the last state change means the list moved further
                    // down its content, so the title is raised; otherwise it is returned to y 0.
                    if (distanceNumber > ScrollHeightNumber) {
                        Log.e("SCROLL.......", distanceNumber + "....." + ScrollHeightNumber);
                        showUpAnimation(firstItem);
                        isScorllUp = true;
                    } else {
                        showNextAnimation(firstItem);
                        isScorllUp = false;
                        Log.e("SCROLL+++++++", distanceNumber + "....." + ScrollHeightNumber);
                    }
                    ScrollHeightNumber = distanceNumber;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distanceNumber = getDistance(recyclerView);
                //会受到recyclerview.addItemDecoration的影响
                if(distanceNumber>titleBarHeight){
                    rvHomeHeadView.setBackgroundColor(getResources().getColor(R.color.white_color));
                    tvHotKey.setVisibility(View.VISIBLE);
                    rvRightDefaultView.setVisibility(View.GONE);
                    iv_concern.setVisibility(View.VISIBLE);
                }else{
                    tvHotKey.setVisibility(View.GONE);
                    iv_concern.setVisibility(View.GONE);
                    rvRightDefaultView.setVisibility(View.VISIBLE);
                    if (distanceNumber<=0){
                        rvHomeHeadView.setBackgroundColor(Color.argb(0,255,255,255));
                    }else if (distanceNumber > 0 && distanceNumber <= titleBarHeight) {
                        // Fades the white background in step with scrolling, e.g. offset 60 with a
                        // 120 px bar gives alpha 127.5, cast to 127.
                        float alpha = ((float) distanceNumber / titleBarHeight) * 255;
                        rvHomeHeadView.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    }

                }
            }
        });

        getRecyclerView().setOnTouchListener(this);
    }

    public void showUpAnimation(int position) {
        // Returns null when that position has no laid-out view, so the method does nothing then.
        View childView = layoutManager.findViewByPosition(position);
        if(childView == null){
            return;
        }
        ImageView contentImg = (ImageView) childView.findViewById(R.id.image);
        TextView contentTv = (TextView) childView.findViewById(R.id.title);
        if(contentTv == null){
            return;
        }
        // A dimension resource is used as the x position, while y moves to -60 px over 400 ms.
        int xOffset = getResources().getDimensionPixelSize(R.dimen.PagerSlidingTabStripHeight);
        contentTv.animate().x(xOffset).y(-60).setDuration(400).start();
    }

    public void showNextAnimation(int position) {
        View childView = layoutManager.findViewByPosition(position);
        if(childView == null){
            return;
        }
        ImageView contentImg = (ImageView) childView.findViewById(R.id.image);
        TextView contentTv = (TextView) childView.findViewById(R.id.title);
        if(contentTv == null){
            return;
        }
        int xOffset = getResources().getDimensionPixelSize(R.dimen.PagerSlidingTabStripHeight);
        // Same x as showUpAnimation but y back to 0, which undoes the raise.
        contentTv.animate().x(xOffset).y(0).setDuration(400).start();
    }

    private int getDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int fistItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView= layoutManager.findViewByPosition(fistItemPosition);
        // The height of the first visible view is cached once and then used for every row, so the
        // result is an estimate when rows differ in height.
        if(firstItemHeight == 0) {
            firstItemHeight = firstView.getHeight();
        }
        // Rows above the first visible one count at the cached height, plus how far that row's top
        // is cut off. For example, position 2, height 600 and top -150 give 1200 + 150 = 1350.
        int offset = fistItemPosition * firstItemHeight - firstView.getTop();
        return offset;
    }

    private void initToobalView(){
        rvHomeHeadView = getRootView().findViewById(R.id.rvHomeHeadView);
        tvHotKey = getRootView().findViewById(R.id.tvHotKey);
        rvRightView = getRootView().findViewById(R.id.rvRightView);
        rvRightDefaultView = getRootView().findViewById(R.id.rvRightDefaultView);
        ic_search_white = getRootView().findViewById(R.id.ic_search_white);
        ic_concern_white = getRootView().findViewById(R.id.ic_concern_white);
        iv_concern = getRootView().findViewById(R.id.iv_concern);

        // Both wish-list icons do the same thing: stop if needToLogin returns true, log an event
        // and open the wish list at page index 0.
        iv_concern.setOnClickListener((v) -> {
            if (needToLogin()) return;
            BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites",true);
            Intent intent = new Intent(getActivity(), WishListActivity.class);
            intent.putExtra("page_index", 0);
            startActivity(intent);
        });

        ic_concern_white.setOnClickListener((v) -> {
            if (needToLogin()) return;
            BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites",true);
            Intent intent = new Intent(getActivity(), WishListActivity.class);
            intent.putExtra("page_index", 0);
            startActivity(intent);
        });

        ic_search_white.setOnClickListener((v) -> {
            BaiduEventHelper.onBaiduEvent(getActivity(), "home_search",true);
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra(BaseActivity.SOURCE, "home_search");
            startActivity(intent);
        });
        // Must run before the click listener below, which passes the chosen HotKey and HotKeyLink
        // to the search screen.
        loadHotKey(tvHotKey);
        tvHotKey.setOnClickListener((v) -> {
            BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra(SearchActivity.MAIN_HOT_KEY,HotKey);
            intent.putExtra(SearchActivity.MAIN_HOT_KEY_LINK,HotKeyLink);
            intent.putExtra(BaseActivity.SOURCE, "home_search");
            startActivity(intent);
        });
        // Measured after the views are found; onScrolled uses it as the length of the fade.
        titleBarHeight = Utils.getMeasureHeight(rvHomeHeadView);
    }

    private void loadHotKey(TextView textView) {
        appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "platform_hot_keys_config");
        // With no config group or no links, HotKey and HotKeyLink stay null and the text view
        // keeps its layout text.
        if (appConfigGroup!=null&& appConfigGroup.getLinks()!=null && !appConfigGroup.getLinks().isEmpty()){
            List<AppLink> links = appConfigGroup.getLinks();

            // 随机选取一个热门搜索词
            int num = getNum(links.size());
            HotKey = links.get(num).getTitle_key();
            HotKeyLink = links.get(num).getLink_url();
            textView.setText(links.get(num).getTitle_key());
        }
    }


    /**
     * Returns 0 when scope is zero or negative; otherwise a uniform index from 0 to scope - 1,
     * e.g. scope 3 gives 0, 1 or 2.
     */
    public int getNum(int scope) {
        int num = 0;
        if (scope > 0) {
            Random random = new Random();
            num = random.nextInt(scope);
        }
        return num;
    }


    @Override
    public void reload() {
        startLoading();
        // Always asks for page 1; the page size comes from the limit inherited from the base
        // fragment.
        loadData(1,limit);
    }

    private void loadData(int page,int limit) {
        getP().getDiscoveryList(page,limit);
    }

    public void loadFail(ApiException e) {
        // With nothing on screen the failure replaces the list through stopLoading; with items
        // already shown they stay and only a toast reports the error.
        if(items.isEmpty()){
            stopLoading(e);
        }else{
            getSwipeRefreshLayout().setRefreshing(false);
            Utils.showToast(getActivity(),e.getMessage());
        }
    }

    public void loadSuccess(PromotionResponse response, int page) {
        List<PromotionItem> promotionItems = response.items;
        // A load-more result only clears the load-more flag and warns when the page is empty; the
        // received items are appended below.
        if (getRecyclerView().isLoadMoreData()) {
            //加载更多
            getRecyclerView().setIsMoreData(false);
            if (promotionItems == null || promotionItems.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        }else{
            //第一次加载或者刷新
            if (promotionItems != null && !promotionItems.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }else{
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Clears the old rows and resets page to 1 so a refresh replaces the list rather than
            // appending to it.
            items.clear();
            this.page =1;
        }
        // The response's page value goes to hasMorePage before the new items are added.
        hasMorePage(adapter, response.page);
        if (promotionItems != null) {
            items.addAll(promotionItems);
        }
        adapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Unlike onRefresh, uses the current page field.
        loadData(page, limit);
    }


    @Override
    public View onCreateHeaderView(ViewGroup parent, int headerType) {
        // Inflated without a parent, so the root's layout attributes are not applied; the child
        // sizes are set in code below.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_recommend_top_view, null);
        ivNewMemberTopImg = headView.findViewById(R.id.ivNewMemberTopImg);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        bigBanner = headView.findViewById(R.id.banner_pager);
        // Banner height is 1.1226667 times the screen width, e.g. a 1080 px screen gives 1212 px;
        // replyImage restores the banner to this same size.
        bigBanner.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.1226667f)));
        indicator = (IconPageIndicator) headView.findViewById(R.id.indicator);
        // The rule image is 0.14166667 times the screen width high, 153 px on a 1080 px screen.
        ivNewMemberTopImg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.14166667f)));

        return headView;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // Config is read again on each bind; with no banner group the pager is hidden.
        AppConfigGroup bannerGroup = ConfigManager.getInstance().getAppConfigGroup("wconcept_recommend_config", "recommend_banners");
        if (bannerGroup == null) {
            bigBanner.setVisibility(View.GONE);
        } else {
            bindBanner(bannerGroup);
        }
        AppImage appImage= ConfigManager.getInstance().getAppImage("wconcept_recommend_config", "recommend_banners","recommend_rule_image");
        // The rule image is shown only when the config gives a non-empty image path; otherwise its
        // visibility is left as the layout sets it.
        if (appImage!=null&&!TextUtils.isEmpty(appImage.getImage())){
            ivNewMemberTopImg.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(ivNewMemberTopImg, WccConfigDispatcher.getWccImageUrl(appImage.getImage()));
        }
        // measure(0, 0) passes UNSPECIFIED specs, so headHeight is the header's natural height,
        // even before layout.
        holder.itemView.measure(0, 0);
        headHeight = holder.itemView.getMeasuredHeight();
    }

    private void bindBanner(AppConfigGroup group) {
        List<BannerItem> bannerItems = new ArrayList<>();
        for (AppLink link : group.getLinks()) {
            // Each config link becomes one banner item carrying its URL, resolved image URL,
            // resolved title and start and end times.
            BannerItem bannerItem = new BannerItem(link.getLink_url(), WccConfigDispatcher.getWccImageUrl(link.getImage()), WccConfigDispatcher.getWccString(getContext(), link.getTitle_key()));
            bannerItem.effective_at = link.getStart_at();
            bannerItem.expire_at = link.getEnd_at();
            bannerItems.add(bannerItem);
        }
        BannerAdapter adapter = new BannerAdapter(getContext(), bannerItems);
        bigBanner.setAdapter(adapter);
        indicator.setViewPager(bigBanner);
        indicator.notifyDataSetChanged();
        // The indicator row is hidden for fewer than two banners.
        if (bannerItems.size() < 2) {
            View indicatorLayout = headView.findViewById(R.id.indicator_layout);
            indicatorLayout.setVisibility(View.GONE);
        }
        adapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(BannerItem item) {
                // Each click logs the group's title and code with the clicked URL before the URL
                // is dispatched with its start and end times.
                GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", group.getTitle());
                GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick,group.getTitle(),group.getCode(),item.url);
                BannerUrlDispatcher.dispatch(getContext(), item.url, "home_top_banners", WccConfigDispatcher.getCategoryString(getContext()) + "_" + item.title + "_" + item.url+"_"+item.image_url, item.effective_at, item.expire_at);

            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigBanner.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Releasing after a stretch springs the banner back, and a damped pull of 100
                    // px or more also reloads.
                    if (mScaling) {
                        mScaling = false;
                            replyImage();
                        if (distance >= 100) {
                            onReload();
                        }
                    }
                    break;
                // A cancelled gesture springs the banner back but never reloads.
                case MotionEvent.ACTION_CANCEL:
                    if (mScaling) {
                        mScaling = false;
                        replyImage();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A stretch can start only while the first visible row's top is exactly 0,
                    // i.e. the list sits at its very top; the start Y is then recorded.
                    if (!mScaling) {
                        View firstView =layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                        if(firstView.getTop() != 0) {
                            break;
                        }
                        //不处于下拉状态，且列表第一个子view的top值为0，则证明是列表的第一个条目
                        mFirstPosition = event.getY();
                    }
                    // The drag is damped to 40 percent, e.g. a 300 px pull gives distance 120.
                    distance = (int) ((event.getY() - mFirstPosition)*0.4);
                    Log.e("distance",distance+".........");
                    if (distance >= 0) {
                        mScaling = true;
                        // Each move event grows the current size by distance / 24, so the growth
                        // adds up across events: distance 120 adds 5 px per event.
                        lp.width = bigBanner.getWidth() + distance / 24;
                        lp.height = bigBanner.getHeight() + distance / 24;
                        // Negative side margins of half the extra width keep the wider banner
                        // centred, e.g. width 1085 on a 1080 px screen gives margins of -2.
                        lp.setMargins(-(lp.width - screenWidth) / 2, 0, -(lp.width - screenWidth) / 2, 0);
                        bigBanner.setLayoutParams(lp);
                        // Consuming the event stops the list from scrolling while the banner
                        // stretches; an upward drag (distance below 0) returns false and the list
                        // scrolls normally.
                        return true;
                    }
            }
        return false;
    }

    /**
     * 回弹动画
     */
    private void replyImage() {
        // 开启动画
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigBanner.getLayoutParams();
        // The start size is read once, so the animation runs straight from the stretched size to
        // the resting size.
        float w = bigBanner.getLayoutParams().width;
        float h = bigBanner.getLayoutParams().height;
        float endWidth = screenWidth;
        float endHeight = (int) (screenWidth * 1.1226667f);
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1.0f).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float cVal = (Float) animation.getAnimatedValue();

                // Interpolates linearly over 300 ms, e.g. from width 1100 to 1080 the width is
                // 1090 at halfway.
                lp.width = (int) (w - (w - endWidth) * cVal);
                lp.height = (int) (h - (h - endHeight) * cVal);
                //margin为负数，负值效果：间隔左右平均分配
                lp.setMargins(-(lp.width - screenWidth) / 2, 0, -(lp.width - screenWidth) / 2, 0);
                Log.e("cVal", cVal + "宽度" + lp.width + "高度" + lp.height);
                bigBanner.setLayoutParams(lp);
            }
        });
        valueAnimator.start();
    }

        @Override
        public int getLayoutId () {
            return R.layout.fragment_main_shooping;
        }

    private class mYGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // Dragging the finger up by more than 25 px calls showNextAnimation, and dragging it
            // down calls showUpAnimation; returning false leaves the events unconsumed.
            if ((e1.getY() - e2.getY()) > 25) {
                Log.i("MYTAG", "向上滑...");
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                showNextAnimation(firstItem);
            }
            if ((e2.getY() - e1.getY()) > 25) {
                Log.i("MYTAG", "向下滑...");
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                showUpAnimation(firstItem);
            }
            return false;
        }
    }
}
