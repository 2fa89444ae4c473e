/*
 * Shows a two-tab pager of promotion lists whose tab strip sits in the title bar in place of the
 * logo. The menu button becomes a back arrow handled by MenuClickListener. onCreate stops early
 * when ConfigHelper returns -1. Otherwise it reads the starting tab from page_index, styles the
 * strip, binds it to a ViewPager backed by PromotionPagerAdapter and selects the starting page.
 * Selected-tab styling comes from TabStyler, and page changes reach TabPageListener through the
 * strip.
 */
package com.sh.wcc.ui.promotion;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.TabStyler;

import java.util.ArrayList;
import java.util.List;

public class PromotionListActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager viewPager;
    private PromotionPagerAdapter pagerAdapter;
    int pageIndex;
    int configId;
    List<String> tabTitles;

    private void updateTabStyle(int currentItem) {
        TabStyler.apply(tabStrip, getResources(), currentItem);
    }

    private void applyStatusBarTheme() {
        findViewById(R.id.titleLogo).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.menu_img)).setImageResource(R.drawable.btn_main_arrow);
        ((PagerSlidingTabStrip) findViewById(R.id.title_tabs_active)).setVisibility(View.VISIBLE);
        findViewById(R.id.right_btn_layout).setVisibility(View.GONE);

        findViewById(R.id.menu_layout).setOnClickListener(new MenuClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_list);

        applyStatusBarTheme();

        configId = ConfigHelper.getConfigId(getApplicationContext());
        // The return keeps the rest of setup from running on an activity that is already
        // finishing.
        if (configId == -1) {
            finish();
            return;
        }

        // A missing extra opens the first tab, index 0.
        pageIndex = getIntent().getIntExtra("page_index", 0);

        tabTitles = new ArrayList<String>();

        tabTitles.add("促销");
        tabTitles.add("折扣");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.title_tabs_active);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
        // 120dp becomes pixels for the screen density, e.g. 240px at density 2.0, and the expanded
        // tabs share that fixed width.
        layoutParams.width = ToastUtils.dpToPx(getApplicationContext(), 120.0F);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        // Zero heights hide the indicator and the underline, so TabStyler's styling is the only
        // mark of the selected tab.
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextColorResource(R.color.tab_text_color_inactive);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_35px));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabBackground(R.drawable.item_selector);
        tabStrip.setTabPaddingLeftRight(10);

        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PromotionPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip reads the pager's adapter when it is bound, so this call has to come after
        // setAdapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabPageListener(this));
        // Styling the starting tab before setCurrentItem keeps the strip in step with the page
        // shown first.
        updateTabStyle(pageIndex);

        viewPager.setCurrentItem(pageIndex);
    }
}
