/*
 * Builds the home screen's top bar and content area from remote configuration. initData wires the
 * toolbar buttons and picks a random hot search keyword. It then checks a system-maintenance
 * switch; when that switch is off it shows a coupon or a member promo dialog, depending on login
 * state. On the first lazy start it reads the navigation links for its category id: with one link
 * or none it shows a single MainHomeFragment2, otherwise it builds tabs, and each tab maps a link
 * to a content fragment through showDefaultFragment. initData must run before onStartLazy because
 * initNavigation uses lvTopView, and switchFragment tracks the fragment on screen in
 * currentFragment.
 */
package com.sh.wcc.view.main.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.WebPageFragment;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.post.PostDetailFragment;
import com.sh.wcc.view.promotion.PromotionWebDetailFragment;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.sign.SignActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页
 */
public class MainHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the category id that onCreate reads back.
     */
    public static final String CATEGORY_ID = "category_id";
    /**
     * Image URL of the member promo dialog, kept in a field so a tap on the member button can
     * reopen the same dialog later.
     */
    String imageUrl = "";
    private ImageView ivMember;
    /**
     * Stays null until initNavigation runs, and onStartLazy uses that null to tell the first start
     * from later ones.
     */
    private List<Navigation> mNavigationList;
    private TabLayout tabLayout;
    private LinearLayout lvTopView;
    /**
     * Hot-key config group cached by loadHotKey so that onStartLazy can pick a new keyword without
     * querying ConfigManager again.
     */
    public AppConfigGroup appConfigGroup;
    public TextView tvHotKeyView;
    /**
     * Stays 0 when the fragment has no arguments and is used to build the navigation config keys.
     */
    private int mCategoryId;
    private int selectedIndex;
    /**
     * The picked keyword and its link are passed to SearchActivity; both stay null when the config
     * has no hot-key links.
     */
    public String HotKey;
    public String HotKeyLink;
    /**
     * Fragment now shown in mainContentView, null before the first switch.
     */
    private Fragment currentFragment = null;

    /**
     * Keeps the category id in the fragment arguments, which Android restores when it recreates
     * the fragment.
     */
    public static MainHomeFragment newInstance(int categoryId) {
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCategoryId keeps its default of 0, so the config keys become
        // "home_configuration_0" and "home_navigation_v3-0".
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public Object newP() {
        return null;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // ivMember must be looked up before updateSystem, because the logged-in branch of
        // showGoLogin shows the member button through it.
        initToobalView();
        lvTopView = (LinearLayout) getRootView().findViewById(R.id.lvTopView);
        ivMember = (ImageView) getRootView().findViewById(R.id.ivMember);
        updateSystem();
    }

    /**
     * 系统维护
     */
    public void updateSystem() {
        //系统维护弹窗
        AppProperty appProperty = ConfigManager.getInstance().getAppProperty("app_system_config",
                                                                             "app_function_switch",
                                                                             "app_system_update");
        // Only the value "1" shows the maintenance alert; a missing property or any other value
        // goes to the login-dependent promo dialogs instead.
        if (appProperty != null) {
            if ("1".equals(appProperty.getValue())) {
                DialogHelper.showAlertDialog(getActivity(), "温馨提示", appProperty
                        .getTitle_key(), getResources().getString(R.string.ok), new DialogHelper
                        .OnClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, int which) {
                            // Confirming the maintenance alert closes the host activity, so the
                            // user cannot go on using the home screen.
                            getActivity().finish();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, int which) {

                        }
                    });
            } else if (!"1".equals(appProperty.getValue())) {
                showGoLogin();
            }
        } else {
            showGoLogin();
        }
    }


    private void initToobalView() {

        getRootView().findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // When needToLogin returns true the click stops here, so the sign page opens only
                // after that check passes.
                if (needToLogin()) {
                    return;
                }
                BaiduEventHelper.onBaiduEvent(getActivity(), "sign_page_sign_btn", true);
                Intent intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);
            }
        });

        getRootView().findViewById(R.id.iv_concern).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (needToLogin()) {
                    return;
                }
                BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                // Asks WishListActivity for its page at index 0.
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });
        tvHotKeyView = (TextView) getRootView().findViewById(R.id.tvHotKey);
        // The keyword is loaded before the listener is set; if the config is missing, the search
        // page is still opened, with null keyword extras.
        loadHotKey(tvHotKeyView);
        tvHotKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.MAIN_HOT_KEY, HotKey);
                intent.putExtra(SearchActivity.MAIN_HOT_KEY_LINK, HotKeyLink);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });

    }

    private void loadHotKey(TextView tvHotKeyView) {

        // Stored in the field rather than a local so onStartLazy can reuse the same group.
        appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "platform_hot_keys_config");
        if (appConfigGroup != null) {
            List<AppLink> appLinks = appConfigGroup.getLinks();
            if (appLinks != null && !appLinks.isEmpty()) {
                // With three links getNum returns 0, 1 or 2 at random, so each load may show a
                // different keyword.
                int i = getNum(appLinks.size());
                HotKey = appLinks.get(i).getTitle_key();
                HotKeyLink = appLinks.get(i).getLink_url();
                tvHotKeyView.setText(appLinks.get(i).getTitle_key());
            }
        }
    }

    /**
     * Returns a random index in [0, size), with a new Random each call; a size of zero or less
     * gives 0, but both callers check first that the list is not empty.
     */
    public int getNum(int size) {
        if (size > 0) {
            return new Random().nextInt(size);
        }
        return 0;
    }

    /**
     * A logged-out user sees the coupon dialog; a logged-in user sees the member dialog and also
     * the floating member button. Each is skipped when its config link is missing.
     */
    private void showGoLogin() {
        if (!WccApplication.isLogin()) {
            AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config",
                                                                     "home_page_dialog_group",
                                                                     "app_show_coupon_link");
            if (appLink != null) {
                String wccImageUrl = WccConfigDispatcher.getWccImageUrl(appLink.getImage());
                ShowDialog(wccImageUrl, appLink);
            }
        } else {
            final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config",
                                                                     "home_page_dialog_group",
                                                                     "app_show_member_link");
            if (appLink != null) {
                // Saved to the field so the member button can reopen this dialog later.
                imageUrl = WccConfigDispatcher.getWccImageUrl(appLink.getImage());

                ShowDialog(imageUrl, appLink);
            }
            final AppLink rightapplink = ConfigManager.getInstance().getAppLink("app_system_config",
                                                                     "home_page_dialog_group",
                                                                     "app_show_member_button");
            // Without this config entry ivMember keeps the visibility it has in the layout.
            if (rightapplink != null) {
                ivMember.setVisibility(View.VISIBLE);
                String wccImageUrl = WccConfigDispatcher.getWccImageUrl(rightapplink.getImage());
                GlideHelper.loadImageSuportGif(ivMember, wccImageUrl);
                ivMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The button's own link wins; if it is empty, the member dialog is
                        // reopened, but only when that dialog's link existed.
                        if (!TextUtils.isEmpty(rightapplink.getLink_url())) {
                            BannerUrlDispatcher.dispatch(getActivity(), rightapplink.getLink_url());
                        } else if (appLink != null) {
                            ShowDialog(imageUrl, appLink);
                        }
                    }
                });
            }

        }
    }

    /**
     * appLink and its link URL must be non-null, since contains is called on it. On confirm, links
     * to the account-create path call goLogin, which needs the host to be a MainActivity for the
     * cast; any other link goes to BannerUrlDispatcher.
     */
    public void ShowDialog(String url, final AppLink appLink) {
        DialogHelper.showMainMemberDialog(getActivity(), url, new DialogHelper
                .OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (appLink.getLink_url().contains("/customer/account/create")) {
                    ((MainActivity) getActivity()).goLogin();
                } else {
                    BannerUrlDispatcher.dispatch(getActivity(), appLink.getLink_url());
                }
            }


            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void reload() {

    }


    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Records the page variable on every lazy start, not just the first.
        GrowingIOManager.getInstance().saveEvar("pageEvar", "首页");
        // The first start builds the navigation; later starts only pick a new hot keyword.
        // initNavigation's local appConfigGroup shadows the field, so the field still holds the
        // hot-key group here.
        if (mNavigationList == null) {
            initNavigation();
        } else {
            if (appConfigGroup != null && tvHotKeyView != null) {
                if (appConfigGroup.getLinks() != null && !appConfigGroup.getLinks().isEmpty()) {
                    int i = getNum(appConfigGroup.getLinks().size());
                    HotKey = appConfigGroup.getLinks().get(i).getTitle_key();
                    HotKeyLink = appConfigGroup.getLinks().get(i).getLink_url();
                    tvHotKeyView.setText(HotKey);
                }
            }
        }

    }

    private void initNavigation() {
        // Assigned before the config is read, so even with no config the list is non-null and the
        // navigation is built only once.
        mNavigationList = new ArrayList<>();
        // Clears any tab bar added earlier before a new one is built.
        lvTopView.removeAllViews();
        // The keys are derived from the category id; for example, category 5 reads group
        // "home_navigation_v3-5" from "home_configuration_5".
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().
                getAppConfigGroup("home_configuration_" + mCategoryId,
                                  "home_navigation_v3-" + mCategoryId);
        if (appConfigGroup != null) {
            List<AppLink> appLinks = appConfigGroup.getLinks();
            if (appLinks != null && !appLinks.isEmpty()) {
                for (AppLink applink : appLinks) {
                    Navigation navigation = new Navigation();
                    // The tab text is resolved from the title key; desc holds the link's image
                    // URL.
                    navigation.name = WccConfigDispatcher.getWccString(getContext(), applink.getTitle_key());
                    navigation.link = applink.getLink_url();
                    navigation.desc = WccConfigDispatcher.getWccImageUrl(applink.getImage());
                    mNavigationList.add(navigation);
                }
            }
        }
        // Zero or one link shows the single home content with no tab bar, so a lone link's URL is
        // not used.
        if (mNavigationList.size() <= 1) {
            switchFragment(MainHomeFragment2.newInstance(mCategoryId));
        } else {
            // Inflated without a parent and attached to lvTopView further down.
            tabLayout = (TabLayout) LayoutInflater.from(getActivity()).inflate(R.layout.main_home_title_tabview,
                                                                               null);
            for (int i = 0; i < mNavigationList.size(); i++) {
                // The first tab is selected while it is added, before the listener exists; that
                // selection fires no callback, so showDefaultFragment(0) is called explicitly
                // below.
                if (i == 0) {
                    tabLayout.addTab(tabLayout.newTab().setText(mNavigationList.get(i).name), i, true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(mNavigationList.get(i).name), i, false);
                }
            }
            // This relies on the TabLayout keeping its tab strip as its first child, a
            // LinearLayout, to draw dividers between tabs.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            tabStrip.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable
                                                                  .search_item_center_line));
            tabStrip.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.dimen_16));
            UIKit.reflexTabLayout(tabLayout);
            lvTopView.addView(tabLayout);
            // For example, five tabs scroll sideways, while two to four tabs share the width
            // evenly.
            if (mNavigationList.size() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            showDefaultFragment(0);
            // Only a new selection swaps the content; reselecting the current tab does nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    showDefaultFragment(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Turns a tab's link into a content fragment. "/catalog/promotion/view/id/12?from=app" loses
     * its query and passes "12" to PromotionWebDetailFragment. A promotion link without
     * "/view/id/" switches nothing, so the previous content stays.
     */
    private void showDefaultFragment(int position) {
        String link = mNavigationList.get(position).link;
        if (link.contains("/catalog/promotion")) {
            if (link.contains("/catalog/promotion/view/id/")) {
                if (link.contains("?")) {
                    link = link.substring(0, link.indexOf("?"));
                }
                link = link.substring(link.indexOf("/catalog/promotion/view/id/") + "/catalog/promotion/view/id/".length
                        ());
                switchFragment(PromotionWebDetailFragment.newInstance(link, "", "", ""));
            }
        } else if (link.contains("/site/post?id=")) {
            // Everything after "id=" is kept, so "/site/post?id=34" passes "34", and
            // "/site/post?id=34&x=1" passes "34&x=1".
            link = link.substring(link.indexOf("/site/post?id=") + "/site/post?id=".length());
            switchFragment(PostDetailFragment.newInstance(link));
        } else if (link.contains("app://home_page")) {
            switchFragment(MainHomeFragment2.newInstance(mCategoryId));
        } else {
            // Any other link is loaded as a plain web page.
            switchFragment(WebPageFragment.newInstance(link));
        }
    }

    /**
     * Every caller shown passes a freshly created fragment, so only the add branch runs: each
     * switch removes the previous fragment and adds a new one. All instances of one class share
     * the same tag.
     */
    private void switchFragment(Fragment targetFragment) {
        // Needs the fragment attached to an activity, because getActivity is used without a check.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                // The old fragment is removed rather than hidden, so its state is dropped when the
                // tab changes.
                fragmentTransaction.remove(currentFragment);
            }
            // The class name serves as the tag.
            String name = targetFragment.getClass().getName();
            fragmentTransaction.add(R.id.mainContentView, targetFragment, name);
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.mainContentView, targetFragment, name, fragmentTransaction);
        } else {
            FragmentTransaction hideTransaction = fragmentTransaction.hide(currentFragment);
            VdsAgent.onFragmentShow(hideTransaction, targetFragment, hideTransaction.show(targetFragment));
        }
        // This must be set on every switch so the next call removes or hides the fragment now on
        // screen.
        currentFragment = targetFragment;
        // commit only schedules the transaction; the swap takes place when the fragment manager
        // runs it.
        fragmentTransaction.commit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();
    }

    /**
     * One tab entry: name is the tab text, link chooses the content in showDefaultFragment, and
     * desc holds an image URL.
     */
    public class Navigation {
        public String name;
        public String link;
        public String desc;
    }
}
