/*
 * Shows one category's discounted products as a paged two-column list whose header holds a
 * discount picker and a category picker. loadConfig fetches the header config for the category,
 * and setHomeData appends a "discount_all_sort" group, builds the adapter and hands off to the
 * base class. loadData requests a page using the current discount_filter and category_filter, and
 * loadSuccess or loadFailure then update the list. The picker options are taken from the response.
 * Choosing an option stores its name, relabels both the header copy and the floating filter_layout
 * copy of the control, and reloads from page 1; the pickers and the empty-state view only work
 * after setDiscountTopView has found and wired them.
 */
package com.sh.wcc.view.discount;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.category.FilterCategorys;
import com.sh.wcc.rest.model.discount.DiscountResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.BaseHomeFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragment extends BaseHomeFragment {
    public static final String DISCOUNT_TITLE_NAME = "全部折扣";
    public static final String CATEGORY_TITLE_NAME = "分类";
    /**
     * Set together, from the first response that arrives while either list is still null, and kept
     * afterwards so paging and filter reloads do not replace the options.
     */
    private List<FilterCategorys> filterCategoryses;
    private List<FilterCategorys> filterDiscounts;
    private TextView category_title_name;
    private TextView discount_title_name;
    private View category_filter_layout;
    private View discount_filter_layout;
    private RelativeLayout no_product_view;
    /**
     * Floating copy of the filter bar. It starts hidden, is toggled by showView and hideView, and
     * is also hidden whenever the list is empty.
     */
    private View filter_layout;
    public ProductAdapter productAdapter;
    /**
     * Cached height of the first visible row; 0 means it has not been measured yet.
     */
    private int itemHeight;

    private int mCategoryId;
    public static final String CATEGORY_ID = "CATEGORY_ID";
    /**
     * Both filters are sent with every request; category_filter starts null and discount_filter
     * starts "0", and each changes only when the user picks an option.
     */
    private String category_filter;
    private String discount_filter = "0";


    /**
     * The category id travels in the arguments Bundle so that onCreate can read it back.
     */
    public static DiscountFragment newInstance(int categoryId) {
        DiscountFragment fragment = new DiscountFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        filter_layout = getRootView().findViewById(R.id.filter_layout);
        filter_layout.setVisibility(View.GONE);
        discount_filter_layout = getRootView().findViewById(R.id.discount_filter_layout);
        category_filter_layout = getRootView().findViewById(R.id.category_filter_layout);
        discount_title_name = (TextView) getRootView().findViewById(R.id.discount_title_name);
        category_title_name = (TextView) getRootView().findViewById(R.id.category_title_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discount_product_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mCategoryId stays 0 and neither the fragment registration nor the
        // channel is set.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
            setDiscountFragment(this);
            channel =  "channel_discount";
        }
    }

    @Override
    public void initRecyclerView() {
        // The object type is set before super.initRecyclerView, so it is already in place during
        // the base setup.
        setObject_type(EventManager.DiscountList);
        super.initRecyclerView();
        // The decoration is configured for two columns, matching the grid product layout.
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
    }


    public void hideView() {
        filter_layout.setVisibility(View.GONE);
    }

    public void showView() {
        filter_layout.setVisibility(View.VISIBLE);
    }


    private void getDiscountDistance(LinearLayoutManager linearLayoutManager) {
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
        // Measured only while itemHeight is 0, so later calls reuse the first nonzero height
        // found.
        if (itemHeight == 0) {
            itemHeight = firstVisibleChildView.getHeight();
        }

        int nextTopHeight = firstVisibleChildView.getTop() + itemHeight;
    }

    /**
     * The header config is looked up per category, so category 12 reads
     * "discount_head_config__12". If config init fails, the list is built without a header config.
     */
    @Override
    public void loadConfig() {
        ConfigManager.getInstance().init(getActivity(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                appConfig = ConfigManager.getInstance().getAppConfig("discount_head_config__" + mCategoryId);
                setHomeData();
            }

            @Override
            public void error() {
                // A null config sends setHomeData into its branch that creates a config holding
                // only the sort group.
                appConfig = null;
                setHomeData();
            }

        });
    }

    @Override
    public void setHomeData() {
        productAdapter = new ProductAdapter(getActivity(), datas);
        // In both branches the config ends with a "discount_all_sort" group, placed after any
        // fetched groups.
        if (appConfig != null) {
            AppConfigGroup sortGroup = new AppConfigGroup();
            sortGroup.setCode("discount_all_sort");
            appConfig.getGroups().add(sortGroup);
        } else {
            appConfig = new AppConfig();
            List<AppConfigGroup> groups = new ArrayList<>();
            AppConfigGroup sortGroup = new AppConfigGroup();
            sortGroup.setCode("discount_all_sort");
            groups.add(sortGroup);
            appConfig.setGroups(groups);
        }
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem element, int position) {
                BaiduEventHelper.onBaiduEvent(getActivity(), "discount_product");
                ProductDetailActivity.start(getActivity(), element, EventManager.DiscountList);
            }
        });
        productAdapter.setViewType(1);
        // The fragment serves as the header view listener, which is how setDiscountTopView gets a
        // headerViewHolder to fill.
        productAdapter.setHeaderViewListener(this);
        getRecyclerView().setAdapter(productAdapter);
        // The adapter is attached before super.setHomeData runs, so the base class works with this
        // adapter.
        super.setHomeData();
    }

    @Override
    public void loadData(final int page, final int count) {
        // Each page is filtered by category, discount and category filter. The chain maps API
        // errors, applies schedulers and binds to the lifecycle, so results stop once the
        // fragment's lifecycle ends.
        Api.getService().getDiscountProducts(mCategoryId, discount_filter, category_filter, page, count)
                .compose(XApi.<DiscountResponse>getApiTransformer())
                .compose(XApi.<DiscountResponse>getScheduler())
                .compose(this.<DiscountResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<DiscountResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        stopLoading();
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(DiscountResponse result) {
                        stopLoading();
                        dismissProgress();
                        // Once both option lists are set, later responses never overwrite them.
                        if (filterDiscounts == null || filterCategoryses == null) {
                            filterDiscounts = result.filter_discount;
                            filterCategoryses = result.filter_categorys;
                        }
                        DiscountFragment.this.loadSuccess(result);
                    }
                });

    }

    public void loadSuccess(DiscountResponse response) {
        List<ProductItem> products = response.items;
        // In load-more mode, an empty page shows the no-data error and setIsMoreData(false) ends
        // the load-more state. In refresh mode, the spinner stops, datas is cleared and page
        // resets to startPage, so the new page replaces the old list.
        if (getRecyclerView().isLoadMoreData()) {
            if (products == null || products.isEmpty()) {
                showError(new ApiException("暂无数据"));
            }
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            datas.clear();
            page = startPage;

        }
        // response.page tells the adapter whether another page can be requested.
        hasMorePage(productAdapter, response.page);
        if (products != null) {
            datas.addAll(products);
        }
        // The empty-state view depends on the accumulated list, not only on this response's items.
        showDissnoProductView(datas);
        productAdapter.notifyDataSetChanged();


    }

    /**
     * Shows the error message, then ends whichever loading state (load-more or pull-to-refresh) is
     * active.
     */
    public void loadFailure(ApiException e) {
        Utils.showToast(getActivity(), e.getMessage());
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public void showDissnoProductView(List<ProductItem> items) {
        // no_product_view is null until setDiscountTopView inflates the header, so earlier calls
        // do nothing.
        if (no_product_view == null) return;
        if (items == null || items.isEmpty()) {
            no_product_view.setVisibility(View.VISIBLE);
            // An empty list also hides the floating filter bar, so only the empty-state view
            // shows.
            filter_layout.setVisibility(View.GONE);
        } else {
            no_product_view.setVisibility(View.GONE);
        }
    }

    /**
     * Header copies of the filter controls. They are kept separate from the filter_layout copies
     * found in initView, and both copies are relabeled together.
     */
    private TextView discountText;
    private TextView categoryText;
    private View discountView;
    private View categoryView;

    public void setDiscountTopView() {
        // Without a header holder, nothing is inflated and the pickers stay unwired.
        if (null == headerViewHolder) {
            return;
        }
        View view = LayoutInflater.from(headerViewHolder.mContext).inflate(R.layout.discount_all_sort, null);
        // The sort bar is added to the header's root view on every call.
        headerViewHolder.rootView.addView(view);
        discountText = (TextView) view.findViewById(R.id.discount_title_name);
        categoryText = (TextView) view.findViewById(R.id.category_title_name);
        discountView = view.findViewById(R.id.discount_filter_layout);
        categoryView = view.findViewById(R.id.category_filter_layout);
        no_product_view = (RelativeLayout) view.findViewById(R.id.rl_no_product_list_view);
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountViewClick();
            }
        });
        // The floating bar's layouts get the same handlers as the header copies, so tapping either
        // copy opens the same picker.
        discount_filter_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discountViewClick();
            }
        });
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caetgoryViewClick();
            }
        });
        category_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caetgoryViewClick();
            }
        });

    }

    private void discountViewClick() {
        // Does nothing until a response has supplied options.
        if (filterDiscounts == null || filterDiscounts.isEmpty())
            return;
        // Labels keep option order, so the dialog's index `which` maps straight back into
        // filterDiscounts.
        String[] category_labels = new String[filterDiscounts.size()];
        for (int i = 0; i < filterDiscounts.size(); i++) {
            category_labels[i] = filterDiscounts.get(i).category_label;
        }
        AlertDialog listDialog = DialogHelper.getListDialog(getActivity(), "",
                category_labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FilterCategorys filterCategorys = filterDiscounts.get(which);
                        String category_name = filterCategorys.category_name;
                        // Picking the option already in force returns without reloading.
                        if (category_name.equals(discount_filter)) {
                            return;
                        }
                        discount_filter = category_name;
                        String content;
                        // Index 0 shows DISCOUNT_TITLE_NAME instead of its own label. For example,
                        // which=0 sets the title to the constant, and which=2 sets it to the third
                        // option's category_label.
                        if (which == 0) {
                            content = DISCOUNT_TITLE_NAME;
                        } else
                            content = filterCategorys.category_label ;
                        discountText.setText(content);
                        discount_title_name.setText(content);
                        // The progress dialog shown here is dismissed in loadData's onNext or
                        // onFail.
                        showProgress();
                        loadData(1, limit);
                    }
                });
        listDialog.show();
    }

    private void caetgoryViewClick() {
        if (filterCategoryses == null || filterCategoryses.isEmpty()) {
            return;
        }
        String[] category_labels = new String[filterCategoryses.size()];
        for (int i = 0; i < filterCategoryses.size(); i++) {
            category_labels[i] = filterCategoryses.get(i).category_label;
        }
        AlertDialog listDialog = DialogHelper.getListDialog(getActivity(), "",
                category_labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FilterCategorys filterCategorys = filterCategoryses.get(which);
                        String category_name = filterCategorys.category_name;
                        // Because category_filter starts null, the first pick of any non-null name
                        // never matches and always reloads.
                        if (category_name.equals(category_filter)) {
                            return;
                        }
                        category_filter = category_name;
                        String content;
                        // As with discounts, index 0 shows CATEGORY_TITLE_NAME instead of its
                        // label.
                        if (which == 0) {
                            content = CATEGORY_TITLE_NAME;
                        } else
                            content = filterCategorys.category_label;
                        categoryText.setText(content);
                        category_title_name.setText(content);
                        showProgress();
                        loadData(1, limit);
                    }
                });
        listDialog.show();

    }


    @Override
    public void showProgress() {
        try {
            // The dialog is created once from the header's context and reused. Any exception, such
            // as one from a missing header holder, is caught and printed so a failed show does not
            // crash the fragment.
            if (progressDialog == null) {
                progressDialog = DialogHelper.getProgressDialog(headerViewHolder.mContext);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissProgress() {
        try {
            // Dismissing is skipped when no dialog was ever created, and any exception is caught
            // and printed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
