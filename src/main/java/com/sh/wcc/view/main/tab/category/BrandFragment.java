/*
 * Shows a two-tab brand screen with fixed tabs 女士 (id 3) and 男士 (id 4), each page a
 * BrandChildFragment for that id, plus a back button that finishes the host activity. It uses the
 * same lazyLoad pattern: build once when first prepared and visible, and later move to the store
 * category from WccConfigDispatcher only when the static NEED_SWICH_MENU is true and the id
 * differs from the current one. It then sends a "brands" tracking event and clears the flag. Tab
 * selection updates the static BrandChildFragment.mCategoryName and current_select_category_id.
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
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends LazyFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private List<String> mCategoryNames;
    private List<Integer> mCategoryIds;
    private List<AppButton> buttons;
    private int selectedTabIndex = 0; //默认选中第一个
    private RelativeLayout left_btn_layout;

    private int current_select_category_id; //当前显示的菜单的id

    /**
     * Static and separate from AllCategoryFragment's flag of the same name; lazyLoad resets it to
     * false once a selection has been applied.
     */
    public static boolean NEED_SWICH_MENU; //是否需要切换选中的menu

    public static BrandFragment newInstance() {
        Bundle args = new Bundle();
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_brand, null);
        left_btn_layout = (RelativeLayout) rootView.findViewById(R.id.left_btn_layout);

        left_btn_layout.setOnClickListener(this);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_head);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // lazyLoad does nothing until this is true and the fragment is visible.
        isPrepared = true;
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if(!isPrepared || !isVisible) {
            return;
        }
        BaiduEventHelper.onBaiduEvent(getActivity(), "brands", true);
        int needShowCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext()); //需要显示的分类id
        if (null != mAdapter) { //说明menu已经初始化了,不用再次设置数据
            if (current_select_category_id == needShowCategoryId || !NEED_SWICH_MENU) { //当前显示的菜单id 与 需要显示的菜单id一致,或者不需要切换时,不用再次切换menu的选中状态
                return;
            }
            //设置当前menu的选中状态
            int categoryTabId;
            // Example: a wanted id of 4 gives index 1; a wanted id of 5 or -1 matches nothing, so
            // selectedTabIndex keeps its previous value.
            for (int i = 0; i<mCategoryIds.size(); i++) { //从menu 里遍历查询 需要显示的菜单id 所处的下标
                categoryTabId = mCategoryIds.get(i);
                if (needShowCategoryId != -1 && needShowCategoryId == categoryTabId) {
                    selectedTabIndex = i; //需要显示的菜单id 有找到,才设置下标
                    break;
                }
            }
        } else {
            mCategoryNames = new ArrayList<>();
            mCategoryIds = new ArrayList<>();
            // Names and ids are parallel lists, so index i pairs a tab title with its category id.
            // The first build does not look at needShowCategoryId, so it always opens at the
            // current selectedTabIndex, which starts at 0.
            mCategoryNames.add("女士");
            mCategoryNames.add("男士");
            mCategoryIds.add(3);
            mCategoryIds.add(4);
            //初始化
            mAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            //tab切换事件监听
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTabIndex = tab.getPosition();
                    // The name is static, so this updates the value shared by every
                    // BrandChildFragment instance.
                    BrandChildFragment.mCategoryName = mCategoryNames.get(selectedTabIndex);
                    onBrandBaiduEvent(selectedTabIndex);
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
        onBrandBaiduEvent(selectedTabIndex);
        mViewPager.setCurrentItem(selectedTabIndex);
        highlightSelectedCategory(selectedTabIndex);
        NEED_SWICH_MENU = false; //切换menu完毕,如果再次lazyLoad前没有设置为true,则多次lazyLoad时不用再重新设置menu的选中状态
    }

    private void onBrandBaiduEvent(int tabIndex) {
        BaiduEventHelper.onBaiduEvent(getActivity(), "brands", mCategoryNames.get(tabIndex), true);
    }

    private void highlightSelectedCategory(int tabIndex) {
        current_select_category_id = mCategoryIds.get(tabIndex); //记录当前选中的tab,下次lazyLoad时进行判断
    }

    /**
     * Reads the outer lists directly; each page is a new BrandChildFragment for the id at that
     * position.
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
            return BrandChildFragment.newInstance(mCategoryIds.get(position));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // left_btn_layout is the only view registered with this listener, and it closes the host
        // activity.
        if (v == left_btn_layout) {
            getActivity().finish();
        }
    }
}
