/*
 * Hosts two swipeable tabs, the buyer-show list and the LOOK PLUS list, in a ViewPager linked to a
 * TabLayout. The starting tab comes from the PAGE_INDEX argument that newInstance sets.
 */
package com.sh.wcc.view.buyer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.lookplus.LookPlusListFragment;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class BuyersShowTabFragment extends BaseFragment {
    public static final String PAGE_INDEX = "page_index";
    private List<String> mTitles;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private TabLayout tabLayout;
    /**
     * Tab opened first: 0 is the buyer-show list, and any other position shows LOOK PLUS.
     */
    private int selectIndex = 0;

    public static BuyersShowTabFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX, index);
        BuyersShowTabFragment fragment = new BuyersShowTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectIndex = getArguments().getInt(PAGE_INDEX);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buyershow_tab;
    }

    @Override
    public void reload() {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabs);
        mTitles = new ArrayList<>();
        mTitles.add("买家秀");
        mTitles.add("LOOK PLUS");
        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the tab count, so both pages stay alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        tabLayout.setupWithViewPager(mViewPager);

        // Reads the argument again; getArguments() must not be null here, so the fragment has to
        // be built through newInstance.
        selectIndex = getArguments().getInt(PAGE_INDEX);

        UIKit.reflexTabLayout(tabLayout);
        mViewPager.setCurrentItem(selectIndex);
    }

    /**
     * Titles and page count both come from mTitles.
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

            // Position 0 is the buyer-show list; every other position gets the LOOK PLUS list.
            if (position == 0) {
                return BuyersShowFragment.newInstance();
            }
            return LookPlusListFragment.newInstance();
        }
    }

}
