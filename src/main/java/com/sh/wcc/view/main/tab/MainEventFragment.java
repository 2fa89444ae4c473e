/*
 * Builds an event page whose tabs come from the "home_event_categories" group under
 * "menu_configuration", one tab per link, with each tab's child fragment chosen by its link URL.
 * initData finds the pager and tab strip, and reload needs both. reload reads the link list,
 * attaches the adapter, binds the TabLayout and adds a listener that sends analytics events for
 * two link kinds. onStartLazy calls reload only while no adapter exists, so the tabs are built
 * once.
 */
package com.sh.wcc.view.main.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.buyer.BuyersShowFragment;
import com.sh.wcc.view.buyer.BuyersShowTabFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.main.tab.event.EventListFragment;
import com.sh.wcc.view.main.tab.event.HotTopicFragment;
import com.sh.wcc.view.wordpress.wanghong.BloggerSortFragment;

import java.util.List;

public class MainEventFragment extends BaseFragment {

    /**
     * Non-null once reload has built the tabs; onStartLazy uses this to skip rebuilding.
     */
    private TabPagerAdapter mAdapter;

    private ViewPager mViewPager;

    /**
     * Shared by the adapter and the tab listener; tab positions index straight into this list.
     */
    private List<AppLink> categories;

    private TabLayout tabLayout;

    /**
     * Read from the stored current category on each reload and handed to BloggerSortFragment
     * pages.
     */
    private int categoryId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_active;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Written only by the tab listener, to the position of the newly selected tab.
     */
    private int selectedTabIndex=0;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(getRootView());
        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
    }

    /**
     * The parameter is unused; the lookup goes through the root view.
     */
    private void initTitleBar(View view){
            tabLayout = (TabLayout) getRootView().findViewById(R.id.tabs_head);

    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        if (mAdapter != null) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        categoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext());
        AppConfigGroup categorySelector = ConfigManager.getInstance()
                .getAppConfigGroup("menu_configuration", "home_event_categories");
        // When the group or its link list is missing, mAdapter stays null, so a later onStartLazy
        // tries again.
        if(categorySelector != null) {
            categories = categorySelector.getLinks();
            if(categories != null) {
                mAdapter = new TabPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);
                // A limit equal to the tab count keeps every created page alive; with 4 links the
                // limit is 4.
                mViewPager.setOffscreenPageLimit(categories.size());

                tabLayout.setupWithViewPager(mViewPager);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        //统计百度
                        selectedTabIndex=tab.getPosition();
                        String url=categories.get(selectedTabIndex).getLink_url();
                        if("app://buyer_show".equals(url)||"app://web_celebrity".equals(url)){
                            //不需要统计
                        }else{
                            //统计主题
                            if("app://hot_acitivities".equals(url)){
                                BaiduEventHelper.onBaiduEvent(getContext(),"eventpage_event",true);
                            }else if("app://hot_topics".equals(url)){
                                BaiduEventHelper.onBaiduEvent(getContext(),"eventpage_topic",true);
                            }
                        }
                    }
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) { }

                });
                // Runs after setupWithViewPager, so the tabs built from the adapter already exist.
                UIKit.reflexTabLayout(tabLayout);
            }
        }
    }

    /**
     * Maps each position to the link at that index; getCount and getItem read the outer categories
     * list, so it must be set before this adapter is attached.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text is the localized string for the link's title_key.
            return WccConfigDispatcher.getWccString(getActivity(), categories.get(position).getTitle_key());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            String link = categories.get(position).getLink_url();
            if("app://buyer_show".equals(link)) {
                // The buyer-show tab follows the "menu_buyershow" group: more than one link gives
                // the tabbed fragment opened at index 0. A missing group, null links or a single
                // link gives the plain fragment.
                AppConfigGroup buyerGroup = ConfigManager.getInstance()
                        .getAppConfigGroup("menu_configuration", "menu_buyershow");  // 和买手秀对齐
                if (buyerGroup == null) {
                    return BuyersShowFragment.newInstance();
                }
                List<AppLink> links = buyerGroup.getLinks();
                if(links!=null && links.size() > 1) {
                    return BuyersShowTabFragment.newInstance(0);
                }
                else return BuyersShowFragment.newInstance();
            } else if("app://web_celebrity".equals(link)) {
                return BloggerSortFragment.newInstance(categoryId, null);
            } else if("app://hot_acitivities".equals(link)) {
                return EventListFragment.newInstance();
            } else if("app://hot_topics".equals(link)) {
                return HotTopicFragment.newInstance();
            }
            else {
                // Unrecognized link URLs fall back to the event list.
                return EventListFragment.newInstance();
            }
        }
    }

}
