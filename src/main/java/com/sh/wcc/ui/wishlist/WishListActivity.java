/*
 * Shows the wish list as a two-page swipeable screen. onCreate inflates the layout and styles the
 * tab strip. It then fills the tab titles, attaches a WishListPagerAdapter to the ViewPager and
 * binds the pager to the strip. The adapter is set before binding because the strip builds its
 * tabs from the pager's adapter.
 */
package com.sh.wcc.ui.wishlist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.TabStyler;

import java.util.ArrayList;
import java.util.List;

public class WishListActivity extends BaseActivity {
	List<String> tabTitles;
	private WishListPagerAdapter pagerAdapter;

	private ViewPager viewPager;
	PagerSlidingTabStrip tabStrip = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wish_list);
		initTitleBar(getString(R.string.mypage_wishlist));

		// Initialize the tab strip
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// A transparent divider and zero underline height below leave the moving indicator as the
		// only line drawn on the strip.
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_indicator_height));
		tabStrip.setUnderlineHeight(0);
		tabStrip.setTextColorResource(R.color.tab_text_color_inactive);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_35px));
		tabStrip.setTypeface(Typeface.DEFAULT, 0);
		// Expanding makes the tabs share the strip's full width equally instead of sizing to their
		// text.
		tabStrip.setShouldExpand(true);

		// Attach the pager adapter to the view pager
		viewPager = (ViewPager) findViewById(R.id.pager);

		// Titles are added in page order, so index 0 is the first page and index 1 the second.
		tabTitles = new ArrayList<String>();
		tabTitles.add("商品");
		tabTitles.add("话题");

		pagerAdapter = new WishListPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Bind the pager to the tab strip
		tabStrip.setViewPager(viewPager);
		// The listener goes on the strip, not the pager, because the strip installs its own page
		// listener on the pager and forwards events to this one.
		tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));

		// Set the style of the tab strip
		TabStyler.style(tabStrip, this.getResources(), 0);
	}
}
