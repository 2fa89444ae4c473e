/*
 * Shows two swipeable tabs, buyer shows and reviews, and opens on the tab given by the PAGE_INDEX
 * extra, or 0 if it is absent. initTitleBar must run before the pager is set up, because it
 * assigns tabLayout and wires the back button. setupWithViewPager then takes the tab titles from
 * categoryTitles through the adapter.
 */
package com.sh.wcc.view.review;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.buyer.BuyerInformationFragment;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class MyReviewNewActivity extends BaseActivity {

    public static final String PAGE_INDEX = "page_index";
    private int selectedTabIndex;
    private List<String> categoryTitles;
    private TabPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        selectedTabIndex = getIntent().getIntExtra(PAGE_INDEX, 0);

        categoryTitles = new ArrayList<>();
        categoryTitles.add("买家秀");
        categoryTitles.add("评论");

        initTitleBar();

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new MyReviewNewActivity.TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The offscreen limit equals the tab count, so both pages are kept alive while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(categoryTitles.size());
        tabLayout.setupWithViewPager(mViewPager);
        UIKit.reflexTabLayout(tabLayout);
        mViewPager.setCurrentItem(selectedTabIndex);
    }

    private void initTitleBar() {
        tabLayout = (TabLayout) findViewById(R.id.tabs_head);
        findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryTitles.get(position);
        }

        @Override
        public int getCount() {
            return categoryTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return BuyerInformationFragment.newInstance(WccApplication.getInstance().getUserInfo().user_id, false);
            } else {
                return MyReviewFragment.newInstance();
            }
        }
    }
}
