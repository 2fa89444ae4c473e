/*
 * Holds two event tabs in a ViewPager, with a PagerSlidingTabStrip in the title bar acting as the
 * tab header. onCreate reads the page to open, restyles the title bar, styles the strip and
 * attaches EventPagerAdapter. Page changes go to PagerPageChangeListener, and TabStyler marks
 * which tab is selected.
 */
package com.sh.wcc.ui.main.tab.event;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.TabStyler;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseActivity {

    private ViewPager viewPager;

    private EventPagerAdapter pagerAdapter;

    List<String> tabTitles;
    /**
     * Tab to open first, taken from the "page_index" extra, 0 by default.
     */
    int pageIndex;
    private PagerSlidingTabStrip tabStrip = null;

    /**
     * Selection is shown by TabStyler styling rather than by the strip's indicator, whose height
     * is set to 0.
     */
    private void updateTabIndicator(int currentTabIndex)
    {
        TabStyler.applyTabStyle(tabStrip, getResources(), currentTabIndex);
    }

    /**
     * Hides the logo and the right button and shows the tab strip in their place; the menu icon
     * becomes an arrow that MenuClickListener handles.
     */
    private void applyStatusBarTheme() {
    	findViewById(R.id.titleLogo).setVisibility(View.GONE);
    	((ImageView)findViewById(R.id.menu_img)).setImageResource(R.drawable.btn_main_arrow);
    	findViewById(R.id.title_tabs_active).setVisibility(View.VISIBLE);
    	findViewById(R.id.right_btn_layout).setVisibility(View.GONE);
    	findViewById(R.id.menu_layout).setOnClickListener(new MenuClickListener(this));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		
		pageIndex = getIntent().getIntExtra("page_index", 0);
		applyStatusBarTheme();
		
		tabTitles = new ArrayList<String>();
		tabTitles.add("活动集结");
		tabTitles.add("热门话题");
		
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.title_tabs_active);

        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        // Indicator and underline are set to zero height, so the only visible selection cue is the
        // styling from updateTabIndicator.
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextColorResource(R.color.tab_text_color_inactive);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_35px));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabBackground(R.drawable.item_selector);
        tabStrip.setTabPaddingLeftRight(10);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new EventPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip registers itself with the pager once attached, so other page-change listeners
        // have to be set on the strip.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PagerPageChangeListener(this));
        // The page is selected only after the strip is attached, so the strip follows it.
        viewPager.setCurrentItem(pageIndex);

        // The initial tab is styled directly, since selecting page 0 on a fresh pager may not
        // raise a page-change event.
        updateTabIndicator(pageIndex);
	}
}
