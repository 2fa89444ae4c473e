/*
 * Shows a tabbed pager with a category page and a brand page under a title bar that holds a search
 * button. newInstance packs the starting tab and a category id into the arguments, and onCreate
 * reads them back. initData finds the title bar views and the pager. onStartLazy restyles the
 * status bar on every start but builds the adapter only once, through reload, which links the tabs
 * to the pager and jumps to the requested tab. A host can later switch tabs with slideViewPage.
 */
package com.sh.wcc.view.main.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.main.tab.category.CategoryBrandFragment;
import com.sh.wcc.view.main.tab.category.DesignerTabFragment;
import com.sh.wcc.view.main.tab.category.NewCategoryChildFragment;
import com.sh.wcc.view.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryFragment  extends BaseFragment{
    public static final int PAGE_CATEGORY = 0;
    public static final int PAGE_BRANDS = 1;
    public static final int PAGE_DESIGNER = 2;
    public static final String PAGE_ID = "page_id";
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private View right_btn_layout;
    private ImageView right_image_btn;
    /**
     * selectedTabIndex starts at 0, the first tab; mCagetoryId is handed only to the first page's
     * fragment.
     */
    private int selectedTabIndex = 0, mCagetoryId;
    private List<String> categoryTitles;

    private TabPagerAdapter mAdapter;

    /**
     * For example, newInstance(PAGE_BRANDS, 5) opens on the brand tab, and its category page
     * receives id 5.
     */
    public static MainCategoryFragment newInstance(int pageId, int broadcastCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_ID, pageId);
        bundle.putInt("category_id", broadcastCategoryId);
        MainCategoryFragment fragment = new MainCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay 0, so the first tab shows and category id 0 is passed
        // on.
        if (getArguments() != null) {
            selectedTabIndex = getArguments().getInt(PAGE_ID);
            mCagetoryId = getArguments().getInt("category_id");
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(getRootView());

        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
        // Keeping two pages on each side of the current one means that, with the two tabs reload
        // creates, neither page leaves the pager when the user swipes.
        mViewPager.setOffscreenPageLimit(2);
    }


    private void initTitleBar(View view) {
        view.findViewById(R.id.lvCategoryView);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_head);

        right_btn_layout = view.findViewById(R.id.right_btn_layout);
        right_image_btn = (ImageView) view.findViewById(R.id.right_image_btn);
        right_image_btn.setImageResource(R.drawable.ic_main_search);
        right_btn_layout.setVisibility(View.VISIBLE);
        right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Inside MainActivity the back button is hidden, and inside CategoryActivity it finishes
        // that activity; under any other host it keeps the layout's own state and has no click
        // handler.
        if (getActivity() instanceof MainActivity) {
            View left_btn_layout = view.findViewById(R.id.left_btn_layout);
            left_btn_layout.setVisibility(View.GONE);
        } else if (getActivity() instanceof CategoryActivity) {
            view.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // This runs before the early return, so the status bar styling is applied again every time
        // the fragment starts lazily.
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_color).statusBarDarkFont(true).fitsSystemWindows(true).init();
        // Once the adapter exists, later starts keep the existing pages instead of rebuilding
        // them.
        if (mAdapter != null) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        // The titles must be filled before the adapter is set, because getCount and getPageTitle
        // read this list.
        categoryTitles = new ArrayList<>();
        categoryTitles.add("分类");
        categoryTitles.add("品牌");
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tabs are created from the adapter's page titles, so this call has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
        // Index 0 is already the pager's first item, so the pager only moves for another index.
        if (selectedTabIndex != 0)
            mViewPager.setCurrentItem(selectedTabIndex);
        // This is called after setupWithViewPager, once the tabs exist.
        UIKit.reflexTabLayout(tabLayout);
    }

    public void slideViewPage(int selectedTabIndex) {
        // Skips the page change when the pager already shows that index. mViewPager must have been set
        // by initData before this is called.
        this.selectedTabIndex = selectedTabIndex;
        if (mViewPager.getCurrentItem() == selectedTabIndex) return;
        mViewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * Creates page fragments on demand; the state adapter can destroy pages and ask getItem for
     * them again.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        protected LayoutInflater mInflater;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(getActivity());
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
            // Position 0 is the category page built with mCagetoryId and position 1 is the brand
            // page; any higher position returns the designer page.
            if (position == 0) {
                return NewCategoryChildFragment.newInstance(mCagetoryId);
            } else if (position == 1) {
                return CategoryBrandFragment.newInstance();
            } else {
                return DesignerTabFragment.newInstance();
            }
        }
    }
}
