/*
 * Pages through a fixed list of prebuilt Views, each page's key object being the View itself.
 * Every page reports the same indicator icon for an IconPagerAdapter-based indicator.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sh.wcc.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class DetailRelatedViewPageAdapter extends PagerAdapter implements IconPagerAdapter {

    private final Context mContext;
    private List<View> viewlist;

    public DetailRelatedViewPageAdapter(Context mContext, List<View> viewlist) {
        this.mContext = mContext;
        this.viewlist=viewlist;
    }


    @Override
    public int getCount() {
        return viewlist.size();
    }

    /**
     * Identity comparison works because instantiateItem returns the page View itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * Removes the page View so that it can be added again when the pager comes back to it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Each View must have no parent when added, since ViewGroup.addView rejects a child that
     * already has one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewlist.get(position), 0);
        return viewlist.get(position);
    }

    /**
     * The index is ignored: every page uses the same drawable.
     */
    @Override
    public int getIconResId(int index) {

        return R.drawable.personal_indicator;
    }


}
