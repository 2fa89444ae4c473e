/*
 * Shows a two-tab pager in which position 0 holds a NewArrivalFragment and every other position a
 * BestSellerFragment, both built for the store category current when the page is created. initData
 * fills the tab titles, wires the title bar, attaches the adapter, links the tabs to the pager and
 * opens the page named by the "page_index" extra. initTitleBar must run before setupWithViewPager,
 * because it is the step that assigns tabLayout.
 */
package com.sh.wcc.view.newarrival;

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
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.bestseller.BestSellerFragment;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class NewArrivalSalesActivity extends BaseActivity {

    private ViewPager mViewPager;

    private TabLayout tabLayout;

    /**
     * Page opened first, read from the "page_index" intent extra; 0 when the extra is absent.
     */
    private int selectedTabIndex;

    /**
     * Tab titles; their count sets both getCount and the offscreen page limit.
     */
    private List<String> categories;

    private TabPagerAdapter mAdapter;

    /**
     * Builds pages on demand; titles come from categories by position.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Read each time a page is built, so a fragment recreated by the state adapter uses
            // the category current at that moment.
            int currentCategory=WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
            // Only position 0 maps to new arrivals; any other position, including titles added
            // after the second, gets the best-seller list.
            if (position == 0) {
                return NewArrivalFragment.newInstance(currentCategory);
            } else {
                return BestSellerFragment.newInstance(currentCategory);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_and_sales;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        categories =new ArrayList<>();
        categories.add("新品");
        categories.add("热销");
        initTitleBar();
        selectedTabIndex=getIntent().getIntExtra("page_index", 0);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so with two tabs both fragments stay alive and
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(categories.size());
        // Depends on initTitleBar having assigned tabLayout; the tabs are created from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
        UIKit.reflexTabLayout(tabLayout);
        // Done after the adapter and tabs are linked, so the selected tab follows the chosen page.
        mViewPager.setCurrentItem(selectedTabIndex);
    }
    private void initTitleBar() {

        findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });
        // tabLayout is looked up here, not in initData, so initData must call this method before
        // using it.
        tabLayout=(TabLayout)findViewById(R.id.tabs_head);

    }
}
