/*
 * Shows tabbed star pages whose tabs come from the "menu_star_activities" group of
 * "menu_configuration". initView reads the current store category and the starting "page_index"
 * extra. Only when that config group exists does it build the pager adapter, link the tab layout
 * and select the starting tab. TabPagerAdapter reads the categories field for its count and
 * titles, but chooses each page's fragment by position alone.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;

import java.util.List;

public class StarStyleActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private TabLayout tabLayout;
    private int selectedTabIndex;
    private List<AppLink> categories;
    private int mCategoryId;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.fragment_main_active);
        initView();
    }

    private void initView() {
        mCategoryId = WccConfigDispatcher.getCurrentStoreCategory(this);
        View leftBtnLayout = findViewById(R.id.left_btn_layout);
        leftBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs_head);
        selectedTabIndex = getIntent().getIntExtra("page_index", 0);
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "menu_star_activities");
        // With no config group, categories stays null, the pager gets no adapter and the tab
        // layout stays empty.
        if (appConfigGroup != null) {
            categories = appConfigGroup.getLinks();
            mAdapter = new TabPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // The offscreen limit equals the tab count, so with 4 tabs all four pages stay created
            // while swiping.
            mViewPager.setOffscreenPageLimit(categories.size());
            tabLayout.setupWithViewPager(mViewPager);
            UIKit.reflexTabLayout(tabLayout);
            // The starting tab is set after setupWithViewPager so the tab layout follows it; the
            // default is 0.
            mViewPager.setCurrentItem(selectedTabIndex);
        }
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            AppLink appLink = categories.get(i);
            // The title is looked up from the link's title key, so it follows the config order
            // even though the page content does not.
            return WccConfigDispatcher.getWccString(getApplicationContext(), appLink.getTitle_key());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 is always StarTopicFragment whatever its link says, and every other
            // position gets a StarStyleFragment for the same stored category id.
            if (i == 0) {
                return StarTopicFragment.newInstance();
            } else {
                return StarStyleFragment.newInstance(mCategoryId);
            }
        }
    }
}
