/*
 * Builds the user's coupon screen as three tabs over a ViewPager. One title list sets both the tab
 * labels and the page count, so adding a title adds a page. Page 0 is CouponListUnusedFragment,
 * and pages 1 and 2 are CouponListFragment, each given its own index to pick which list it loads.
 */
package com.sh.wcc.view.account.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sh.wcc.R;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class CouponListMyActivity extends BaseActivity {

    private TabLayout tabLayout;
    private List<String> mTitles;
    private TabPagerAdapter mAdapter;
    private ViewPager mViewPager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.MyCouponList);
        setContentView(R.layout.activity_coupon_list);

        initToolBar(getString(R.string.mypage_coupon));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTitles = new ArrayList<>();
        mTitles.add("未使用");
        mTitles.add("已使用");
        mTitles.add("已过期");

        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The offscreen limit equals the title count (3), so every page is created up front and
        // kept alive. Switching tabs therefore does not re-create a page or trigger its first load
        // again.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // setupWithViewPager builds the tabs from getPageTitle, so it must come after setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
        UIKit.reflexTabLayout(tabLayout);
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // getPageTitle and getCount both read mTitles, so the tab labels and the pages always
            // stay in step.
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(final int position) {
            // Any position other than 0 goes to CouponListFragment with that same index; with
            // three titles that means 1 or 2.
            if(position == 0){
                return CouponListUnusedFragment.newInstance();
            }else{
                return CouponListFragment.newInstance(position);
            }
        }
    }
}
