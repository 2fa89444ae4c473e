package com.sh.wcc.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.tab.TabPageFragment;

public class CategoryActivity extends BaseActivity{
    /**
     * Switches the shared title bar to category mode: logo, active strip and right button hidden,
     * category strip shown, menu icon turned into an arrow.
     */
    private void applyStatusBarTheme(){
        findViewById(R.id.titleLogo).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.menu_img)).setImageResource(R.drawable.btn_main_arrow);

        ((PagerSlidingTabStrip) findViewById(R.id.title_tabs_active)).setVisibility(View.GONE);
        ((PagerSlidingTabStrip) findViewById(R.id.title_tabs_category)).setVisibility(View.VISIBLE);

        findViewById(R.id.right_btn_layout).setVisibility(View.GONE);

        findViewById(R.id.menu_layout).setOnClickListener(new MenuClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_layout);
        applyStatusBarTheme();
        // page_id selects the page; without the extra the fragment gets 0.
        TabPageFragment fragment = TabPageFragment.newInstance(getIntent().getIntExtra("page_id", 0));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.container, fragment);
        transaction.a();
    }
}
