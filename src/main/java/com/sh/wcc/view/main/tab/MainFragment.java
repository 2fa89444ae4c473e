/*
 * Hosts the home screen: a title bar with search and favorites buttons, and a ViewPager with one
 * MainHomeFragment per button in the "menu_item_list" config group. Each button's action URL is
 * parsed as an integer category id. Selecting a tab saves that id and its localized title as the
 * current category and sends an analytics event. reload also restores the stored category by
 * jumping to its tab after a delay, or stores the first tab's category when none matches. initData
 * finds the views and, for users who are not logged in, shows a login prompt that onDestroyView
 * dismisses.
 */
package com.sh.wcc.view.main.tab;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private TabPagerAdapter mAdapter;

    private ViewPager mViewPager;

    private List<AppButton> categories;

    private TabLayout tabLayout;

    /**
     * Held so onDestroyView can dismiss a still-showing prompt rather than let it outlive the
     * view.
     */
    private AlertDialog loginDialog;

    @Override
    public void onDestroyView() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // Cleared so a later view never reaches the dismissed dialog.
        loginDialog = null;
        super.onDestroyView();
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
        initTitleBar(getRootView());
        mViewPager = (ViewPager) getRootView().findViewById(R.id.pager);
        // Runs on every initData call, so each new view of a logged-out user shows the prompt
        // again.
        showGoLogin();
    }

    /**
     * Shows the search and favorites buttons and sends clicks on both to onClick; it also reveals
     * the tab strip that reload later binds.
     */
    private void initTitleBar(View view){

        View rightButton = view.findViewById(R.id.right_btn_layout);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        ImageView navi = (ImageView) view.findViewById(R.id.menu_img);
        navi.setImageResource(R.drawable.btn_main_navi);

        ImageView rightImageButton = (ImageView) view.findViewById(R.id.right_image_btn);
        rightImageButton.setImageResource(R.drawable.ic_main_search);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs_head);
        tabLayout.setVisibility(View.VISIBLE);

        View btnLike = view.findViewById(R.id.btn_like);
        btnLike.setVisibility(View.VISIBLE);
        btnLike.setOnClickListener(this);
    }

    @Override
    protected void onStartLazy() {
        // Tabs are built only once; a null group or button list leaves mAdapter null, so the next
        // call retries.
        if (mAdapter != null) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        AppConfigGroup categorySelector = ConfigManager.getInstance()
                .getAppConfigGroup("menu_configuration", "menu_item_list");
        if(categorySelector != null) {
            categories = categorySelector.getButtons();
            if(categories != null) {
                mAdapter = new TabPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mAdapter);
                // With the limit at the tab count, every home page stays alive once created.
                mViewPager.setOffscreenPageLimit(categories.size());

                // setupWithViewPager selects tab 0 before the listener below is added. Tab 0
                // therefore saves no category through the listener; see the check after the loop.
                tabLayout.setupWithViewPager(mViewPager);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        AppButton button = categories.get(tab.getPosition());
                        // Every action_url must parse as an integer; a button with action "5"
                        // saves category 5 and reports channel "5".
                        int categoryId = Integer.parseInt(button.getAction_url());
                        String category = WccConfigDispatcher.getWccString(getContext(), button.getTitle_key());
                        WccConfigDispatcher.saveCurrentCategory(getContext(), categoryId);
                        WccConfigDispatcher.saveCategoryString(getContext(), category);
                        BaiduEventHelper.onBaiduEvent(getActivity(),"home_main_channel",categoryId+"",true);//百度统计：全网主页面 channel_key为栏目id
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) { }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) { }

                });
                UIKit.reflexTabLayout(tabLayout);

                // if the stored category is the first tab, do nothing
                int category = WccConfigDispatcher.getCurrentStoreCategory(getContext());
                boolean matched = false;
                // Finds the first tab whose id equals the stored category. With a stored 7 and tab
                // ids [1, 7, 9], i becomes 1, and after 800 ms the pager moves to page 1. That
                // selects tab 1 and runs the listener above, which saves its category again.
                for (int i=0; i<categories.size(); i++) {
                    String action = categories.get(i).getAction_url();
                    int id = Integer.parseInt(action);
                    if (id == category) {
                        matched = true;
                        // Tab 0 is already shown, so no jump is posted for it.
                        if (i !=0 ) {
                            final int index = i;
                            //延时跳到上次选中的栏目
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mViewPager.setCurrentItem(index);//设置当前item
                                }
                            }, 800);
                        }

                        break;
                    }
                }
                // With no match, the first tab's id and title are stored so the saved state agrees
                // with the tab on screen; an empty list stores nothing.
                if (!matched && !categories.isEmpty()) {
                    AppButton first = categories.get(0);
                    WccConfigDispatcher.saveCurrentCategory(getContext(), Integer.parseInt(first.getAction_url()));
                    WccConfigDispatcher.saveCategoryString(getContext(), WccConfigDispatcher.getWccString(getContext(), first.getTitle_key()));
                }
                // Uses the category read before the loop, so a value just replaced above still
                // counts here.
                if(category==3){
                    BaiduEventHelper.onBaiduEvent(getActivity(),"home_main_channel",category+"",true);//百度统计：全网主页面 channel_key为栏目id
                }
            }
        }
    }

    /**
     * Each page is a MainHomeFragment built with the integer category id of the button at that
     * position.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return WccConfigDispatcher.getWccString(getActivity(), categories.get(position).getTitle_key());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return MainHomeFragment.newInstance(Integer.parseInt(categories.get(position).getAction_url()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_layout:
                BaiduEventHelper.onBaiduEvent(getActivity(),"home_search");//百度统计：搜索按钮点击数
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
                break;
            case R.id.btn_like:
                // When needToLogin returns true, the click stops here and the favorites screen is
                // not opened.
                if (needToLogin()) {
                    return;
                }
                BaiduEventHelper.onBaiduEvent(getActivity(),"mypage_favorites",true);//百度统计：我的收藏的入口点击率
                Intent favorIntent = new Intent(getActivity(), WishListActivity.class);
                // Opens the wish list at page index 0.
                favorIntent.putExtra("page_index", 0);
                startActivity(favorIntent);
                break;

        }

    }
    /**
     * 根据登陆状态显示登陆弹窗
     */
    private void showGoLogin(){
        // Only logged-out users see the prompt. Both images dismiss it, and the login image also
        // calls goLogin, but only when the context is a MainActivity.
        if(!WccApplication.isLogin()){
            View mDialogView = LayoutInflater.from(context).inflate(R.layout.main_show_show_dailog, null);
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            loginDialog = dialog;
            dialog.setCancelable(true);
            dialog.show();
            // A default ColorDrawable is transparent. The window background and content are
            // replaced after show(), and the dialog body becomes the inflated layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.getWindow().setContentView(mDialogView);
            ImageView iv_right_close = (ImageView)mDialogView.findViewById(R.id.iv_right_close);
            ImageView iv_go_login = (ImageView)mDialogView.findViewById(R.id.iv_go_login);
            iv_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            iv_go_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (context instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) context;
                        mainActivity.goLogin();//跳转登陆
                    }
                }
            });
        }

    }
}
