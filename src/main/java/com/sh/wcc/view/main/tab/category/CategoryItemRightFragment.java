/*
 * Builds the right-hand panel of a category screen as an accordion of sections, one per child
 * category stored in Realm under the fragment's category id. A "HOT" section built from remote
 * config links may come first. initData queries the children, and the first lazy start calls
 * reload, which loads the hot links and then inflates a header plus a three-column GridLayout for
 * each section. defaultTag and the mGridViews and mImageViews lists are shared by all sections, so
 * a header click can collapse the open section before expanding another. A cell tap either
 * dispatches a config link or opens ProductListActivity.
 */
package com.sh.wcc.view.main.tab.category;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.product.ProductListActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemRightFragment extends BaseFragment {
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * Read from the arguments in onCreate and stays 0 if none were set; the value 3 selects the
     * women's hot-link group, and any other value selects the men's group.
     */
    private int mCategoryId;
    private LinearLayout lvContentView;
    /**
     * Holds one grid per inflated section, in slot order; while it is empty, onStartLazy treats
     * the panel as not yet built.
     */
    private List<GridLayout> mGridViews = new ArrayList<>();
    /**
     * Holds the header arrow icons, parallel to mGridViews.
     */
    private List<ImageView> mImageViews = new ArrayList<>();
    /**
     * Slot index of the section treated as open; it starts at 0, which setCategoryItemView leaves
     * expanded.
     */
    private int defaultTag = 0;
    /**
     * Opened when the fragment is constructed and closed in onDestroy; every child-category query,
     * including those made while building views, goes through this instance.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    /**
     * Realm results for the direct children of mCategoryId, loaded once in initData; reload builds
     * nothing while this is null.
     */
    private List<CategoryItem> categoryItems;
    private RotateAnimation animation;
    /**
     * Synthetic "HOT" section built from config links; when non-null it occupies slot 0, and its
     * children carry link URLs in default_sort instead of real category ids.
     */
    private CategoryItem hotCategoryItem;

    /**
     * The id travels in the arguments Bundle so onCreate can read it back.
     */
    public static CategoryItemRightFragment newInstance(int categoryId) {

        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID, categoryId);
        CategoryItemRightFragment fragment = new CategoryItemRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.CategoryList);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRealm != null)
            mRealm.close();
    }

    @Override
    public void initData(Bundle bundle) {
        // The container has to be found before reload runs, since setCategoryItemView adds every
        // section to it.
        lvContentView = (LinearLayout) getRootView().findViewById(R.id.lvContentView);
        categoryItems = getCategoryChildren(mCategoryId);
    }

    /**
     * 加载热门分类列表（最多6项）
     */
    private void addHotCategoryItem(List<AppLink> mAppLinks) {
        try {
            // A null or empty list leaves hotCategoryItem as it was, so on a first build no hot
            // section appears.
            if (mAppLinks != null && !mAppLinks.isEmpty()) {
                hotCategoryItem = new CategoryItem();
                hotCategoryItem.setCategory_id(mCategoryId);
                hotCategoryItem.setName("HOT");
                List<CategoryItem> childList = new ArrayList<>();
                // Caps the hot section at six entries. With 8 links only indices 0 to 5 are
                // copied; with 4 links all four are.
                if (mAppLinks.size() > 5) {
                    for (int i = 0; i < 6; i++) {
                        CategoryItem item = new CategoryItem();
                        AppLink mAppLink = mAppLinks.get(i);
                        item.setName(mAppLink.getTitle_key());
                        item.setImage_url(WccConfigDispatcher.getWccImageUrl(mAppLink.getImage()));
                        // The link URL is stored in default_sort. The cell click handler later
                        // parses it for an id and hands it to BannerUrlDispatcher.
                        item.setDefault_sort(mAppLink.getLink_url());
                        childList.add(item);
                    }
                } else {
                    for (int i = 0; i < mAppLinks.size(); i++) {
                        CategoryItem item = new CategoryItem();
                        AppLink mAppLink = mAppLinks.get(i);
                        item.setName(mAppLink.getTitle_key());
                        item.setImage_url(WccConfigDispatcher.getWccImageUrl(mAppLink.getImage()));
                        item.setDefault_sort(mAppLink.getLink_url());
                        childList.add(item);
                    }
                }
                hotCategoryItem.setChildren(childList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadHotCategoryWomen() {
        // Women's hot links come from the "-3" group of the home configuration; a missing group
        // means no hot section.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_3", "search_categorys_config-3");
        if (appConfigGroup != null) {
            addHotCategoryItem(appConfigGroup.getLinks());
        }
    }

    public void loadHotCategoryMen() {
        // Men's hot links come from the "-4" group of the same configuration.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_3", "search_categorys_config-4");
        if (appConfigGroup != null) {
            addHotCategoryItem(appConfigGroup.getLinks());
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Views are built only once per fragment instance; later lazy starts reuse the existing
        // sections.
        if (mGridViews.isEmpty()) {
            reload();
        }
    }

    @Override
    public void reload() {
        // Emptied before rebuilding so list positions line up with slot indices starting at 0
        // again.
        mGridViews.clear();
        mImageViews.clear();
        if(categoryItems == null) {
            return;
        }
        // Hot links must be loaded before the views are built, because setCategoryItemView checks
        // hotCategoryItem to decide whether slot 0 is the hot section.
        if (mCategoryId == 3) {
            loadHotCategoryWomen();
        } else {
            loadHotCategoryMen();
        }
        setCategoryItemView(categoryItems);

    }

    /**
     * parent_id is matched as text, so the int id is turned into a string; for example, 3 queries
     * parent_id "3".
     */
    public List<CategoryItem> getCategoryChildren(int categoryId) {
        return mRealm.where(CategoryItem.class)
                .equalTo("parent_id", categoryId + "")
                .findAll();
    }

    private void setCategoryItemView(List<CategoryItem> categoryItems) {
        try {
            // Used as the top margin of every grid cell.
            int activity_padding = getResources().getDimensionPixelSize(R.dimen.activity_padding);
            // With no child categories nothing is removed or added, even when a hot section
            // exists.
            if (!categoryItems.isEmpty()) {
                lvContentView.removeAllViews();
                int count;
                // The hot section adds one slot in front. With 4 categories plus hot, the slots
                // are 0 to 4, and slot j > 0 maps to categoryItems.get(j - 1).
                if(this.hotCategoryItem != null) {
                    count = categoryItems.size() +1;
                } else {
                    count = categoryItems.size();
                }
                for (int j = 0; j < count; j++) {
                    CategoryItem mCategoryItem = new CategoryItem();
                    List<CategoryItem> childList = new ArrayList<>();
                    if (this.hotCategoryItem != null) {
                        if (j == 0) {
                            mCategoryItem = this.hotCategoryItem;
                            if (mCategoryItem.getChildren() == null) {
                                continue;
                            } else {
                                childList = mCategoryItem.getChildren();
                            }
                        } else {
                            mCategoryItem = categoryItems.get(j - 1);
                            // A section's cells are the grandchildren, queried from Realm
                            // separately for each section.
                            childList = getCategoryChildren(mCategoryItem.getCategory_id());
                        }
                    } else {
                        mCategoryItem = categoryItems.get(j);
                        childList = getCategoryChildren(mCategoryItem.getCategory_id());
                    }
                    if (childList != null) {
                        // Inflated without a parent and attached right after through addView.
                        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.category_item_right_view, null);
                        final TextView tvCategoryName = (TextView) mView.findViewById(R.id.tvCategoryName);
                        final ImageView ivCategoryView = (ImageView) mView.findViewById(R.id.ivCategoryView);
                        final View rvCategoryView = mView.findViewById(R.id.rvCategoryView);
                        final GridLayout gridView = (GridLayout) mView.findViewById(R.id.gridView);
                        View view_line = mView.findViewById(R.id.bottomLineView);
                        lvContentView.addView(mView);
                        // Added together with the grid further down, so both lists stay aligned
                        // with slot index j.
                        mImageViews.add(ivCategoryView);
                        // The tag holds the slot index j. The header click compares it with
                        // defaultTag. Item clicks in the section tagged 0 are handled as config
                        // links when the hot section exists.
                        rvCategoryView.setTag(j);
                        rvCategoryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                int tagId = (Integer) rvCategoryView.getTag();
                                // Tapping the section that is already current only toggles it open
                                // or closed.
                                if (defaultTag == tagId) {
                                    if (gridView.getVisibility() == View.VISIBLE) {
                                        closeView(gridView, ivCategoryView);
                                    } else {
                                        showView(gridView, ivCategoryView);
                                    }
                                } else {
                                    // Tapping another section first collapses the one at
                                    // defaultTag, found through the parallel lists, then makes the
                                    // tapped section current and toggles it, so header clicks
                                    // leave at most one section open.
                                    GridLayout mGridView = mGridViews.get(defaultTag);
                                    ImageView mIvCategoryView = mImageViews.get(defaultTag);
                                    if (mGridView.getVisibility() == View.VISIBLE) {
                                        closeView(mGridView, mIvCategoryView);
                                    }
                                    defaultTag = tagId;
                                    if (gridView.getVisibility() == View.VISIBLE) {
                                        closeView(gridView, ivCategoryView);
                                    } else {
                                        showView(gridView, ivCategoryView);
                                    }
                                }
                            }
                        });

                        // Rows needed for three columns, rounded up: 7 children give 7 / 3 + 1 = 3
                        // rows, and 6 give exactly 2.
                        int rowCount = 0;
                        if (childList.size() % 3 == 0) {
                            rowCount = childList.size() / 3;
                        } else {
                            rowCount = childList.size() / 3 + 1;
                        }
                        gridView.setColumnCount(3);
                        gridView.setRowCount(rowCount);
                        for (int i = 0; i < rowCount; i++) {
                            for (int k = 0; k < 3; k++) {
                                final int index = (i * 3) + k;
                                // Stops filling the last, partial row; with 7 children, row 2
                                // places index 6 and breaks at index 7.
                                if (index > childList.size() - 1) {
                                    break;
                                } else {
                                    CategoryItem categoryItem = childList.get(index);
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_category, null);
                                    TextView lable = (TextView) view.findViewById(R.id.lable);
                                    ImageView image = (ImageView) view.findViewById(R.id.image);
                                    GlideHelper.loadImage(image, categoryItem.getImage_url());
                                    lable.setText(categoryItem.getName());
                                    final CategoryItem finalCategoryItem = categoryItem;
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            BaiduEventHelper.onBaiduEvent(getActivity(), "category_item", NewCategoryChildFragment.mCategoryName + "_" + finalCategoryItem.getName());
                                            Intent intent = new Intent(getActivity(), ProductListActivity.class);
                                            String item_id;
                                            // Cells in slot 0 count as hot links only while a hot
                                            // section exists; otherwise slot 0 is an ordinary
                                            // category.
                                            if (hotCategoryItem != null && (Integer) (rvCategoryView.getTag()) == 0) {
                                                if (finalCategoryItem.getDefault_sort().contains("/catalog/category/view/id/")) {
                                                    // Takes the id between the category path marker and
                                                    // any query string, so
                                                    // "…/catalog/category/view/id/123?x=1" yields "123";
                                                    // that id is used for click tracking.
                                                    item_id = finalCategoryItem.getDefault_sort().substring(finalCategoryItem.getDefault_sort().indexOf("/catalog/category/view/id/") + "/catalog/category/view/id/".length());
                                                    if (item_id.contains("?")) {
                                                        item_id = item_id.substring(0, item_id.indexOf("?"));
                                                    }
                                                } else {
                                                    // Links without the category path are tracked under
                                                    // the fragment's own category id.
                                                    item_id = mCategoryId + "";
                                                }
                                                GrowingIOManager.getInstance().saveTrackCategory(GrowingIOManager.categoryItemClick, finalCategoryItem.getName(), item_id);
                                                PageEventManager.getInstance().saveClickEvent(getActivity(), "Category", item_id, finalCategoryItem.getImage_url(), finalCategoryItem.getDefault_sort());

                                                // Hot links navigate through the URL dispatcher
                                                // using the stored link.
                                                BannerUrlDispatcher.dispatch(getActivity(), finalCategoryItem.getDefault_sort(), "home_hot_categories_item", WccConfigDispatcher.getCategoryString(getActivity()) + "_" + finalCategoryItem.getName());
                                            } else {
                                                // Ordinary cells rebuild the category page URL from
                                                // the API endpoint for the click record, then open
                                                // the product list with the category id and name as
                                                // extras.
                                                String item_url = Api.getEndPoint() + "/catalog/category/view/id/" + finalCategoryItem.getCategory_id();
                                                PageEventManager.getInstance().saveClickEvent(getActivity(), "Category", finalCategoryItem.getCategory_id() + "", finalCategoryItem.getImage_url(), item_url);
                                                GrowingIOManager.getInstance().saveTrackCategory(GrowingIOManager.categoryItemClick, finalCategoryItem.getName(), finalCategoryItem.getCategory_id() + "");
                                                intent.putExtra(CATEGORY_ID, finalCategoryItem.getCategory_id());
                                                intent.putExtra(CATEGORY_NAME, finalCategoryItem.getName());
                                                intent.putExtra(BaseActivity.SOURCE, "category_item");
                                                intent.putExtra(BaseActivity.EXTRA_INFO, NewCategoryChildFragment.mCategoryName + "_" + finalCategoryItem.getName());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    GridLayout.Spec rowSpec = GridLayout.spec(i);
                                    GridLayout.Spec colSpec = GridLayout.spec(k);

                                    GridLayout.LayoutParams params =
                                            new GridLayout.LayoutParams(rowSpec, colSpec);
                                    // Three cells share the screen width minus a fixed 77.8dp. On
                                    // a 1080px screen where that margin converts to 234px, each
                                    // cell is (1080 - 234) / 3 = 282px wide.
                                    params.width = (screenWidth - Utils.dip2px(getActivity(),77.8f))/3;

                                    params.setGravity(Gravity.CENTER_HORIZONTAL);
                                    params.setMargins(0, activity_padding, 0, 0);
                                    gridView.addView(view, params);
                                }
                            }
                        }
                        tvCategoryName.setText(mCategoryItem.getName());
                        // Slot 0 starts expanded with a red title, matching the initial defaultTag
                        // of 0; every other section is collapsed while it is built.
                        if (j == 0) {
                            tvCategoryName.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            closeView(gridView, ivCategoryView);
                            tvCategoryName.setTextColor(getResources().getColor(R.color.black_deep));
                        }
                        // Added only after its cells, at the same list position as its arrow in
                        // mImageViews.
                        mGridViews.add(gridView);
                        // The last section hides its bottom divider.
                        if (j == count - 1) {
                            view_line.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(view_line, View.GONE);
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startAnimation(View contentView, View ivCategoryView) {
        // The arrow direction follows the content's visibility before it changes. Visible content
        // (closing) turns the arrow from 0 to 180 degrees; hidden content (opening) turns it from
        // 180 back to 0.
        if (contentView.getVisibility() == View.VISIBLE) {
            animation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);// 图片角度变化设置
        } else {
            animation = new RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // A 30ms linear turn, with fill-after keeping the final angle once it ends.
        animation.setDuration(30);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        ivCategoryView.startAnimation(animation);
    }


    private void closeView(View contentView, ImageView ivCategoryView) {
        Animation toCloseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.collapse);
        // The arrow is animated before the visibility changes, because startAnimation reads the
        // current visibility to pick the direction.
        startAnimation(contentView, ivCategoryView);
        contentView.setVisibility(View.GONE);
        // Reports the new visibility to the GrowingIO agent.
        VdsAgent.onSetViewVisibility(contentView, View.GONE);
        // The collapse animation is attached after the view is hidden rather than started.
        contentView.setAnimation(toCloseAnimation);
    }

    private void showView(View contentView, ImageView ivCategoryView) {
        Animation toOpenAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
        // The expand animation starts before the content becomes visible; the arrow runs first for
        // the same reason as in closeView.
        startAnimation(contentView, ivCategoryView);
        contentView.startAnimation(toOpenAnimation);
        contentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(contentView, View.VISIBLE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.category_right_view;
    }

    @Override
    public Object newP() {
        // No presenter is supplied for this fragment.
        return null;
    }
}
