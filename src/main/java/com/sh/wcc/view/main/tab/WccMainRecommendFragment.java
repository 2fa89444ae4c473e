/*
 * Builds the recommendation tab: a toolbar with wish-list and search buttons, a horizontal banner
 * strip, and tabs over a pager whose pages come from remote configuration. initData locates views
 * and wires the toolbar and banners. onStartLazy then calls reload, which reads the
 * "recommend_menu_list" links into categories and attaches TabPagerAdapter. That adapter reads
 * categories for its count and titles, and maps each link URL to a page fragment. reload depends
 * on the pager and tab views found in initData, so it must run after it.
 */
package com.sh.wcc.view.main.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.adapter.DescountMiddleBannersAdapter;
import com.sh.wcc.view.buyer.BuyersShowFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.post.PostDetailFragment;
import com.sh.wcc.view.promotion.PromotionWebDetailFragment;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

import java.util.List;

public class WccMainRecommendFragment extends BaseFragment {

    private TabLayout tabLayout;

    private ViewPager mViewPager;

    /**
     * One link per tab; set only in reload and read by every TabPagerAdapter method, which assume
     * it is non-null.
     */
    private List<AppLink> categories;

    /**
     * Non-null once tabs are built; onStartLazy checks it so the tabs are built only once.
     */
    private TabPagerAdapter mAdapter;

    /**
     * Survives reloads; reload reselects this position after wiring the pager.
     */
    private int selectedTabIndex = 0;
    View btn_search;
    private LinearLayout lvTopView;
    public static WccMainRecommendFragment newInstance() {
        WccMainRecommendFragment fragment = new WccMainRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Toolbar setup does its own lookups; the pager and tab views found after it are what
        // reload needs.
        initToobalView();
        lvTopView =  (LinearLayout)getRootView().findViewById(R.id.lvTopView);
        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabs);
    }

    private void initToobalView() {
        ImageView iv = (ImageView)getRootView().findViewById(R.id.menu_img);
        iv.setVisibility(View.GONE);
        TextView title = (TextView)getRootView().findViewById(R.id.titleText);
        title.setText("尤为发现");
        title.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(title, View.VISIBLE);
        View btn_like = getRootView().findViewById(R.id.btn_like);
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Stops here when needToLogin reports that a login is required; otherwise logs the
                // favorites event and opens the wish list at page_index 0.
                if (needToLogin()) {
                    return;
                }
                BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });
        btn_search = getRootView().findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });
        final RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        UIKit.initHowToWareRecycler(recyclerView, getContext());

        // Banners come from the same config group as the tab menu; when the banner group is absent
        // the strip is hidden rather than left empty.
        AppConfigGroup group = ConfigManager.getInstance().getAppConfigGroup("wconcept_recommend_config", "recommend_banners");
        if (group == null) {
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
        } else {
            List<AppLink> mAppLinks = group.getLinks();
            DescountMiddleBannersAdapter recyclerViewAdapter = new DescountMiddleBannersAdapter(getActivity(), mAppLinks);
            recyclerViewAdapter.setOnProductClickListener(new DescountMiddleBannersAdapter.OnAppLinkClickListener() {
                @Override
                public void onClick(AppLink appLink) {
                    // Each banner's link_url goes to BannerUrlDispatcher, which decides where the
                    // tap leads.
                    BannerUrlDispatcher.dispatch(getActivity(), appLink.getLink_url());
                }
            });
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // The page variable is saved on every lazy start, but tabs are built only while mAdapter
        // is null. If the menu config was missing, mAdapter stays null and the next start tries
        // again.
        GrowingIOManager.getInstance().saveEvar("pageEvar", "推荐");
        if (mAdapter != null)
            return;
        reload();
    }

    @Override
    public void reload() {
        // Does nothing when the menu group or its links are missing, leaving the pager without an
        // adapter.
        AppConfigGroup group = ConfigManager.getInstance().getAppConfigGroup("wconcept_recommend_config", "recommend_menu_list");
        if (group != null) {
            categories = group.getLinks();
            if (categories != null) {
                mAdapter = new TabPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);
                // The limit equals the tab count, e.g. 5 for five links, so the pager keeps every
                // tab's page alive while the user switches tabs.
                mViewPager.setOffscreenPageLimit(categories.size());
                tabLayout.setupWithViewPager(mViewPager);
                // Records the chosen tab for later reselection; every reload call adds another
                // listener to the same TabLayout.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        selectedTabIndex = tab.getPosition();
                        mViewPager.setCurrentItem(selectedTabIndex);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                UIKit.reflexTabLayout(tabLayout);
                mViewPager.setCurrentItem(selectedTabIndex);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wcc_main_recommend;
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AppLink category = categories.get(position);
            // Titles are config keys resolved to localized strings.
            return WccConfigDispatcher.getWccString(getActivity(), category.getTitle_key());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            AppLink category = categories.get(position);
            String url = category.getLink_url();
            if ("app://hocheckout/cartw_to_ware".equals(url)) {
                return MainDiscoveryFragment.newInstance();
            } else if ("app://buyer_show".equals(url)) {
                // The link's model_id is passed on as a string.
                return BuyersShowFragment.newInstance(String.valueOf(category.getModel_id()));
            } else if ("app://popular".equals(url)) {
                return RecreationFragment.newInstance(8, String.valueOf(category.getModel_id()));
            } else if (url.contains("/catalog/promotion")) {
                // Example: ".../catalog/promotion/view/id/42?src=tab" loses its query to become
                // ".../catalog/promotion/view/id/42", giving id "42". Promotion URLs without the
                // view/id path pass an empty id.
                String id = "";
                if (url.contains("/catalog/promotion/view/id/")) {
                    if (url.contains("?")) {
                        url = url.substring(0, url.indexOf("?"));
                    }
                    id = url.substring(url.indexOf("/catalog/promotion/view/id/") + "/catalog/promotion/view/id/".length());
                }

                return PromotionWebDetailFragment.newInstance(id,"","","");
            } else if (url.contains("/site/post?id=")) {
                // Everything after the marker becomes the id, including any further query:
                // ".../site/post?id=7&x=1" yields "7&x=1".
                String id = url.substring(url.indexOf("/site/post?id=") + "/site/post?id=".length());
                return PostDetailFragment.newInstance(id);
            }

            return MainDiscoveryFragment.newInstance();
        }
    }
}
