/*
 * Shows DiscountFragment pages in a ViewPager with tabs, one page for each button in the
 * "menu_configuration"/"menu_item_list" config group, with each button's action URL parsed as that
 * page's category id. initData builds the tabs only on its first run. On later runs it does
 * nothing unless the stored store category differs from currentCategoryId and NEED_SWICH_MENU is
 * set, in which case it moves to the matching tab. selectedPageIndex and currentCategoryId follow
 * the shown tab, updated by the tab listener and at the end of initData.
 */
package com.sh.wcc.view.discount;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.main.tab.category.NewCategoryChildFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountTabFragment extends BaseFragment{

    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private TabLayout tabLayout;
    /**
     * Parallel lists: index i holds tab i's title and category id.
     */
    private List<String> mCategoryNames;
    private List<Integer> mCategoryIds;
    /**
     * Static, so it is shared by every instance. initData clears it each time it gets past the
     * early return.
     */
    public static boolean NEED_SWICH_MENU;
    private int currentCategoryId;
    private List<AppButton> buttons;
    private int selectedPageIndex = 0;

    public static DiscountTabFragment newInstance() {
        Bundle args = new Bundle();
        DiscountTabFragment fragment = new DiscountTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_category;
    }

    @Override
    public void initData(Bundle bundle) {
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabs);
        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
        int storeCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext());
        if (mAdapter != null) {
            // Example: if the stored category is 12 and currentCategoryId is 12, the method
            // returns before touching the pager.
            if (storeCategoryId == currentCategoryId || !NEED_SWICH_MENU) {
                return;
            } else {
                for (int i = 0; i < buttons.size(); i++) {
                    // Action URLs must be numeric, or parseInt throws NumberFormatException.
                    int category_id = Integer.parseInt(buttons.get(i).getAction_url());
                    // A stored id of -1 never matches. When no button matches, selectedPageIndex
                    // keeps its previous value.
                    if (storeCategoryId != -1 && storeCategoryId == category_id) {
                        selectedPageIndex = i;
                        break;
                    }
                }
            }
        } else {
            mCategoryNames = new ArrayList<>();
            mCategoryIds = new ArrayList<>();
            buttons = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "menu_item_list").getButtons();
            for (int index = 0; index < buttons.size(); index++) {
                AppButton button = buttons.get(index);
                mCategoryNames.add(WccConfigDispatcher.getWccString(getActivity(), button.getTitle_key()));
                int category_id = Integer.parseInt(button.getAction_url());
                mCategoryIds.add(category_id);
                // When no button matches, selectedPageIndex stays at 0 and the first tab is shown.
                if (storeCategoryId == category_id) {
                    selectedPageIndex = index;
                }
            }
            // Setting the limit to the page count keeps every created page retained, so switching
            // tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(mCategoryNames.size());
            mAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedPageIndex = tab.getPosition();
                    // Publishes the selected tab's title through a static field on
                    // NewCategoryChildFragment.
                    NewCategoryChildFragment.mCategoryName = mCategoryNames.get(tab.getPosition());
                    highlightSelectedCategory(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            UIKit.reflexTabLayout(tabLayout);
        }
        // Runs on both paths: it moves to the chosen tab and records its category id before the
        // flag is cleared.
        mViewPager.setCurrentItem(selectedPageIndex);
        highlightSelectedCategory(selectedPageIndex);
        NEED_SWICH_MENU = false;
    }

    @Override
    public void reload() {
    }


    @Override
    public Object newP() {
        return null;
    }

    private void highlightSelectedCategory(int index) {
        // Maps a tab index to its category id; the index must be within mCategoryIds.
        currentCategoryId = mCategoryIds.get(index);
    }

    /**
     * Titles and the page count come from mCategoryNames, and each page is a new DiscountFragment
     * created for the category id at the same position.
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
            return DiscountFragment.newInstance(mCategoryIds.get(position));
        }
    }
}
