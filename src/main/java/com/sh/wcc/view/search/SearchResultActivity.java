/*
 * Shows the results for a search key passed in the intent as two tabs, products and articles, in a
 * ViewPager linked to a TabLayout. The pager adapter reads mTitles for both its page count and its
 * tab titles. setTitleNum rewrites those titles with counts and notifies the adapter. Each page is
 * a new fragment built from the search key, and the article page also gets the category id.
 */
package com.sh.wcc.view.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    public static final String SEARCH_KEY = "search_key";
    public static final String PRODUCT = "商品";
    public static final String ARTICLE = "文章";
    public static final String CATEGORY_ID = "category_id";
    private List<String> mTitles;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private String search_key;
    private TabPagerAdapter mAdapter;
    private int mCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        search_key = getIntent().getStringExtra(SEARCH_KEY);
        initToolBar(search_key);
        // Defaults to -1 when the intent has no category id.
        mCategoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTitles = new ArrayList<>();
        mTitles.add(PRODUCT);
        mTitles.add(ARTICLE);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        UIKit.reflexTabLayout(tabLayout);
    }

    /**
     * Example: setTitleNum(12, 3) gives the titles 商品(12) and 文章(3). The list always ends with two
     * entries, so the page count stays at two.
     */
    public void setTitleNum(int productNum, int articleNum) {
        mTitles.clear();
        String productTitle = PRODUCT + "(" + productNum + ")";
        String articleTitle = ARTICLE + "(" + articleNum + ")";
        mTitles.add(productTitle);
        mTitles.add(articleTitle);
        mAdapter.notifyDataSetChanged();
    }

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
            // Position 0 is the product results. Every other position gets an article fragment.
            if (position == 0) {
                return SearchResultFragment.newInstance(search_key);
            }
            return SearchArticleFragment.newInstance(mCategoryId, search_key);
        }
    }
}
