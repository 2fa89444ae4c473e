/*
 * Hosts a tab strip and pager of DesignerFragment pages, one per category button from the app's
 * menu configuration, and keeps the selected tab in step with the current store category. lazyLoad
 * does work only after onCreateView has set isPrepared and while the fragment is visible. Its
 * first such run builds the name and id lists, the pager adapter and the tab listener, while later
 * runs only move the selection. A later run changes tabs only when the store category differs from
 * the recorded selection and the static NEED_SWICH_MENU flag is set, and each completed run clears
 * that flag.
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
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class DesignerTabFragment extends LazyFragment {

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter mAdapter;

    /**
     * Parallel to mCategoryNames: index i holds the id parsed from button i's action URL and is
     * used for page i.
     */
    private List<Integer> mCategoryIds;

    private List<String> mCategoryNames;

    private List<AppButton> buttons;

    /**
     * Category id of the tab last selected, compared with the store category to decide whether
     * lazyLoad must move the selection.
     */
    private int current_select_category_id;

    private int selectedTabIndex=0;
    /**
     * Static, so one value is shared by every instance; it is cleared only when lazyLoad runs to
     * its end, not on its early returns.
     */
    public static boolean NEED_SWICH_MENU=false;

    public static DesignerTabFragment newInstance() {
        Bundle arguments = new Bundle();
        DesignerTabFragment fragment = new DesignerTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        final int current_store_category = WccConfigDispatcher.getCurrentStoreCategory(getContext());

        if (mAdapter != null) {
            // The pager already shows the store category, so nothing needs to change.
            if (current_select_category_id == current_store_category) {
                return;
            } else {
                if(!NEED_SWICH_MENU){
                    return;
                }
                // If no button matches, or the store category is -1, selectedTabIndex keeps its
                // previous value and that tab is selected again below.
                for (int i = 0; i < buttons.size(); i++) {
                   // action_url must be a decimal integer; any other text makes Integer.parseInt
                   // throw NumberFormatException.
                   int categoryId = Integer.parseInt(buttons.get(i).getAction_url());
                    if (current_store_category != -1 && current_store_category == categoryId) {
                        selectedTabIndex = i;
                        break;
                    }
                }

            }


        } else {

            mCategoryNames = new ArrayList<>();

            mCategoryIds = new ArrayList<>();
            buttons = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "menu_item_list").getButtons();

            for (int i = 0; i < buttons.size(); i++) {
                AppButton button = buttons.get(i);
                mCategoryNames.add(WccConfigDispatcher.getWccString(getActivity(), button.getTitle_key()));
                int categoryId = Integer.parseInt(button.getAction_url());
                mCategoryIds.add(categoryId);
                if (current_store_category == categoryId) {
                    selectedTabIndex = i;
                }
            }

            mAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // Tab titles come from the adapter's getPageTitle, so the adapter must be set on the
            // pager before the tabs are linked to it.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTabIndex = tab.getPosition();
                    highlightSelectedCategory(selectedTabIndex);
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

        // Both branches end here so the pager and current_select_category_id agree; for example,
        // with store category 5 matching the third button, page 2 is shown and 5 is recorded.
        mViewPager.setCurrentItem(selectedTabIndex);
        highlightSelectedCategory(selectedTabIndex);
        NEED_SWICH_MENU=false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // Marks the views as ready so lazyLoad no longer returns early on the prepared check.
        isPrepared = true;
        return view;
    }

    /**
     * Stores the category id of the tab at tabIndex so that
     * lazyLoad can compare it with the store category.
     */
    private void highlightSelectedCategory(int tabIndex) {
        current_select_category_id = mCategoryIds.get(tabIndex);
    }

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
            // One page per configured button.
            return mCategoryNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy and recreate pages, so each call builds a
            // fresh DesignerFragment that carries only its category id.
            return DesignerFragment.newInstance(mCategoryIds.get(position));
        }
    }
}
