/*
 * Shows a tab strip of top-level categories, each page a NewCategoryChildFragment for one category
 * id, built from the "menu_configuration"/"menu_item_list" config group the first time lazyLoad
 * runs while prepared and visible. Later lazyLoad calls only move the selection to the store
 * category from WccConfigDispatcher, and only when the static NEED_SWICH_MENU flag is true and
 * that id differs from current_select_category_id. Tab selection, by the user or by lazyLoad,
 * records the tab's id, updates the static NewCategoryChildFragment.mCategoryName and sends a
 * tracking event; lazyLoad clears NEED_SWICH_MENU when it finishes.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class AllCategoryFragment extends LazyFragment {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private List<String> mCategoryNames;
    private List<Integer> mCategoryIds;
    private List<AppButton> buttons;
    /**
     * Shared by lazyLoad and the tab listener and kept between calls, so when the wanted id is not
     * found the previous selection is applied again.
     */
    private int selectedTabIndex = 0; //默认选中第一个

    /**
     * Compared with the wanted category id in lazyLoad to skip selecting again;
     * mCategoryIds.get(index) sets it through highlightSelectedCategory.
     */
    private int current_select_category_id; //当前显示的菜单的id

    /**
     * Static, so one flag governs every instance; lazyLoad only re-selects when it is true, and it
     * is set back to false at the end of every lazyLoad that gets past the early returns.
     */
    public static boolean NEED_SWICH_MENU; //是否需要切换选中的menu

    public static AllCategoryFragment newInstance() {
        Bundle args = new Bundle();
        AllCategoryFragment fragment = new AllCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_home_category, null);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // lazyLoad returns early until this is true and the fragment is visible, so the views
        // found above exist before any list or adapter is built.
        isPrepared = true;
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if(!isPrepared || !isVisible) {
            return;
        }
        BaiduEventHelper.onBaiduEvent(getActivity(), "categories", true);

        int needShowCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext()); //需要显示的分类id
        if (null != mAdapter) { //说明menu已经初始化了,不用再次设置数据
            if (current_select_category_id == needShowCategoryId || !NEED_SWICH_MENU) { //当前显示的菜单id 与 需要显示的菜单id一致,或者不需要切换时,不用再次切换menu的选中项
                return;
            }
            //设置当前menu的选中状态
            int categoryTabId;
            // Each action_url is parsed as an int, and a non-numeric value throws
            // NumberFormatException. Example: action_urls "3","4" and a wanted id of 4 give
            // selectedTabIndex 1; a wanted id of -1 or one not in the menu leaves the index
            // unchanged.
            for (int i = 0; i<buttons.size(); i++) { //从menu 里遍历查询 需要显示的菜单id 所处的下标
                categoryTabId = Integer.parseInt(buttons.get(i).getAction_url());
                if (needShowCategoryId != -1 && needShowCategoryId == categoryTabId) {
                    selectedTabIndex = i; //需要显示的菜单id 有找到,才设置下标
                    break;
                }
            }
        } else {
            // The lists are rebuilt on each attempt, but mAdapter stays null when the config group
            // is missing, so the next lazyLoad tries the whole build again.
            mCategoryNames = new ArrayList<>();
            mCategoryIds = new ArrayList<>();
            AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "menu_item_list");
            if (appConfigGroup == null) { //配置未加载,下次lazyLoad时再初始化
                return;
            }
            buttons = appConfigGroup.getButtons();
            for(int i = 0; i < buttons.size(); ++i) {
                AppButton button = buttons.get(i);
                mCategoryNames.add(WccConfigDispatcher.getWccString(getActivity(), button.getTitle_key()));
                int tabId = Integer.parseInt(button.getAction_url());
                mCategoryIds.add(tabId);
                // There is no break here, so if two buttons share the id the last one wins; the
                // index stays unchanged when the id is absent.
                if (needShowCategoryId == tabId) { //如果设置了需要显示的菜单id,并且menu列表中包含,则设置选中下标
                    selectedTabIndex = i;
                }
            }
            //初始化
            mViewPager.setOffscreenPageLimit(mCategoryNames.size());
            mAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // The tabs are created from the adapter's getPageTitle, so their order matches
            // mCategoryNames and mCategoryIds.
            tabLayout.setupWithViewPager(mViewPager);
            //tab切换事件监听
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTabIndex = tab.getPosition();
                    NewCategoryChildFragment.mCategoryName = mCategoryNames.get(selectedTabIndex);
                    onBaiduEvent(selectedTabIndex);
                    highlightSelectedCategory(selectedTabIndex);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}
                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });

            UIKit.reflexTabLayout(tabLayout);
        }

        // Reached after the first build or after a switch that was not skipped; the selection is
        // applied and recorded.
        onBaiduEvent(selectedTabIndex);
        mViewPager.setCurrentItem(selectedTabIndex);
        highlightSelectedCategory(selectedTabIndex);
        NEED_SWICH_MENU = false; //切换menu完毕,如果再次lazyLoad前没有设置为true,则多次lazyLoad时不用再重新设置menu的选中状态
    }

    /**
     * tabIndex must be a valid index into mCategoryNames; the callers pass indexes from the same
     * lists.
     */
    private void onBaiduEvent(int tabIndex) {
        BaiduEventHelper.onBaiduEvent(getActivity(), "categories", mCategoryNames.get(tabIndex), true);
    }

    private void highlightSelectedCategory(int tabIndex) {
        current_select_category_id = mCategoryIds.get(tabIndex); //记录当前选中的tab,下次lazyLoad时进行判断
    }

    /**
     * Reads the outer lists directly, so the page count, titles and category ids all follow
     * mCategoryNames and mCategoryIds in step.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategoryNames.get(position);
        }

        @Override
        public int getCount() {
            return mCategoryNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            return NewCategoryChildFragment.newInstance(mCategoryIds.get(position));
        }
    }

}
