/*
 * Hosts four bargain-list tabs on a ViewPager, each a MyBargainListFragment created for one
 * bargain status. When a tab's list arrives from the server, the fragment calls updateKanjiaTitle,
 * which rebuilds every tab title with its count. The status constants are shared with the
 * fragment: they decide which list it requests and which events it logs. mTitles serves both as
 * the adapter's page count and as its titles, so changing it changes how many pages there are.
 */
package com.sh.wcc.view.kanjia;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.group.GroupOrderNumberItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class MyBargainListActivity extends BaseActivity {

    public static final String INTENT_ORDER_STATUS = "intent_order_status";
    /**
     * Generic order statuses; the fragment uses ALL as its default status and compares against
     * PREPAY, CANCELED and PAYED to pick an event object type.
     */
    public static final String ALL = "all";
    public static final String PREPAY = "prepay";
    public static final String CANCELED = "canceled";
    public static final String PAYED = "payed";
    public static final String REFUND = "cancelv2";
    public static final String COMPLETE = "complete";

    /**
     * The fragment compares against these group-buy statuses only to log a tab-click event in
     * onStartLazy.
     */
    public static final String GROUPBUY_ORDER_ON = "groupbuy_on";
    public static final String GROUPBUY_ORDER_OK = "groupbuy_ok";
    public static final String GROUPBUY_ORDER_CANCEL = "groupbuy_cancel";

    /**
     * Each kanjia status maps to one server list type in the fragment's loadData, for example
     * KANJIA_PENDING to "pending".
     */
    public static final String KANJIA_PENDING = "kanjia_pending";
    public static final String KANJIA_PROCESSING = "kanjia_processing";
    public static final String KANJIA_CLOSED = "kanjia_closed";
    public static final String KANJIA_COMPLETE = "kanjia_complete";

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<String> mTitles;
    private TabPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initToolBar("我的砍价");
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        //设置tab模式
        UIKit.setTabMode(tabLayout, true);
        mTitles = new ArrayList<>();
        mTitles.add("砍价中");
        mTitles.add("待支付");
        mTitles.add("未达成");
        mTitles.add("交易成功");
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Keeps all four pages alive, so switching tabs does not destroy and recreate their
        // fragments.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        //将TabLayout和ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(mViewPager);
        //设置Tabs
        UIKit.reflexMoreTabLayout(tabLayout);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Expects a summary with at least four entries, in the same order as the tabs; an empty or
     * null summary leaves the titles unchanged.
     */
    public void updateKanjiaTitle(List<GroupOrderNumberItem> type_summary) {

        if (type_summary != null && !type_summary.isEmpty()) {
            mTitles.clear();
            // Old tabs are removed first because setupWithViewPager below recreates them from
            // getPageTitle, which reads the new mTitles.
            tabLayout.removeAllTabs();
            // For example, an amount of 3 in the first entry produces the title 砍价中(3).
            mTitles.add("砍价中(" + type_summary.get(0).amount + ")");
            mTitles.add("待支付(" + type_summary.get(1).amount + ")");
            mTitles.add("未达成(" + type_summary.get(2).amount + ")");
            mTitles.add("交易成功(" + type_summary.get(3).amount + ")");
            tabLayout.setupWithViewPager(mViewPager);
        }

    }

    /**
     * ViewPager适配器
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Each position maps to a fixed status; any position above 2 gets KANJIA_COMPLETE.
            if (position == 0) {
                return MyBargainListFragment.newInstance(MyBargainListActivity.KANJIA_PENDING);
            } else if (position == 1) {
                return MyBargainListFragment.newInstance(MyBargainListActivity.KANJIA_PROCESSING);
            } else if (position == 2) {
                return MyBargainListFragment.newInstance(MyBargainListActivity.KANJIA_CLOSED);
            } else {
                return MyBargainListFragment.newInstance(MyBargainListActivity.KANJIA_COMPLETE);
            }
        }
    }
}
