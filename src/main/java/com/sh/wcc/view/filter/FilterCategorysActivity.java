/*
 * Shows the category list from a serialized filter response, chosen by the gender passed in, lets
 * the user check categories, and returns their values and names as two comma-joined strings.
 * onCreate reads the preselected tab and gender, and initRecyclerView hides the letter bar and
 * calls initData. initData builds a new adapter and tracks clicks in mItems. Confirm or the base
 * left-button hook then turns mItems into the result, while reset empties the selection and
 * rebuilds the adapter.
 */
package com.sh.wcc.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.FilterCategorysAdapter;
import com.sh.wcc.view.widget.index.LetterBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FilterCategorysActivity extends BaseSwipeRefreshActivity implements View.OnClickListener {

    private LinearLayoutManager mLayoutManager;
    private FilterResponse mResponse;
    private LetterBar letterBar;
    /**
     * Replaced by a new empty list on every initData run.
     */
    private List<FilterItem> mItems;
    private FilterCategorysAdapter mBrandAdapter;
    private String CheckStr = "";
    private Button bt_reset;
    private Button tb_ok;
    /**
     * Starts as the caller's names. At confirm it is overwritten with the checked names, or kept
     * as it is when nothing is checked.
     */
    private String SelectTab;
    private String selectGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_filter_brand_list);
        initToolBar(getResources().getString(R.string.sort));
        letterBar = (LetterBar) findViewById(R.id.letter_bar);
        letterBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(letterBar, View.VISIBLE);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        tb_ok = (Button) findViewById(R.id.tb_ok);
        tb_ok.setOnClickListener(this);
        SelectTab = getIntent().getStringExtra(FilterSelectActivity.SELECT_TAB);
        selectGender = getIntent().getStringExtra(FilterSelectActivity.SELECT_GENDER);
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
    }

    @Override
    protected void initRecyclerView() {
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.white_color));
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getSwipeRefreshLayout().setRefreshing(false);
        getSwipeRefreshLayout().setEnabled(false);
        getRecyclerView().setGoToView(null);

        // Categories are not grouped by letter, so the index bar is hidden.
        letterBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(letterBar, View.GONE);
        initData();
    }

    private void initData() {
        mResponse = (FilterResponse) getIntent().getSerializableExtra(FilterSelectActivity.TAG);
        mItems = new ArrayList<>();
        // No gender selects the full category list. "3" and "4" select the gendered lists. Any
        // other non-empty value also selects the full category list.
        if (TextUtils.isEmpty(selectGender)) {
            mBrandAdapter = new FilterCategorysAdapter(FilterCategorysActivity.this, mResponse.categories);
        }else{
            if(selectGender.equals("3")){
                //女性
                mBrandAdapter = new FilterCategorysAdapter(FilterCategorysActivity.this, mResponse.categories_woman);
            }else if(selectGender.equals("4")){
                //男性
                mBrandAdapter = new FilterCategorysAdapter(FilterCategorysActivity.this, mResponse.categories_man);
            }else{
                mBrandAdapter = new FilterCategorysAdapter(FilterCategorysActivity.this, mResponse.categories);
            }
        }
        // A new adapter is built on every run, so reset shows the list fresh instead of refreshing
        // the old adapter.
        getRecyclerView().setAdapter(mBrandAdapter);
        mBrandAdapter.setonItemClick(new FilterCategorysAdapter.BranItemClickListener() {
            @Override
            public void onItemClick(FilterItem activityItem) {
                // Same rules as the brand screen: items are matched by value, unchecked ones are
                // removed, checked ones are appended, and the first click is always added.
                if (!mItems.isEmpty()){
                    for (int i=0;i<mItems.size();i++){
                        if (mItems.get(i).value.equals(activityItem.value)){
                            if (!activityItem.isCheckBrand)
                                mItems.remove(i);
                        }
                    }
                    if (activityItem.isCheckBrand)
                        mItems.add(activityItem);
                }else {
                    mItems.add(activityItem);
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == bt_reset) {
            mItems.clear();
            CheckStr="";
            // Emptying SelectTab means that a confirm with nothing checked returns an empty name
            // list.
            SelectTab="";
            initData();
        }else if (v==tb_ok){
            onLeftButtonClicked();
        }
    }

    /**
     * 去除list中的重复数据
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet keeps first occurrences in their order. The list passed in is emptied,
        // refilled and returned.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    protected void onLeftButtonClicked() {
        // Values go to "check" and names go to "category_check", built in step. Checked items with
        // values 1 and 2 and names A and B give "1,2" and "A,B".
        CheckStr="";
        if (!mItems.isEmpty()){
            for (int i=0;i<mItems.size();i++){
                FilterItem filterBrand = mItems.get(i);
                if (filterBrand.isCheckBrand){
                    if (TextUtils.isEmpty(CheckStr)){
                        CheckStr = filterBrand.value;
                        SelectTab=filterBrand.name;
                    }else{
                        CheckStr =CheckStr+","+ filterBrand.value;
                        SelectTab=SelectTab+","+filterBrand.name;
                    }
                }
            }
        }
        Intent intent=new Intent();
        intent.putExtra("check",CheckStr);
        intent.putExtra("category_check",SelectTab);
        // The caller matches this result code to read both extras.
        setResult(340,intent);
        super.onLeftButtonClicked();
    }
}
