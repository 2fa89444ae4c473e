/*
 * Shows the child categories of one parent category in a three-column grid, queried from Realm
 * where parent_id equals the parent id as a string. The list is filled on lazy start, replaced
 * when freshRightView switches the parent, and re-queried after a pull-to-refresh reloads
 * categories through CategoryItem.loadCategoryItems. The fragment keeps its own Realm instance
 * from construction until onDestroy.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.CategoryAdapter;

import io.realm.Realm;

import java.util.List;

public class CategoryChildFragment extends BaseRefreshFragment {
    public static final String CATEGORY_ID = "category_id";
    public static final int SPAN_COUNT = 3;
    /**
     * Opened when the fragment object is built and closed in onDestroy; every query in this
     * fragment goes through it.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    private int mCategoryId;
    public static CategoryChildFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID, categoryId);
        CategoryChildFragment fragment = new CategoryChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private CategoryAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the argument, mCategoryId stays 0 and the query looks for parent_id "0".
            mCategoryId = bundle.getInt(CATEGORY_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // The fragment must be attached because the adapter needs getContext and the view must
        // exist.
        if (!isAdded()) {
            return;
        }
        List<CategoryItem> items = getCategoryChildren(mCategoryId);
        mAdapter = new CategoryAdapter(getContext(), items, mCategoryId);
        getRecyclerView().setAdapter(mAdapter);
    }

    @Override
    public void initRecyclerView() {
        int spaceDimen = getResources().getDimensionPixelSize(R.dimen.list_category_side_padding);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        getRecyclerView().setLayoutManager(layoutManager);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        CategoryItem.loadCategoryItems(getContext(), new CategoryItem.OnLoadListerner() {
            @Override
            public void success() {
                // The load callback can arrive after onDestroy has closed the Realm, and querying
                // a closed Realm throws, so the result is dropped then.
                if (!isAdded() || mRealm.isClosed()) {
                    return;
                }
                List<CategoryItem> items = getCategoryChildren(mCategoryId);
                mAdapter = new CategoryAdapter(getContext(), items, mCategoryId);
                getRecyclerView().setAdapter(mAdapter);
                getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void failure() {
                // On failure only the spinner stops; the grid keeps its previous items.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        }, true);
    }

    public List<CategoryItem> getCategoryChildren(int parentId) {
        // parent_id is compared as a string, so the int is converted, for example 12 becomes "12".
        return mRealm.where(CategoryItem.class)
                .equalTo("parent_id", "" + parentId)
                .findAll();
    }

    /**
     * This shows the children of id and makes id the current parent. A later refresh therefore
     * lists the same parent's children again.
     */
    public void freshRightView(int id) {
        mCategoryId = id;
        List<CategoryItem> items = getCategoryChildren(id);
        mAdapter = new CategoryAdapter(getContext(), items, mCategoryId);
        getRecyclerView().setAdapter(mAdapter);
        getSwipeRefreshLayout().setRefreshing(false);


    }

    @Override
    public void reload() {

    }
}
