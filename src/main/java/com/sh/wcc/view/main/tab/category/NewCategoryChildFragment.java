/*
 * Shows a category screen split into a left column of two fixed entries and a right-hand area
 * holding a CategoryItemRightFragment for the chosen entry. The category id from the arguments
 * picks the entry highlighted at first. Clicking an entry rebuilds the column with that entry's id
 * and swaps the right-hand fragment. The content is built on the first lazy start only, and a
 * Realm instance opened with the fragment is closed in onDestroy.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseFragment;

import io.realm.Realm;

import java.util.List;

public class NewCategoryChildFragment extends BaseFragment {

    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    public static String mCategoryName = "女士";
    LinearLayout lv_left_child_view;
    View fl_content;

    private int mCategoryId;
    /**
     * Opened when the fragment object is constructed and closed in onDestroy, so queries through
     * it are only valid in between.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    /**
     * Set whenever an entry is highlighted; a non-null value tells onStartLazy that the content
     * was already built.
     */
    private CategoryItemRightFragment childFragment;
    public String[] leftChidName = new String[]{"女士", "男士"};

    public static NewCategoryChildFragment newInstance(int category_id) {
        Bundle arguments = new Bundle();
        arguments.putInt(CATEGORY_ID, category_id);
        NewCategoryChildFragment fragment = new NewCategoryChildFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setObject_type(EventManager.CategoryList);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
        }
        GrowingIOManager.getInstance().saveEvar("pageEvar", "分类");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        lv_left_child_view = (LinearLayout) getRootView().findViewById(R.id.lv_left_child_view);
        fl_content = getRootView().findViewById(R.id.fl_content);
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        GrowingIOManager.getInstance().savePageVariable(this, "分类");
        // Later lazy starts only report the page variable and keep the existing right-hand
        // fragment.
        if (childFragment != null) {
            return;
        }

        reload();

    }

    @Override
    public void reload() {
        // Requires initData to have looked up lv_left_child_view first, since setLeftChildView
        // adds entries to it.
        getCategoryChildren(mCategoryId);
        setLeftChildView(mCategoryId);
    }

    @Override
    public Object newP() {
        return null;
    }

    public List<CategoryItem> getCategoryChildren(int categoryId) {
        // parent_id is matched as a string, so the int id is turned into text first; for example,
        // 3 becomes "3".
        return mRealm.where(CategoryItem.class).equalTo("parent_id", "" + categoryId).findAll();
    }


    /**
     * categoryId is 3 or 4. Every call rebuilds all entries. Only
     * the entry whose id matches is highlighted and replaces the right-hand fragment, so any other
     * id leaves the right side unchanged.
     */
    private void setLeftChildView(int categoryId) {

        if (null != leftChidName && leftChidName.length > 0) {
            lv_left_child_view.removeAllViews();
            // Entries are tagged with category ids 3 and 4, matching leftChidName in order
            for (int i = 3; i < 5; i++) {
                final String categoryName = leftChidName[i - 3];
                View childItemView = LayoutInflater.from(getActivity()).inflate(R.layout.child_left_item_view, null);
                LinearLayout lv_item_child_view = (LinearLayout) childItemView.findViewById(R.id.lv_item_child_view);
                View bottom_line_view = childItemView.findViewById(R.id.bottom_line_view);
                bottom_line_view.setVisibility(View.GONE);
                TextView tv_child_item_name = (TextView) childItemView.findViewById(R.id.tv_child_item_name);
                tv_child_item_name.setText(categoryName);
                // The tag keeps this entry's id (3 or 4) for the click handler; it is stored as a
                // boxed Integer and unboxed by the cast there.
                childItemView.setTag(i);
                childItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaiduEventHelper.onBaiduEvent(getActivity(), "category_item", categoryName, true);

                        int id = (int) v.getTag();
                        // Calling back in rebuilds the whole column; for example, tapping the
                        // second entry passes 4, which highlights that entry and loads
                        // CategoryItemRightFragment for 4.
                        setLeftChildView(id);
                    }
                });

                lv_left_child_view.addView(childItemView);
                if (i == categoryId) {
                    lv_item_child_view.setBackgroundResource(R.drawable.left_child_item_check);
                    tv_child_item_name.setTextColor(getResources().getColor(R.color.black));

                    // replace removes whatever fragment fl_content held, so only one right-hand
                    // fragment is attached at a time.
                    childFragment = CategoryItemRightFragment.newInstance(categoryId);
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_content, childFragment).commit();

                }

            }
        }

    }

}
