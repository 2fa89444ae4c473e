/*
 * Shows the brands from a serialized filter response grouped under header letters, lets the user
 * check brands, and returns the checked brand names as one comma-joined string. onCreate reads the
 * preselected names and sets up the views, and initRecyclerView, a base class hook, calls initData
 * to group, sort and bind the brands. The adapter click callback and initData both write mItems,
 * which onLeftButtonClicked later reads to build the result. The letter bar scrolls the list to
 * the group whose header matches the touched letter, and reset clears the checks and runs initData
 * again.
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
import com.sh.wcc.rest.model.product.FilterBrandCategory;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.FilterBrandAdapter;
import com.sh.wcc.view.widget.index.HanziToPinyin;
import com.sh.wcc.view.widget.index.LetterBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FilterBrandActivity  extends BaseSwipeRefreshActivity implements View.OnClickListener {

    private LinearLayoutManager mLayoutManager;
    private FilterResponse mResponse;
    private LetterBar letterBar;
    /**
     * Brands the user has touched or that were preselected; only entries whose isCheckBrand is
     * true reach the result.
     */
    private List<FilterItem> mItems = new ArrayList<>();
    /**
     * Groups in display order: the letter groups sorted, then the single '#' group last. It stays
     * empty when the response is null or has no brands.
     */
    private List<FilterBrandCategory> brandCategories;
    private FilterBrandAdapter mBrandAdapter;
    /**
     * Comma-joined checked names, rebuilt from scratch each time onLeftButtonClicked runs.
     */
    private String CheckStr = "";
    private Button bt_reset;
    private Button tb_ok;
    /**
     * Comma-separated brand names from the caller, used to pre-check brands; reset sets it to
     * empty.
     */
    private String SelectTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_filter_brand_list);
        initToolBar(getResources().getString(R.string.filter_brand));
        letterBar = (LetterBar) findViewById(R.id.letter_bar);
        letterBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(letterBar, View.VISIBLE);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        tb_ok = (Button) findViewById(R.id.tb_ok);
        tb_ok.setOnClickListener(this);
        SelectTab = getIntent().getStringExtra(FilterSelectActivity.SELECT_TAB);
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
        if (letterBar!=null)
        letterBar.invalidate();

        initData();
    }

    private void initData() {
        // Read again on every call, including after reset, so grouping always starts from the
        // intent's response.
        mResponse= (FilterResponse)getIntent().getSerializableExtra(FilterSelectActivity.TAG);
        brandCategories = new ArrayList<FilterBrandCategory>();
        // mItems is reassigned here when the response has at least one brand.
        if (mResponse!=null && mResponse.brands.size()>0){
            mItems=new ArrayList<>();
            List<FilterBrandCategory> jingNames=new ArrayList<>();
            //遍历所有动态品牌
            for (FilterItem item:mResponse.brands){
                // Brands with no name can't be grouped by letter, so they are never shown or
                // preselected.
                if (item.name == null || item.name.isEmpty()) {
                    continue;
                }
                // The name is matched exactly against the comma-separated entries of SelectTab.
                if (!TextUtils.isEmpty(SelectTab)&&Arrays.asList(SelectTab.split(",")).contains(item.name)){
                    item.isCheckBrand=true;
                    mItems.add(item);
                }


                String headLetter;
                // The header is the whole string returned for the name when its first character is
                // an ASCII letter. Any other first character, or any exception (for example charAt
                // on an empty result), puts the brand under '#'.
                try {
                    String pingyin = HanziToPinyin.getFirstPinYinChar(item.name);
                    headLetter = ((pingyin.charAt(0) <= 'Z' && pingyin.charAt(0) >= 'A')
                            || (pingyin.charAt(0) <= 'z' && pingyin.charAt(0) >= 'a')) ? pingyin : "#";
                } catch (Exception e) {
                    headLetter = "#";
                }
                // All '#' brands share one group in jingNames, kept apart from the letter groups
                // so it can be appended after sorting.
                if (headLetter.equals("#")) {
                    boolean found = false;
                    for (FilterBrandCategory bc : jingNames) {
                        if (bc.headLetter.equals(headLetter)) {
                            bc.brandItems.add(item);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        FilterBrandCategory bc = new FilterBrandCategory();
                        bc.headLetter = headLetter;
                        bc.brandItems = new ArrayList<>();
                        bc.brandItems.add(item);
                        jingNames.add(bc);
                    }
                    continue;
                }
                // Linear search for each brand, so grouping costs about brands times groups
                // comparisons.
                boolean has = false;
                for (FilterBrandCategory bc : brandCategories) {
                    if (bc.headLetter.equals(headLetter)) {
                        bc.brandItems.add(item);
                        has = true;
                        break;
                    }
                }

                if (!has) {
                    //新建, 并加入第一条
                    FilterBrandCategory bc = new FilterBrandCategory();
                    bc.headLetter = headLetter;

                    bc.brandItems = new ArrayList<>();
                    bc.brandItems.add(item);
                    if ("#".equals(bc.headLetter)) {
                        //jingNames放在最后面显示
                        jingNames.add(bc);
                    } else {
                        brandCategories.add(bc);
                    }

                }
            }
            // String.compareTo orders by char code, so uppercase headers come before lowercase
            // ones: 'Z' (90) sorts before 'a' (97).
            Collections.sort(brandCategories, new Comparator<FilterBrandCategory>() {
                @Override
                public int compare(FilterBrandCategory lhs, FilterBrandCategory rhs) {
                    //字母排序
                    return lhs.headLetter.compareTo(rhs.headLetter);
                }
            });
            if (!jingNames.isEmpty()) {
                //井号放在最后
                brandCategories.addAll(jingNames);
            }
            // The adapter is created once. Later runs, such as after reset, pass the new list to
            // onRefresh instead.
            if (mBrandAdapter == null) {
                mBrandAdapter = new FilterBrandAdapter(FilterBrandActivity.this, brandCategories);
                getRecyclerView().setAdapter(mBrandAdapter);
                mBrandAdapter.setonItemClick(new FilterBrandAdapter.BranItemClickListener() {
                    @Override
                    public void onItemClick(FilterItem activityItem) {
                        // Bookkeeping is keyed on value: an item that is now unchecked is dropped
                        // and a checked one is appended. When mItems is empty the item is added
                        // whatever its flag, and onLeftButtonClicked then skips it if it is
                        // unchecked.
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

            } else {
                mBrandAdapter.onRefresh(brandCategories);
            }
        }
        // Set again on every initData run, so the listener uses the latest brandCategories. With
        // no brands it returns at once.
        letterBar.setOnLetterSelectListener(new LetterBar.OnLetterSelectListener() {
            @Override
            public void onLetterSelect(int index, String text, boolean isTouchDown) {
                if (brandCategories == null || brandCategories.size() <= 0) {
                    return;
                }
                for (int i = 0; i<brandCategories.size(); i++) {
                    if ("#".equals(text)) {
                        //跳转到最后一个
                        getRecyclerView().scrollToPosition(brandCategories.size());
                        break;
                    }
                    if (brandCategories.get(i).headLetter.equals(text)) {
                        //标题占一行, 又1个偏移
                        getRecyclerView().getLayoutManager().scrollToPosition(i + 1);
                        break;
                    }
                }
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // SelectTab is cleared before initData runs again, so the name check no longer
        // re-marks brands as checked.
        if (v == bt_reset) {
            for (FilterItem item : mItems) {
                item.isCheckBrand = false;
            }
            mItems.clear();
            CheckStr="";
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
        // LinkedHashSet keeps first occurrences in their order, so [a, b, a] becomes [a, b]. The
        // list passed in is changed in place and returned.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    protected void onLeftButtonClicked() {
        // Only items flagged as checked are joined, in the order they were added. Checked X then Y
        // gives "X,Y", and nothing checked gives an empty string.
        CheckStr="";
        if (!mItems.isEmpty()){
            for (int i=0;i<mItems.size();i++){
                FilterItem filterBrand = mItems.get(i);
                if (filterBrand.isCheckBrand){
                    if (TextUtils.isEmpty(CheckStr)){
                        CheckStr = filterBrand.name;
                    }else{
                        CheckStr =CheckStr+","+ filterBrand.name;
                    }
                }
            }
        }
        Intent intent=new Intent();
        intent.putExtra("check",CheckStr);
        // The caller reads the "check" extra under this result code. The result is set before the
        // base handler runs, so the confirm button and the left-button hook both return the
        // selection.
        setResult(330,intent);
        super.onLeftButtonClicked();
    }
}
