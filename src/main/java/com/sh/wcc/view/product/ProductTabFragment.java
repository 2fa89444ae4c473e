/*
 * Shows one category's products as swipeable tabs: an "all" entry for the category plus each of
 * its child categories, read from the local Realm store, with each page a ProductListFragment.
 * newInstance packs the category id, product type, discount type and delivery place into the
 * arguments, and onCreate unpacks them. initData binds the views and calls reload, which builds
 * mCategoryItems, picks the starting tab and attaches the pager. When there are more than five
 * tabs an arrow opens a grid overlay of every tab, and tapping a cell hides the overlay and moves
 * the pager. The Realm instance opens when the fragment is constructed and closes in onDestroy.
 */
package com.sh.wcc.view.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.main.UIKit;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductTabFragment extends BaseFragment implements View.OnClickListener
{
    private int                   mCategoryId;
    private int                   deliveryPlace;   // 配送方式
    private List<CategoryItem>    mCategoryItems;
    private ViewPager             mViewPager;
    /**
     * Position in mCategoryItems of the page to show; set by reload and updated by the tab
     * listener.
     */
    private int                   selectedTabIndex = 0;
    private AdvancedPageAdapter   mAdapter;
    private View                  arrow_layout;
    private View                  show_all_category_layout;
    private GridLayout            gridLayout;
    private View                  tab_layout;
    private TabLayout             tabLayout;
    /**
     * Opened at construction and shared by the three query helpers; it is closed in onDestroy, so
     * neither the helpers nor the Realm-backed children they return may be used after that.
     */
    private Realm                 mRealm           = Realm.getDefaultInstance();
    private String                product_type;    // 商品类型
    private int                   DiscountType;    // 折扣类型
    
    /**
     * The argument keys written here must match the ones onCreate reads.
     */
    public static ProductTabFragment newInstance(int category_id, String product_type, int DiscountType, int deliveryPlace)
    {
        ProductTabFragment fragment = new ProductTabFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", category_id);
        args.putString("product_type", product_type);
        args.putInt("discount_type", DiscountType);
        args.putInt("delivery_place", deliveryPlace);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so mCategoryId is 0 and product_type
        // is null.
        if (getArguments() != null)
        {
            mCategoryId = getArguments().getInt("category_id");
            product_type = getArguments().getString("product_type");
            DiscountType = getArguments().getInt("discount_type");
            deliveryPlace = getArguments().getInt("delivery_place");
        }
    }
    
    @Override
    public void initData(Bundle bundle)
    {
        tabLayout = (TabLayout)getRootView().findViewById(R.id.tabs);
        // 设置滚动模式
        UIKit.setTabMode(tabLayout, false);
        mViewPager = (ViewPager)getRootView().findViewById(R.id.pager);
        tab_layout = getRootView().findViewById(R.id.tab_layout);
        arrow_layout = getRootView().findViewById(R.id.arrow_layout);
        arrow_layout.setOnClickListener(this);
        show_all_category_layout = getRootView().findViewById(R.id.show_all_category_layout);
        show_all_category_layout.setOnClickListener(this);
        // The overlay starts hidden; each VdsAgent call after a visibility change reports that
        // change to the tracking agent.
        show_all_category_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(show_all_category_layout, View.GONE);
        gridLayout = (GridLayout)getRootView().findViewById(R.id.gridLayout);
        // reload must come after the lookups above because it uses tabLayout, mViewPager,
        // tab_layout and arrow_layout.
        reload();
    }
    
    @Override
    public void reload()
    {
        // The list is rebuilt from scratch on each reload, so earlier entries never carry over.
        mCategoryItems = new ArrayList<>();
        // 加载普通分类
        CategoryItem categoryItem = getCategoryById(mCategoryId);
        // An id missing from the store still yields one "all" entry with that id, so the tab strip
        // is hidden and the single page lists mCategoryId.
        if (categoryItem == null)
        {
            CategoryItem all = new CategoryItem();
            all.setCategory_id(mCategoryId);
            all.setName("\u5168\u90e8");
            mCategoryItems.add(all);
        }
        else
        {
            // A level-2 category is swapped for its parent so the tabs show its siblings; e.g. id
            // 12 with parent "5" gives the "all" tab for 5 plus the children of 5, and the loop
            // below then selects the tab for 12. If the parent is not found, category 12 itself
            // supplies the tabs.
            if (categoryItem.getLevel() == 2)
            {
                CategoryItem parent = getCategoryParent(categoryItem.getParent_id());
                if (parent != null)
                {
                    categoryItem = parent;
                }
            }
            if (getActivity() instanceof ProductListActivity)
            {
                ((BaseActivity)getActivity()).initToolBar(categoryItem.getName());
            }
            
            // The "all" entry takes the id of the possibly replaced category, so it sits at index
            // 0 ahead of the children.
            CategoryItem all = new CategoryItem();
            all.setCategory_id(categoryItem.getCategory_id());
            all.setName("\u5168\u90e8");
            mCategoryItems.add(all);
            mCategoryItems.addAll(getCategoryChildren(categoryItem.getCategory_id()));
            
        }
        
        if (mCategoryItems.isEmpty())
        {
            getActivity().finish();
            return;
        }
        
        // 只有一个，则没有必要显示分类
        if (mCategoryItems.size() == 1)
        {
            // With only the "all" entry, selectedTabIndex is left as it was, which is 0 on the
            // first load.
            tab_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tab_layout, View.GONE);
        }
        else
        {
            // Takes the first entry whose id equals mCategoryId; a top-level id matches the "all"
            // entry at 0, and if nothing matches the previous index stays.
            for (int i = 0; i < mCategoryItems.size(); i++)
            {
                if (mCategoryItems.get(i).getCategory_id() == mCategoryId)
                {
                    selectedTabIndex = i;
                    break;
                }
            }
        }
        
        // More than five tabs also turns on the arrow that opens the full grid.
        if (mCategoryItems.size() > 5)
        {
            arrow_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(arrow_layout, View.VISIBLE);
        }
        else
        {
            arrow_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(arrow_layout, View.GONE);
        }
        mAdapter = new AdvancedPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Keeps selectedTabIndex in step with the pager and, inside ProductListActivity,
                // puts the chosen category's name in the title.
                selectedTabIndex = tab.getPosition();
                if (getActivity() instanceof ProductListActivity)
                {
                    ((ProductListActivity)getActivity()).upTitle(mCategoryItems.get(tab.getPosition()).getName());
                }
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                
            }
        });
        UIKit.reflexMoreTabLayout(tabLayout);
        // Runs after the adapter and the tabs are attached, so the preselected page and tab line
        // up.
        mViewPager.setCurrentItem(selectedTabIndex);
    }
    
    public void slideViewPage(int index)
    {
        mViewPager.setCurrentItem(index);
    }
    
    /**
     * As a FragmentPagerAdapter, getItem only runs when the page fragment is not already in the
     * child fragment manager; each page is given the category name and id plus the three filter
     * values from the arguments.
     */
    public class AdvancedPageAdapter extends FragmentPagerAdapter
    {
        private LayoutInflater mInflater;
        
        public AdvancedPageAdapter(FragmentManager fm)
        {
            super(fm);
            mInflater = LayoutInflater.from(context);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            return ProductListFragment.newInstance(mCategoryItems.get(position).getName(), mCategoryItems.get(position).getCategory_id(), product_type, DiscountType, deliveryPlace);
        }
        
        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            return mCategoryItems.get(position).getName();
        }
        
        @Override
        public int getCount()
        {
            return mCategoryItems.size();
        }
        
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_product_tab;
    }
    
    @Override
    public Object newP()
    {
        return null;
    }
    
    /**
     * Builds the same pages as AdvancedPageAdapter, but as a FragmentStatePagerAdapter, which
     * drops off-screen page fragments and keeps only their saved state.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter
    {
        @Override
        public CharSequence getPageTitle(int position)
        {
            return mCategoryItems.get(position).getName();
        }
        
        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
        public int getCount()
        {
            return mCategoryItems.size();
        }
        
        @Override
        public Fragment getItem(int position)
        {
            return ProductListFragment.newInstance(mCategoryItems.get(position).getName(), mCategoryItems.get(position).getCategory_id(), product_type, DiscountType, deliveryPlace);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mRealm.close();
    }
    
    /**
     * 查找父级分类
     */
    private CategoryItem getCategoryParent(String id)
    {
        // parent_id is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException; findFirst gives null when nothing matches.
        return mRealm.where(CategoryItem.class)
                     .equalTo("category_id", Integer.parseInt(id))
                     .findFirst();
    }
    
    /**
     * 查找子分类
     */
    private List<CategoryItem> getCategoryChildren(int id)
    {
        // parent_id is compared as a string, so the int is turned into text first, e.g. 5 becomes
        // "5".
        return mRealm.where(CategoryItem.class)
                     .equalTo("parent_id", id + "")
                     .findAll();
    }
    
    /**
     * 按id查找分类
     */
    private CategoryItem getCategoryById(int id)
    {
        // Returns null when no category has the id, which reload handles with the single "all"
        // entry.
        return mRealm.where(CategoryItem.class)
                     .equalTo("category_id", id)
                     .findFirst();
    }
    
    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            // The arrow opens the grid with four columns, and a tap on the overlay itself closes
            // it again.
            case R.id.arrow_layout:
                showAllCategory(gridLayout, 4);
                break;
            case R.id.show_all_category_layout:
                show_all_category_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(show_all_category_layout, View.GONE);
                break;
        }
    }
    
    public void showAllCategory(GridLayout gridLayout, int colunms)
    {
        show_all_category_layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(show_all_category_layout, View.VISIBLE);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int all_size = mCategoryItems.size();
        gridLayout.removeAllViews();
        int height = Utils.dip2px(getContext(), 48);
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.line_height);
        int rows;
        // Rounds the row count up; e.g. 7 tabs over 4 columns gives 7 / 4 = 1 plus 1 for the
        // remainder, so 2 rows and 8 cells.
        if (all_size % colunms == 0)
        {
            rows = all_size / colunms;
        }
        else
        {
            rows = all_size / colunms + 1;
        }
        gridLayout.setColumnCount(colunms);
        gridLayout.setRowCount(rows);
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < colunms; column++)
            {
                // Cells are numbered row by row, so row 1, column 2 of a 4-column grid is tab 6.
                final int index = row * colunms + column;
                // 确定这个view目前要占第几行第几列
                // 把view交给一个父View布局
                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec columnSpec = GridLayout.spec(column);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // Each cell takes an equal share of the screen width, e.g. 1080 px / 4 = 270 px,
                // with the line-height margin added on every side.
                int width = screenW / colunms;
                param.width = width;
                param.height = height;
                param.setGravity(Gravity.CENTER);
                param.setMargins(lineHeight, lineHeight, lineHeight, lineHeight);
                TextView textView = new TextView(getContext());
                textView.setWidth(width);
                textView.setHeight(height);
                textView.setBackgroundColor(getResources().getColor(R.color.white_color));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_50px)); // 文字大小
                // The cell for the page now in the pager uses the active tab colour, and every
                // other cell the inactive one.
                if (index == mViewPager.getCurrentItem())
                {
                    textView.setTextColor(getResources().getColor(R.color.tab_text_color));
                }
                else
                {
                    textView.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
                }
                // Cells past the last tab, such as cell 7 when there are 7 tabs, make get throw;
                // the exception is swallowed, so the blank cell is still added but has no text and
                // no click handler.
                try
                {
                    textView.setText(mCategoryItems.get(index).getName());
                    textView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        @Instrumented
                        public void onClick(View v)
                        {
                            VdsAgent.onClick(this, v);
                            show_all_category_layout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(show_all_category_layout, View.GONE);
                            // index is final so this listener keeps the tab number of its own
                            // cell.
                            slideViewPage(index);
                        }
                    });
                }
                catch (Exception e)
                {
                }
                gridLayout.addView(textView, param);
            }
        }
    }
}
