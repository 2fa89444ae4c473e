/*
 * Pages through a fixed list of prebuilt Views in a ViewPager. Each page's key object is the View
 * itself, so instantiateItem adds and returns it, destroyItem removes it, and isViewFromObject
 * compares by identity. Every page takes 0.67 of the pager width, so part of the next page shows.
 * Every indicator position uses the same icon.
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

public class PersonalViewPageAdapter extends PagerAdapter implements IconPagerAdapter{

    private final Context mContext;

    private List<View> viewlist;

    public PersonalViewPageAdapter(Context context, List<View> viewlist) {
        this.mContext = context;
        this.viewlist = viewlist;
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at child index 0. The same View object is returned as the page key
        // that isViewFromObject later matches.
        container.addView(viewlist.get(position), 0);
        return viewlist.get(position);
    }

	@Override
	public int getIconResId(int index) {
		return R.drawable.personal_indicator;
	}

	@Override
	public float getPageWidth(int position) {
		// A fraction of the pager width: 0.67 leaves about a third of the width for the next page.
		return 0.67f;
	}
}
