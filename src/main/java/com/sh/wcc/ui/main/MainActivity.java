/*
 * Hosts the main screen: five bottom tabs over a NoScrollViewPager, a left drawer menu, and a
 * toolbar whose logo, tab strips and right-hand button change with the chosen tab. Tab looks and
 * drawer entries come from config records (WccButton, WccConfigGroup). onCreate must finish its
 * setup, in order, before handleLaunchIntent selects the first tab and acts on the launch extras.
 * selectTab restyles the tab bar, resets the toolbar and records selectedTab, and the code paths
 * that change tab pair it with viewPager.setCurrentItem. selectedTab survives recreation through
 * the saved-instance bundle, and onResume rebuilds the cart entrance each time.
 */
package com.sh.wcc.ui.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.baidu.android.pushservice.PushManager;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.adapter.MenuItemAdapter;
import com.sh.wcc.adapter.MenuItemModel;
import com.sh.wcc.util.AppConstants;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.config.WccButton;
import com.sh.wcc.config.WccConfigGroup;
import com.sh.wcc.config.WccLink;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;
import com.sh.wcc.ui.chat.ChatActivity;
import com.sh.wcc.ui.main.tab.HomeTabFragment;
import com.sh.wcc.ui.main.tab.TabPageFragment;
import com.sh.wcc.ui.main.tab.search.SearchActivity;
import com.sh.wcc.ui.settings.SettingsActivity;
import com.sh.wcc.ui.settings.SettingsLauncher;
import com.sh.wcc.ui.widget.FixedScroller;
import com.sh.wcc.ui.widget.NoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These three arrays run in parallel, indexed by tab position 0 to 4; tabButtons is read in
     * the same order, so entry i styles tab i.
     */
    private int[] tabIds = {R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
    private int[] tabIconIds = {R.id.tab_icon_0, R.id.tab_icon_1, R.id.tab_icon_2, R.id.tab_icon_3, R.id.tab_icon_4};
    private int[] tabTextIds = {R.id.tab_text_0, R.id.tab_text_1, R.id.tab_text_2, R.id.tab_text_3, R.id.tab_text_4};
    private View[] tabViews;
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private MainPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private RelativeLayout menuLayout;
    private RecyclerView menuList;
    private List<MenuItemModel> menuItems;
    HomeTabFragment currentFragment;
    TabPageFragment tabFragment;
    DrawerLayout drawerLayout;
    /**
     * Static, so it is shared by every MainActivity instance; it starts at 0, so the first back
     * press never exits.
     */
    private static long lastBackPressTime;
    private List<WccButton> tabButtons;

    /**
     * If both tab-strip flags are true, the active strip wins because it is tested first. When the
     * menu button is hidden, the drawer is also locked closed, so it cannot be swiped open. A
     * rightBtnResId of 0 hides the right button.
     */
    private void updateToolbar(boolean visibleMenuBtn, int rightBtnResId, boolean isActiveTabsVisible, boolean isCategoryTabsVisible) {
        if (visibleMenuBtn) {
            menuLayout.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            menuLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        View logo = findViewById(R.id.titleLogo);
        PagerSlidingTabStrip mCategoryStrip = ((PagerSlidingTabStrip) findViewById(R.id.title_tabs_category));
        PagerSlidingTabStrip mMainCategoryTab = ((PagerSlidingTabStrip) findViewById(R.id.title_tabs_active));
        if (isActiveTabsVisible) {
            logo.setVisibility(View.GONE);
            mCategoryStrip.setVisibility(View.GONE);
            mMainCategoryTab.setVisibility(View.VISIBLE);
        } else if (isCategoryTabsVisible) {
            logo.setVisibility(View.GONE);
            mCategoryStrip.setVisibility(View.VISIBLE);
            mMainCategoryTab.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            mCategoryStrip.setVisibility(View.GONE);
            mMainCategoryTab.setVisibility(View.GONE);
        }
        View rightBtnButton = findViewById(R.id.right_btn_layout);
        if (rightBtnResId != 0) {
            ImageView rightBtnImg = (ImageView) findViewById(R.id.right_image_btn);
            rightBtnImg.setImageResource(rightBtnResId);
            rightBtnButton.setVisibility(View.VISIBLE);
            rightBtnButton.setOnClickListener(new RightButtonClickListener(this));
        } else {
            rightBtnButton.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the tab currently shown. onClick and switchTab compare against it to ignore taps on
     * the tab that is already selected.
     */
    int selectedTab = 0;

    /**
     * Works in two passes: every configured tab is first reset to its normal icon, title and
     * colour, and then only the chosen tab gets its highlighted icon and colour. tabButtons must
     * have no more than five entries, the size of tabIcons and tabTexts, and index must be below
     * tabButtons.size().
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabButtons.size(); i++) {
            WccButton button = tabButtons.get(i);
            Picasso.with(this).load(ConfigHelper.getImageUrl(button.getNormal_x3_imge_url())).a(android.R.color.transparent).into(tabIcons[i]);
            tabTexts[i].setText(ConfigHelper.getText(this, button.getTitle_key()));
            // Color.parseColor needs a colour string such as "#RRGGBB" or "#AARRGGBB" from the
            // config; any other value makes it throw IllegalArgumentException.
            tabTexts[i].setTextColor(Color.parseColor(button.getNormal_title_color()));
        }
        WccButton button = tabButtons.get(index);
        Picasso.with(this).load(ConfigHelper.getImageUrl(button.getHighlighted_x3_imge_url())).a(android.R.color.transparent).into(tabIcons[index]);
        tabTexts[index].setTextColor(Color.parseColor(button.getHighlighted_title_color()));

        // Each tab has a fixed toolbar layout. Tab 0 gets the logo and a search button, tab 1 the
        // category strip, tab 2 the active strip, and tab 4 the logo and a settings button. Tab 3
        // hides the menu and locks the drawer. Any other index leaves the toolbar unchanged.
        switch (index) {
            case 0:
                updateToolbar(true, R.drawable.btn_main_search, false, false);
                break;
            case 1:
                updateToolbar(true, 0, false, true);
                break;
            case 2:
                updateToolbar(true, 0, true, false);
                break;
            case 3:
                updateToolbar(false, 0, false, false);
                break;
            case 4:
                updateToolbar(true, R.drawable.btn_main_setting, false, false);
                break;
        }
        selectedTab = index;
    }

    // Replaces the ViewPager's private scroller through reflection.
    private void initScreenSize() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    private void handleLaunchIntent() {
        // The extra defaults to 0. The pager already starts on page 0, so it is only moved for
        // other tabs, but selectTab always runs to style the bar and toolbar.
        selectedTab = getIntent().getIntExtra("PARAM_TAB_INDEX", 0);
        if (selectedTab != 0) {
            viewPager.setCurrentItem(selectedTab);
        }
        selectTab(selectedTab);

        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");

        // Only the first matching extra is acted on, in this order: login, then chat, then a link
        // (which is also tracked as "push_message_touched"). The SettingsLauncher runs only when
        // none of them is present.
        if (getIntent().getBooleanExtra("PARAM_NEED_TO_LOGIN", false)) {
            startActivity(new Intent(this, LoginActivity.class));
        }else if(getIntent().getBooleanExtra("PARAM_NEED_TO_CHAT", false)){
            startActivity(new Intent(this, ChatActivity.class));
        }else if(!TextUtils.isEmpty(getIntent().getStringExtra("PARAM_LINK"))){
            WccApplication.trackEvent(this, "push_message_touched", getIntent().getStringExtra("PARAM_LINK"));
            AppConstants.openLink(this, getIntent().getStringExtra("PARAM_LINK"));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("PARAM_LINK"))) {
            AppConstants.openLink(this, getIntent().getStringExtra("PARAM_LINK"));
        } else {
            SettingsLauncher l = new SettingsLauncher();
            l.launch(this, false);
        }
        // Runs only on API 23 and later, where the storage-write permission is requested at
        // runtime. Its results come back through onRequestPermissionsResult, which hands them to
        // the same c.a.a.a.b_2 class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            c.a.a.a.b_2.a(this)
                    .a(100)
                    .a(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .a();
        }
    }

    /**
     * Called from every onResume. If no button with this code is configured, the layout is left as
     * it was. The price text is hidden first, then shown from the cached value, then refreshed by
     * the callback, and that last step runs only for a logged-in user.
     */
    private void loadCartEntrance() {
        WccButton cartBtn = (WccButton) ConfigQuery.from(WccButton.class).where("code", "crazy_cart_entrance_button").findFirst();
        if (cartBtn != null) {
            View creazyCartLayout = findViewById(R.id.creazyCartLayout);
            creazyCartLayout.setVisibility(View.VISIBLE);
            creazyCartLayout.setOnClickListener(new CartEntranceClickListener(this));
            ImageView creazyCartImage = (ImageView) findViewById(R.id.creazyImage);
            String imageUrl = ConfigHelper.getImageUrl(cartBtn.getNormal_x3_imge_url());
            Picasso.with(this).load(imageUrl).a(R.drawable.welcome).into(creazyCartImage);
            TextView cartPriceTextView = (TextView) findViewById(R.id.creazyCartText);
            cartPriceTextView.setVisibility(View.GONE);
            if (WccApplication.isLoggedIn()) {
                // action_url carries the price limit as a decimal string, which decides when the
                // cart total turns red.
                double priceLimit = Double.parseDouble(cartBtn.getAction_url());
                updateCartPrice(cartPriceTextView, priceLimit);
                ApiClient.getInstance().getCartPrice(WccApplication.getInstance().getUser().user_id, new CartPriceCallback(this, cartPriceTextView, priceLimit));
            }
        }
    }

    /**
     * Reads the cached total, floors it to a whole number and shows it against the limit. For
     * example, "158.9" becomes 158: with a limit of 150 it shows "￥158" in red, and with a limit
     * of 200 in black. A total of 0 or an empty cache leaves the text hidden. Any exception, such
     * as a non-numeric cache, is swallowed and leaves the view as it was.
     */
    private void updateCartPrice(TextView cartPriceTextView, double priceLimit) {
        try {
            String price = PreferenceUtils.getString(this, "CREAZY_CART_PRICE");
            if (!TextUtils.isEmpty(price)) {
                int totalPrice = (int) Math.floor(Double.parseDouble(price));
                if (totalPrice != 0) {
                    cartPriceTextView.setVisibility(View.VISIBLE);
                    if (totalPrice > priceLimit) {
                        cartPriceTextView.setTextColor(Color.parseColor("#BF0000"));
                    } else {
                        cartPriceTextView.setTextColor(getResources().getColor(R.color.black));
                    }
                    cartPriceTextView.setText("￥" + totalPrice);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every tab view sends its clicks to onClick in this activity, which maps the view id back to
     * its index through tabIds.
     */
    private void initTabViews() {
        tabViews = new View[tabIds.length];
        tabIcons = new ImageView[tabIconIds.length];
        tabTexts = new TextView[tabTextIds.length];

        for (int i = 0; i < tabIds.length; i++) {
            tabViews[i] = findViewById(tabIds[i]);
            tabIcons[i] = (ImageView) findViewById(tabIconIds[i]);
            tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
            tabViews[i].setOnClickListener(this);
        }
    }

    /**
     * A no-op when the tab is already selected. Unlike onClick, it does no login check for tab 3
     * and moves the pager without smooth scrolling.
     */
    public void switchTab(int index) {
        if (selectedTab != index) {
            selectedTab = index;
            selectTab(index);
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void initViews() {
        if (selectedTab == 0) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (selectedTab == 4) {
            WccApplication.trackEvent(this, "setttings", "设置");
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * Builds the drawer menu from two config groups and needs menuLayout to be assigned first, as
     * onCreate does. Category links get a divider between entries but not after the last one. A
     * separator follows, and then each shortcut link, including the last, is followed by a
     * divider. For example, three categories and two shortcuts give: item, divider, item, divider,
     * item, separator, item, divider, item, divider.
     */
    protected void applyStatusBarTheme() {
        menuLayout.setOnClickListener(new MenuToggleListener(this));
        menuList = (RecyclerView) findViewById(R.id.menu_list);
        LinearLayoutManager flm = new LinearLayoutManager(this);
        flm.b(LinearLayoutManager.VERTICAL);
        menuList.setLayoutManager(flm);

        WccConfigGroup mainMenuConfig = (WccConfigGroup) ConfigQuery.from(WccConfigGroup.class).where("code", "menu_category_list").findFirst();

        menuItems = new ArrayList<MenuItemModel>();
        MenuItemAdapter menuAdapter = new MenuItemAdapter(this, menuItems);

        List<WccLink> subCategoryArray = mainMenuConfig.getLinks();
        for (int i = 0; i < subCategoryArray.size(); i++) {
            WccLink wccLink = subCategoryArray.get(i);
            // The leading true marks category entries; shortcut entries below pass false.
            menuAdapter.addItem(true, wccLink.getX3_imge_url(), ConfigHelper.getText(getApplicationContext(), wccLink.getTitle_key()), wccLink.getLink_url());
            if (i != subCategoryArray.size() - 1)
                menuAdapter.addDivider();

        }
        menuAdapter.addSeparator();
        mainMenuConfig = (WccConfigGroup) ConfigQuery.from(WccConfigGroup.class).where("code", "menu_shortcut_list").findFirst();
        List<WccLink> shortcutCategoryArray = mainMenuConfig.getLinks();
        for (WccLink wccLink : shortcutCategoryArray) {
            menuAdapter.addItem(false, wccLink.getX3_imge_url(), ConfigHelper.getText(getApplicationContext(), wccLink.getTitle_key()), wccLink.getLink_url());
            menuAdapter.addDivider();
        }
        menuAdapter.setOnItemClickListener(new MenuItemClickListener(this, menuAdapter));
        menuList.setAdapter(menuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from onClick when a logged-out user taps tab 3. A successful login
        // finishes that switch here. A cancelled or failed login leaves the current tab as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                AppConstants.openLink(this, ApiClient.getBaseUrl() + "/wishlist");
            } else if (requestCode == 2) {
                selectTab(3);
                viewPager.setCurrentItem(3, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.e(Gravity.LEFT)) {
            drawerLayout.b();
        } else {
            // Exits only if the previous press was less than 2000 ms ago. For example, a press at
            // t=10000 shows the toast; a second press at t=11500 passes 12000 > 11500 and exits.
            // The time is updated on every press outside the drawer case, so each toast starts a
            // new window.
            if ((lastBackPressTime + 2000) > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                ToastUtils.show(this, getString(R.string.exit_app));
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_0 || id == R.id.tab_1 || id == R.id.tab_2 || id == R.id.tab_3 || id == R.id.tab_4) {
            // The id check above guarantees a match in tabIds, so the default of 0 is never kept
            // by mistake.
            int index = 0;
            for (int i = 0; i < tabIds.length; i++) {
                if (id == tabIds[i]) {
                    index = i;
                    break;
                }
            }
            if (selectedTab == index) {
                return;
            }
            // Tab 3 needs a logged-in user. Otherwise login starts with request code 2, and the
            // tab stays unchanged until onActivityResult sees RESULT_OK.
            if (index == 3 && !WccApplication.isLoggedIn()) {
                startActivityForResult(new Intent(this, LoginActivity.class), 2);
                return;
            }
            selectTab(index);
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_main_layout);
        // The order of setup matters. drawerLayout and menuLayout must be found before
        // updateToolbar uses them. tabButtons and initTabViews must be ready before
        // handleLaunchIntent calls selectTab. viewPager must be found before initScreenSize uses
        // it.
        initSwipeBack();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        // This is an initial toolbar state only; handleLaunchIntent's selectTab replaces it for
        // the chosen tab.
        updateToolbar(true, R.drawable.img_search, false, false);

        tabButtons = WccConfigGroup.getConfigGroup("tabbar_items").getButtons();

        applyStatusBarTheme();
        initTabViews();

        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        // With five pages, a limit of 5 keeps every tab's page alive when switching.
        viewPager.setOffscreenPageLimit(5);
        initScreenSize();
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        handleLaunchIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 means no tab was requested, so both the current tab and the stored intent are kept.
        // The intent is replaced only when a tab index is given.
        int tabIndex = intent.getIntExtra("PARAM_TAB_INDEX", -1);
        if (tabIndex != -1) {
            selectTab(tabIndex);
            viewPager.setCurrentItem(tabIndex);
            setIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward the result to the permission request helper
        c.a.a.a.b_2.a(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key the onSaveInstanceState overloads write; getInt returns 0 if the key
        // is missing.
        selectedTab = savedInstanceState.getInt("selectedTabIndex");
        selectTab(selectedTab);
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the cart entrance and price reflect changes made
        // elsewhere.
        loadCartEntrance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedTabIndex", selectedTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("selectedTabIndex", selectedTab);
    }
}
