/*
 * Builds a tabbed screen from the "home_event_categories" config group: each AppLink becomes one
 * tab, and the tab's fragment is picked from the link URL in TabPagerAdapter. The starting tab
 * comes from the PAGE_INDEX extra, unless the event_lable extra equals a link URL, in which case
 * that tab wins. initTitleBar must run before the pager setup because it assigns tabLayout, which
 * the setup then uses. If the config group or its link list is null, no pager, tabs or listener
 * are set up. Selecting a tab logs a Baidu event for the hot-activities and hot-topics links only.
 */
package com.sh.wcc.view.main.tab.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.buyer.BuyersShowFragment;
import com.sh.wcc.view.buyer.BuyersShowTabFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.wordpress.wanghong.BloggerSortFragment;

import java.util.List;

public class EventListActivity extends BaseActivity {

    /**
     * Starts from PAGE_INDEX, may be replaced by the position whose link matches event_lable, and
     * is then updated on each tab selection.
     */
    private int selectedTabIndex = 0;
    private int categoryId;
    public static final String PAGE_INDEX = "page_index";
    public static final String PAGE_INDEX_CHILD = "page_index_child";
    public static final String PAGE_URL = "PAGE_URL";

    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private TabLayout tabLayout;
    private List<AppLink> categories;
    public static final String EVENT_LABLE_INDEX="event_lable";
    public String event_lable="";

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_event_list);

        Intent intent = getIntent();
        selectedTabIndex = intent.getIntExtra(PAGE_INDEX, 0);
        // Read once here and passed to the blogger fragment when the web-celebrity tab is built.
        categoryId= WccConfigDispatcher.getCurrentStoreCategory(this);
        event_lable = getIntent().getStringExtra(EVENT_LABLE_INDEX);
        // Has to come before setupWithViewPager below, since this is where tabLayout is assigned.
        initTitleBar();
        AppConfigGroup homeEventGroup
                = ConfigManager.getInstance().getAppConfigGroup("menu_configuration",
                "home_event_categories");
        if(homeEventGroup != null) {
            categories = homeEventGroup.getLinks();
            if(categories != null) {
                // Example: if event_lable equals the link URL of the third entry, selectedTabIndex
                // becomes 2 and the PAGE_INDEX value is dropped; the break keeps the first match,
                // and with no match the intent index stays.
                if (!TextUtils.isEmpty(event_lable)) {
                    for (int i = 0; i < categories.size(); i++) {
                        String link_url = categories.get(i).getLink_url();
                        if (event_lable.equals(link_url)) {
                            selectedTabIndex = i;
                            break;
                        }
                    }
                }
                mViewPager = (ViewPager) findViewById(R.id.view_pager);
                mAdapter = new TabPagerAdapter(getSupportFragmentManager());
                // The adapter reads the categories field directly, so it is only created once
                // categories is known to be non-null.
                mViewPager.setAdapter(mAdapter);

                // Tabs and their titles are created here from the adapter's count and
                // getPageTitle.
                tabLayout.setupWithViewPager(mViewPager);

                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        selectedTabIndex = tab.getPosition();
                        String link_url = categories.get(selectedTabIndex).getLink_url();
                        // Buyer-show and web-celebrity tabs log nothing; of the rest, only the
                        // hot-activities and hot-topics links send an event.
                        if (!"app://buyer_show".equals(link_url) && !"app://web_celebrity".equals(link_url)) {
                            if ("app://hot_acitivities".equals(link_url)) {
                                BaiduEventHelper.onBaiduEvent(EventListActivity.this, "eventpage_event", true);
                            } else if ("app://hot_topics".equals(link_url)) {
                                BaiduEventHelper.onBaiduEvent(EventListActivity.this, "eventpage_topic", true);
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                UIKit.reflexTabLayout(tabLayout);
                // Runs after the adapter, tabs and listener are in place, so the pager opens on
                // the resolved index; with the default 0 it stays on the first tab.
                mViewPager.setCurrentItem(selectedTabIndex);
            }
        }
    }

    private void initTitleBar() {
        tabLayout = (TabLayout) findViewById(R.id.tabs_head);
        findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });
    }

    /**
     * Serves one fragment per entry in categories; because it is a state pager adapter, fragments
     * can be rebuilt through getItem when the user pages back.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are looked up from the link's title key through the config string table,
            // not shown raw.
            return WccConfigDispatcher.getWccString(EventListActivity.this, categories.get(position).getTitle_key());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            String link_url = categories.get(position).getLink_url();
            if ("app://buyer_show".equals(link_url)) {
                AppConfigGroup buyerGroup = ConfigManager.getInstance()
                        .getAppConfigGroup("menu_configuration", "menu_buyershow");
                if(buyerGroup == null) {
                    return BuyersShowFragment.newInstance();
                } else {
                    List<AppLink> links=buyerGroup.getLinks();
                    // A tabbed buyer-show fragment is used only when the "menu_buyershow" group
                    // has two or more links, opened at PAGE_INDEX_CHILD (default 0); a null group,
                    // a null list or a single link gives the plain fragment.
                    if(links!=null&&links.size()>1){
                        return  BuyersShowTabFragment.newInstance(getIntent().getIntExtra(PAGE_INDEX_CHILD,0));
                    }
                    return BuyersShowFragment.newInstance();
                }
            } else if ("app://web_celebrity".equals(link_url)) {
                // PAGE_URL is passed as given and is null when the caller did not set it.
                return BloggerSortFragment.newInstance(categoryId,getIntent().getStringExtra(PAGE_URL));
            } else if ("app://hot_acitivities".equals(link_url)) {
                return EventListFragment.newInstance();
            } else if ("app://hot_topics".equals(link_url)) {
                return HotTopicFragment.newInstance();
            } else {
                return EventListFragment.newInstance();
            }
        }
    }
}
