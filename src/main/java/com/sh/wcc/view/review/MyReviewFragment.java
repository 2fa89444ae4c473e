/*
 * Lists the user's product reviews grouped by product, with pull-to-refresh, load-more paging and
 * deletion of single reviews. initRecyclerView builds the adapter over mProductItems, wires the
 * delete and open-product clicks, and starts the first load. Refresh, reload and load-more all go
 * through loadData, whose successful result goes to loadSuccess. The page field holds the next
 * page to request: loadSuccess resets it to 1 on a fresh load, and hasMorePage advances it when
 * the server reports more pages. A confirmed delete calls the API and then refreshes the whole
 * list.
 */
package com.sh.wcc.view.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.review.ReviewItem;
import com.sh.wcc.rest.model.product.review.ReviewResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.MyReviewAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MyReviewFragment extends BaseRefreshFragment {
    public static final String ARG_PARAM1 = "reviews";

    private List<ProductItem> mProductItems;
    private MyReviewAdapter mMyReviewAdapter;

    /**
     * Next page to request on load-more; inside loadData the parameter of the same name shadows
     * this field.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;


    public static MyReviewFragment newInstance() {
        MyReviewFragment fragment = new MyReviewFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        // 初始化列表
        mProductItems = new ArrayList<>();
        mMyReviewAdapter = new MyReviewAdapter(getActivity(), mProductItems);
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        getRecyclerView().setAdapter(mMyReviewAdapter);
        mMyReviewAdapter.setOnDeleteReviewListener(new MyReviewAdapter.OnReviewClickListener() {
            @Override
            public void onDelete(int position, int itemPosition) {
                final ProductItem productItem = mProductItems.get(position);
                final ReviewItem reviewItem = productItem.reviews.get(itemPosition);
                DialogHelper.showAlertDialog(getContext(), getString(R.string.dialog_tip_title), getString(R.string.delete_review_confirm), getString(R.string.cancel), getString(R.string.delete), new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        showProgress();
                        // The response body is not read. Success is taken from onComplete, which
                        // hides the progress, shows a toast and reloads from page 1.
                        Api.getPapiService().deleteProductReview(productItem.product_id, reviewItem.review_id).compose(XApi.<ResponseBody>getApiTransformer())
                                .compose(XApi.<ResponseBody>getScheduler())
                                .compose(MyReviewFragment.this.<ResponseBody>bindToLifecycle())
                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                    @Override
                                    protected void onFail(ApiException e) {
                                        dismissProgress();
                                        Utils.showToast(getActivity(), e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgress();
                                        Utils.showToast(getContext(), R.string.review_deleted);
                                        onRefresh();
                                    }
                                });
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {

                    }
                });

            }

            @Override
            public void onClick(int position, ProductItem item) {
                ProductDetailActivity.start(getContext(), item, "");
            }

        });
        // Vertical linear layout for the list, set after the adapter is attached.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(lm);

        getListData();
    }

    @Override
    public void reload() {
        onRefresh();
    }

    //联网加载信息列表
    private void getListData() {
        // First load: shows the loading state before requesting page 1.
        startLoading();
        loadData(1);
    }

    private void loadData(final int page) {
        // Bound to the fragment lifecycle so results stop arriving once it ends; failures go to
        // showError.
        Api.getPapiService().getMyReviews(page, limit)
                .compose(XApi.<ReviewResponse>getApiTransformer())
                .compose(XApi.<ReviewResponse>getScheduler())
                .compose(this.<ReviewResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ReviewResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ReviewResponse response) {
                        loadSuccess(response, page);
                    }
                });
    }

    /**
     * For a load-more it ends the load-more state and shows a toast when the page came back empty.
     * Otherwise it shows the error state for an empty first page or reveals the list, then stops
     * the refresh spinner, clears the list and resets page to 1. In both cases hasMorePage then
     * updates the counter and the footer, and refreshList appends the items.
     */
    private void loadSuccess(ReviewResponse response, final int requestedPage) {
        List<ProductItem> items = response.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            if (items == null || items.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);

            mProductItems.clear();
            page = 1;
        }
        hasMorePage(response.page);
        refreshList(items);
    }

    private void loadFailure(RestError error) {
        Utils.showToast(getActivity(), error.message);

        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page);
    }

    private void refreshList(List<ProductItem> items) {
        // A null item list is skipped, but the adapter is still told to redraw.
        if (items != null) {
            mProductItems.addAll(items);
        }
        mMyReviewAdapter.refreshRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hasMorePage(PageItem page) {
        // Finds the page count by ceiling division and, when more pages exist, advances page and
        // turns the adapter footer on. For example, 25 items at 10 per page gives (25−1)/10+1 = 3
        // pages, so on page 1 the field becomes 2. With 0 items, Java truncates −1/10 to 0, giving
        // 1 page, so the footer is turned off.
        int total_page = (page.total_count - 1) / page.per_page + 1;
        if (page.current_page < total_page) {
            this.page += 1;
            mMyReviewAdapter.useFooter(true);
        } else {
            mMyReviewAdapter.useFooter(false);
        }
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

}
