/*
 * Hosts three favourites tabs (products, brands and bloggers) in a ViewPager, and lets the user
 * check items on the current tab and delete or unfollow them in one request. Tab fragments hand in
 * their item lists through the setDelete methods and report whether editing should be offered
 * through the show methods. The toolbar right button toggles a per-tab edit flag, which switches
 * the button text, shows the bottom delete bar and, for products and bloggers, tells the fragment.
 * The bottom button joins the ids of checked items with commas and sends them to one of three
 * services, chosen by selectNum, which the tab listener sets to the selected position.
 */
package com.sh.wcc.view.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.product.DeleteResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class WishListActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private List<String> mTitles;

    private WishListFragment wishListFragment;
    private FollowBrandFragment followBrandFragment;
    private FollowBloggerFragment followBloggerFragment;

    private LinearLayout rl_bottom_delete;
    private Button btn_delete;

    /**
     * Tab index requested through the page_index extra, default 0; it is only used to open that
     * page.
     */
    private int selectedTabIndex;

    /**
     * Position of the selected tab: 0 for products, 1 for brands, otherwise bloggers. It decides
     * which flag the right button toggles and which list the delete button reads. It is 0 until a
     * tab selection sets it.
     */
    private int selectNum;

    /**
     * One request object reused for product and brand deletes; its ids field is overwritten before
     * each send.
     */
    private DeleteResponse response = new DeleteResponse();
    private List<ProductItem> mList = new ArrayList<>();
    private List<BrandItem> brandItems = new ArrayList<>();
    private List<BloggerSearchItem> bloggerSearchItems = new ArrayList<>();

    /**
     * Edit-mode flag kept per tab, so each tab keeps its own state across switches; true means
     * edit mode with the bottom delete bar shown.
     */
    private boolean isDeleteProduct, isDeleteBrand, isDeleteBlogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        initWishListToolBar(getString(R.string.mypage_wishlist));

        Intent i = getIntent();
        selectedTabIndex = i.getIntExtra("page_index", 0);

        rl_bottom_delete = (LinearLayout) findViewById(R.id.rl_bottom_delete);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTitles = new ArrayList<>();
        mTitles.add("商品");
        mTitles.add("品牌");
        mTitles.add("博主");

        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With the limit equal to the page count, all three pages stay instantiated, so their
        // fragment fields get assigned through instantiateItem.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection updates selectNum; reselecting the same tab changes
                // nothing.
                selectNum = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        UIKit.reflexTabLayout(tabLayout);
        // Runs after the tab listener is registered, so opening on a page other than 0 reaches
        // selectNum through the tab selection.
        mViewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * 商品 右上角显示删除
     */
    public void showProductRightDelete(List<ProductItem> mList) {
        // If there are products, the edit button appears with its editor label, the bottom bar is
        // hidden and edit mode is switched off in the fragment. If there are none, both are hidden
        // and the flag is left as it was.
        if (mList != null && !mList.isEmpty()) {
            right_btn_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.VISIBLE);
            mDeleteValue.setText(getResources().getString(R.string.editor));
            btn_delete.setText("删除收藏");
            rl_bottom_delete.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
            isDeleteProduct = false;
            // The fragment field may not be set yet when this runs; any exception is printed and
            // the view changes above still stand.
            try {
                wishListFragment.setisCheck(isDeleteProduct);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            right_btn_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.GONE);
            rl_bottom_delete.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
        }
    }

    /**
     * 品牌 右上角隐藏删除
     */
    public void showBrandRightDelete() {
        // The brand tab never offers the edit button, whatever its contents.
        right_btn_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(right_btn_layout, View.GONE);
        rl_bottom_delete.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
    }

    /**
     * 博主 右上角显示删除
     */
    public void showBloggerRightDelete(List<BloggerSearchItem> mList) {
        // Same as the product case but with unfollow wording. The fragment call is not wrapped, so
        // followBloggerFragment must already be set.
        if (mList != null && !mList.isEmpty()) {
            right_btn_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.VISIBLE);
            mDeleteValue.setText(getResources().getString(R.string.editor));
            btn_delete.setText("取消关注");
            rl_bottom_delete.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
            isDeleteBlogger = false;
            followBloggerFragment.setisCheck(isDeleteBlogger);
        } else {
            right_btn_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.GONE);
            rl_bottom_delete.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
        }
    }

    /**
     * 更换右上角文本
     */
    public void checkRightText(boolean isCheck) {
        // Edit mode shows the cancel text and the bottom bar; leaving it restores the editor text
        // and hides the bar.
        if (isCheck) {
            mDeleteValue.setText(getResources().getString(R.string.cancel));
            rl_bottom_delete.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.VISIBLE);
        } else {
            mDeleteValue.setText(getResources().getString(R.string.editor));
            rl_bottom_delete.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_bottom_delete, View.GONE);
        }
    }

    /**
     * 显示底部删除
     */
    public void showBottomDelete() {
        // Flips the current tab's flag. For example, on tab 2 with isDeleteBlogger false, it
        // becomes true, the toolbar shows cancel, the bottom bar appears and the blogger fragment
        // is told. The brand branch only updates the toolbar and bar, and any selectNum other than
        // 0 or 1 is treated as bloggers.
        if (selectNum == 0) {
            if (isDeleteProduct) {
                isDeleteProduct = false;
            } else {
                isDeleteProduct = true;
            }
            checkRightText(isDeleteProduct);
            wishListFragment.setisCheck(isDeleteProduct);
        } else if (selectNum == 1) {
            if (isDeleteBrand) {
                isDeleteBrand = false;
            } else {
                isDeleteBrand = true;
            }
            checkRightText(isDeleteBrand);
        } else {
            if (isDeleteBlogger) {
                isDeleteBlogger = false;
            } else {
                isDeleteBlogger = true;
            }
            checkRightText(isDeleteBlogger);
            followBloggerFragment.setisCheck(isDeleteBlogger);
        }
    }

    @Override
    protected void onRightButtonClicked() {
        // The toolbar right button toggles edit mode for the selected tab.
        super.onRightButtonClicked();
        showBottomDelete();
    }

    /**
     * Serves the three tab fragments and keeps the activity's fragment fields pointing at the
     * instances in use.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created once and then reused; any position from 2 upward yields the
            // blogger fragment.
            if (position == 0) {
                if (wishListFragment == null) {
                    // 如果wishListFragment尚未实例化，则进行实例化
                    wishListFragment = WishListFragment.newInstance();
                }
                return wishListFragment;
            } else if (position == 1) {
                if (followBrandFragment == null) {
                    followBrandFragment = FollowBrandFragment.newInstance();
                }
                return followBrandFragment;
            } else {
                if (followBloggerFragment == null) {
                    followBloggerFragment = FollowBloggerFragment.newInstance();
                }
                return followBloggerFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can hand back a fragment restored by the FragmentManager
            // instead of one from getItem. The fields are reassigned to the instance actually
            // shown, so the show and delete callbacks reach that instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                wishListFragment = (WishListFragment) fragment;
            } else if (position == 1) {
                followBrandFragment = (FollowBrandFragment) fragment;
            } else {
                followBloggerFragment = (FollowBloggerFragment) fragment;
            }
            return fragment;
        }
    }

    /**
     * Stores the list reference from the product tab; onClick reads each item's isDeleteCheck from
     * it at delete time, so checks changed in that same list are seen without calling this again.
     */
    public void setDeleteValue(List<ProductItem> mList) {
        this.mList = mList;
    }

    /**
     * Brand counterpart; the delete reads isDeleteCheck and brand_id from it.
     */
    public void setDeleteBrandValue(List<BrandItem> brandItems) {
        this.brandItems = brandItems;
    }

    /**
     * Blogger counterpart; the delete reads isCheck and model_id instead.
     */
    public void setDeleteBloggerValue(List<BloggerSearchItem> bloggerSearchItems) {
        this.bloggerSearchItems = bloggerSearchItems;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the bottom delete button is handled; selectNum chooses which stored list and which
        // service are used.
        if (v == btn_delete) {
            if (selectNum == 0) {//删除商品
                if (mList.size() > 0) {
                    // Joins checked ids with commas. For example, products 12 checked, 15
                    // unchecked and 20 checked give "12,20,", and the trailing comma is cut to
                    // "12,20". If nothing is checked the string stays empty and no request is
                    // sent.
                    String ids = "";
                    for (int i = 0; i < mList.size(); i++) {
                        ProductItem productItem = mList.get(i);
                        if (productItem.isDeleteCheck) {
                            ids += (productItem.product_id + ",");
                        }
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                        response.ids = ids;

                        DeleteProduct(response);
                    }
                }
            } else if (selectNum == 1) {//删除品牌
                if (brandItems.size() > 0) {
                    String brand_ids = "";
                    for (int i = 0; i < brandItems.size(); i++) {
                        BrandItem brandItem = brandItems.get(i);
                        if (brandItem.isDeleteCheck) {
                            brand_ids += (brandItem.brand_id + ",");
                        }
                    }

                    if (brand_ids.length() > 0) {
                        brand_ids = brand_ids.substring(0, brand_ids.length() - 1);
                        response.ids = brand_ids;

                        DeleteBrand(response);
                    }
                }
            } else {//删除博主
                // Bloggers bypass the shared request object; the id string goes straight to
                // deleteBlogger.
                if (!bloggerSearchItems.isEmpty()) {
                    String blogger_ids = "";
                    for (int i = 0; i < bloggerSearchItems.size(); i++) {
                        BloggerSearchItem searchItem = bloggerSearchItems.get(i);
                        if (searchItem.isCheck) {
                            blogger_ids += (searchItem.model_id + ",");
                        }
                    }

                    if (blogger_ids.length() > 0) {
                        blogger_ids = blogger_ids.substring(0, blogger_ids.length() - 1);
                        deleteBlogger(blogger_ids);
                    }
                }
            }
        }

    }

    private void DeleteProduct(DeleteResponse response) {
        // The progress indicator stays until either callback; a failure only hides it, with no
        // message to the user. Product deletes go to the papi service.
        showProgress();
        Api.getPapiService().deleteProduct(response)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // 网络错误
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // UI线程
                        super.onNext(body);
                        dismissProgress();
                        Utils.showToast(WishListActivity.this, "删除成功");
                        // On success the product fragment is told through onDeleteOkHttp, so
                        // wishListFragment must be set by then.
                        wishListFragment.onDeleteOkHttp();
                    }

                });
    }

    private void DeleteBrand(DeleteResponse response) {
        showProgress();
        Api.getService().deleteBrand(response)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // 网络错误
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // UI线程
                        super.onNext(body);
                        // A brand delete only hides the progress and shows a toast; no fragment is
                        // notified.
                        dismissProgress();
                        Utils.showToast(WishListActivity.this, "删除成功");
                    }

                });
    }


    private void deleteBlogger(String blogger_ids) {
        showProgress();
        // Sends the joined id string itself rather than a DeleteResponse, to the wcc service.
        Api.getWccService().deleteBlogger(blogger_ids)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // 网络错误
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // UI线程
                        super.onNext(body);
                        dismissProgress();
                        Utils.showToast(WishListActivity.this, "取消关注成功");
                        // The blogger fragment is notified after the unfollow toast.
                        followBloggerFragment.onDeleteOkHttp();
                    }

                });
    }
}
