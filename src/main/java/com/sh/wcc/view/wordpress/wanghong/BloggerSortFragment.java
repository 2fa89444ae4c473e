/*
 * Hosts a tab bar over a ViewPager; the tabs come from the menu_bloggers group of the app's menu
 * configuration. initData reads the link list and hands it to TabPagerAdapter for tab titles and
 * count. It then selects the tab whose link path appears in the page URL passed to newInstance.
 * The first tab shows recommended blogs, the second hot bloggers, and every later tab the blogger
 * search list.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.rest.Api;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.main.UIKit;

import java.util.List;

public class BloggerSortFragment extends BaseFragment {

    public static final String PAGE_URL = "PAGE_URL";
    private String pageUrl = "";
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<AppLink> categories;
    private int mCategoryId;
    private TabPagerAdapter mAdapter;

    public static BloggerSortFragment newInstance(int mCategoryId, String pageUrl) {
        BloggerSortFragment fragment = new BloggerSortFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_URL, pageUrl);
        args.putInt(BloggerRecommendFragment.CATEGORY_ID, mCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.BloggerHotProductList);
        if (getArguments() != null) {
            pageUrl = getArguments().getString(PAGE_URL);
        }
    }

    @Override
    public int getLayoutId() {
    return R.layout.fragment_blogger_sort_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // mCategoryId comes from the current store category in config, not from the arguments
        // bundle.
        mCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext());

        tabLayout = (TabLayout) getRealRootView().findViewById(R.id.tabs);
        mViewPager = (ViewPager) getRealRootView().findViewById(R.id.pager);

        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup(
                "menu_configuration", "menu_bloggers");
        // Without the menu group, no adapter is set and the pager stays empty.
        if (appConfigGroup != null) {
            categories = appConfigGroup.getLinks();
            mAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // The limit equals the tab count, so each tab's fragment stays alive once created
            // while the user switches tabs.
            mViewPager.setOffscreenPageLimit(categories.size());
            tabLayout.setupWithViewPager(mViewPager);
            UIKit.reflexTabLayout(tabLayout);

            // 未匹配到时停在最后检查的那一页
            int tabPosition = 0;
            // Exceptions from the matching below are swallowed, for example substring throwing on
            // a link shorter than the base URL. tabPosition keeps the index reached so far, and
            // that tab is still selected.
            try {
                // A null or empty pageUrl skips matching and leaves the first tab selected.
                if (!TextUtils.isEmpty(pageUrl) && categories != null && !categories.isEmpty()) {
                    for (int i = 0; i < categories.size(); i++) {
                        tabPosition = i;
                        String link_url = categories.get(i).getLink_url();
                        // Drops as many leading characters as base_url_magento has. A link made of
                        // that base URL plus a path therefore leaves only the path, which is then
                        // searched for inside pageUrl.
                        link_url = link_url.substring(Api.base_url_magento.length());
                        if (pageUrl.contains(link_url)) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
            mViewPager.setCurrentItem(tabPosition);
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public Object newP() {
        return null;
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the title_key values of the configured links, in config order.
            return categories.get(position).getTitle_key();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // Fragments are chosen by position only. With three links, tab 0 is recommend, tab 1
            // is hot and tab 2 is search, and any further tab is another search list.
            if (position == 0) {
                f = BloggerRecommendFragment.newInstance();
            } else if (position == 1) {
                f = BloggerHotFragment.newInstance();
            } else {
                f = BloggerSearchFragment.newInstance();
            }

            return f;
        }
    }
}
