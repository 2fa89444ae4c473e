/*
 * Shows the discovery tab's home page: a fixed title bar with favorites and search buttons above a
 * content area. initData sets a white status bar with dark text and then builds the view. The view
 * step puts a new MainDiscoveryFragment into the container. onStartLazy records a page variable
 * for analytics. reload does nothing and newP supplies no presenter, so this screen loads no data
 * of its own.
 */
package com.sh.wcc.view.main.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

public class MainHomeRecommendFragment extends BaseFragment {

    /**
     * Arguments are set to an empty Bundle, so the fragment can be recreated by the framework
     * without extra setup.
     */
    public static MainHomeRecommendFragment newInstance() {
        MainHomeRecommendFragment fragment = new MainHomeRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar is styled before initView runs, so the layout is built with the
        // system-window fitting already set.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarColor(R.color.white_color)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true).init();
        initView();
    }

    private void initView() {
        getRootView().findViewById(R.id.menu_img).setVisibility(View.GONE);
        TextView titleText = ((TextView) getRootView().findViewById(R.id.titleText));
        titleText.setText("尤为发现");
        titleText.setVisibility(View.VISIBLE);
        getRootView().findViewById(R.id.btn_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When needToLogin() returns true the click stops here: the analytics event is not
                // sent and the wish list does not open.
                if (needToLogin()) return;
                BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                // Page index 0 is passed so the wish list opens on its first page.
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });
        // The search button is kept in a field, unlike the favorites button, which is only looked
        // up to attach its listener.
        btn_search = getRootView().findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });
        // The activity's fragment manager does this replace, so each call to initView swaps in a
        // fresh MainDiscoveryFragment over whatever R.id.container holds.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        MainDiscoveryFragment fragment = MainDiscoveryFragment.newInstance();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // This runs on each lazy start, so the page variable is saved again every time the tab
        // becomes active.
        GrowingIOManager.getInstance().saveEvar("pageEvar", "推荐");
    }

    View btn_search;

    @Override
    public int getLayoutId() {
        return R.layout.home_main_recommend_view;
    }

    @Override
    public void reload() {

    }

    @Override
    public Object newP() {
        return null;
    }


}
