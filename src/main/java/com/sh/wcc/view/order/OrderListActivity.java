/*
 * Shows the user's orders in tabs, with one OrderListFragment per tab keyed by a status string.
 * The intent flag group_buy_checkout chooses between three group-buy tabs and five regular status
 * tabs. `mTitles` drives both tab labels and page count through TabPagerAdapter, so changing it
 * changes the pager. The INTENT_ORDER_STATUS extra picks the first tab shown, and the update
 * methods replace titles with per-status counts.
 */
package com.sh.wcc.view.order;

import android.content.Intent;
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

public class OrderListActivity extends BaseActivity {

    public static final String ALL = "all";
    /**
     * 待付款
     */
    public static final String PREPAY = "prepay";
    /**
     * 待收货
     */
    public static final String PAYED = "payed";
    /**
     * 已完成
     */
    public static final String COMPLETE = "complete";
    /**
     * 已取消
     */
    public static final String CANCELED = "canceled";
    public static final String REFUND = "cancelv2";
    /**
     * intent key值
     */
    public static final String INTENT_ORDER_STATUS = "intent_order_status";

    /**
     * 拼团中订单
     */
    public static final String GROUPBUY_ORDER_ON = "groupbuy_on";
    /**
     * 已成团订单
     */
    public static final String GROUPBUY_ORDER_OK = "groupbuy_ok";
    /**
     * 未成团订单
     */
    public static final String GROUPBUY_ORDER_CANCEL = "groupbuy_cancel";

    /**
     * 砍价进行中
     */
    public static final String KANJIA_PENDING = "kanjia_pending";
    /**
     * 砍价待支付
     */
    public static final String KANJIA_PROCESSING = "kanjia_processing";


    /**
     * 砍价交易成功
     */
    public static final String KANJIA_COMPLETE = "kanjia_complete";
    /**
     * 砍价交易失败
     */
    public static final String KANJIA_CLOSED = "kanjia_closed";


    /**
     * Read by TabPagerAdapter.getItem, so it is set in onCreate before the adapter is created.
     */
    public boolean isGroupbuy;
    public boolean isKanjia;

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private List<String> mTitles;
    /**
     * Defaults to ALL, so a launch without a status extra opens the first tab.
     */
    private String order_status = ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // Stays 0 for ALL or for any status that matches none of the checks below.
        int position = 0;

        Intent intent = getIntent();
        isGroupbuy = intent.getBooleanExtra("group_buy_checkout", false);

        if (isGroupbuy) {
            initToolBar("我的拼团");
        } else {
            initToolBar("订单列表");
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        UIKit.setTabMode(tabLayout, true);


        mTitles = new ArrayList<>();

        if (isGroupbuy) {
            mTitles.add("拼团中订单");
            mTitles.add("已成团订单");
            mTitles.add("未成团订单");

        } else {
            mTitles.add("全部");
            mTitles.add("待付款");
            mTitles.add("待收货");
            mTitles.add("已完成");
            mTitles.add("已取消");
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the tab count keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        tabLayout.setupWithViewPager(mViewPager);
        UIKit.reflexTabLayout(tabLayout);

        // The extra only replaces the default when present.
        if (getIntent().getStringExtra(INTENT_ORDER_STATUS) != null) {
            order_status = getIntent().getStringExtra(INTENT_ORDER_STATUS);
        }

        // Indices follow the regular-mode order in getItem: PREPAY 1, PAYED 2, COMPLETE 3,
        // CANCELED 4.
        if (order_status.equals(PREPAY)) {
            position = 1;
        } else if (order_status.equals(PAYED)) {
            position = 2;
        } else if (order_status.equals(COMPLETE)) {
            position = 3;
        } else if (order_status.equals(CANCELED)) {
            position = 4;
        }

        mViewPager.setCurrentItem(position);
    }

    /**
     * 更新title --拼团
     */
    public void updateTitleTab(List<GroupOrderNumberItem> items) {
        // Counts are expected in tab order: ongoing, formed, then failed. An amount of 3 at index
        // 0 gives the title "拼团中订单(3)".
        if (items == null || items.isEmpty()) {
            return;
        }

        // Titles and tabs are cleared together because the tabs are rebuilt from the adapter's
        // titles.
        mTitles.clear();
        tabLayout.removeAllTabs();

        mTitles.add("拼团中订单" + "(" + items.get(0).amount + ")");
        mTitles.add("已成团订单" + "(" + items.get(1).amount + ")");
        mTitles.add("未成团订单" + "(" + items.get(2).amount + ")");

        // Re-linking makes TabLayout rebuild its tabs from getPageTitle, which now reads the new
        // titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Four counts are expected. Because getCount follows mTitles, the pager then reports four
     * pages.
     */
    public void updateKanjiaTitle(List<GroupOrderNumberItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

         mTitles.clear();
         tabLayout.removeAllTabs();

        mTitles.add( "砍价中(" + items.get(0).amount + ")");
        mTitles.add("待支付(" + items.get(1).amount + ")");
        mTitles.add("未达成(" + items.get(2).amount + ")");
        mTitles.add("交易成功(" + items.get(3).amount + ")");

        tabLayout.setupWithViewPager(mViewPager);

    }


    /**
     * Reads mTitles and isGroupbuy from the enclosing activity, so its page count and titles
     * follow those fields.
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

            // Positions past the listed ones fall into the last branch: group-buy position 2 or
            // above gives the cancelled group list, and regular position 4 or above gives
            // CANCELED.
            if (isGroupbuy) {
                if (position == 0) {
                    return OrderListFragment.newInstance(GROUPBUY_ORDER_ON);
                } else if (position == 1) {
                    return OrderListFragment.newInstance(GROUPBUY_ORDER_OK);
                } else {
                    return OrderListFragment.newInstance(GROUPBUY_ORDER_CANCEL);
                }
            } else {
                if (position == 0) {
                    return OrderListFragment.newInstance(ALL);
                } else if (position == 1) {
                    return OrderListFragment.newInstance(PREPAY);
                } else if (position == 2) {
                    return OrderListFragment.newInstance(PAYED);
                } else if (position == 3) {
                    return OrderListFragment.newInstance(COMPLETE);
                } else {
                    return OrderListFragment.newInstance(CANCELED);
                }
            }
        }
    }
}
