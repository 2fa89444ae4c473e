/*
 * Shows a paged list of recently viewed products and lets the user send one of them into a chat.
 * initRecyclerView builds the list and adapter and starts the first load, and reload, onRefresh
 * and onLoadMore all end in loadData. loadData passes the getViewedList response to loadSuccess,
 * which fills the items list shared with the adapter and then calls hasMorePage to advance the
 * page field and switch the adapter footer. Tapping a row opens a confirmation dialog, and its
 * btn_see_order button opens ChatActivity for that product and finishes the host activity.
 */
package com.sh.wcc.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.SendCookiesAdapter;
import com.sh.wcc.view.chat.ChatActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SendCookiesFragment extends BaseRefreshFragment {

    /**
     * Holds the next page to request and starts at 1. loadSuccess resets it to 1 on a fresh load,
     * and hasMorePage increments it while more pages remain.
     */
    private int page = 1;
    private int limit = 10;
    private Realm mRealm;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter; it is cleared or appended in place and then redrawn
     * through adapter.refreshRecyclerView.
     */
    private List<ProductItem> items;
    private SendCookiesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh always asks for page 1 whatever the page field holds; loadSuccess then
        // resets the field.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the page stored by the last hasMorePage call, for example 2 after the first of
        // three pages.
        loadData(page, limit);
    }

    @Override
    public void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        initAdapter();
        // Must come after initAdapter, because loadSuccess writes into items and adapter.
        reload();
    }

    @Override
    public void reload() {
        // Goes through getListData so the full-screen loading view is shown; onRefresh and
        // onLoadMore call loadData directly and skip it.
        getListData(page, limit);
    }

    private void getListData(int page, int limit) {
        startLoading();
        // The list stays hidden behind the loading view until loadSuccess finds data and makes it
        // visible again.
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(page, limit);
    }

    private void initAdapter() {

        // Creates a new list and adapter on every call, so calling it again, as onNext does for
        // page 1, drops all rows shown before.
        items = new ArrayList<>();
        adapter = new SendCookiesAdapter(getActivity(), items);
        adapter.setOnProductClickListener(new SendCookiesAdapter.OnOrderClickListener() {
            @Override
            public void onClick(ProductItem sItem, int pos) {
                dialogView(sItem, pos);
            }
        });
        getRecyclerView().setAdapter(adapter);
    }

    private void loadData(final int page, final int limit) {
        Api.getPapiService().getViewedList(page, limit)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        // page is the requested page captured by this closure, not the field. Only
                        // a first-page response is cached under the RECENTLY_VIEWED key and starts
                        // a fresh adapter before loadSuccess appends to it.
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.RECENTLY_VIEWED.getValue(), productsResponse);
                            initAdapter();
                        }
                        loadSuccess(productsResponse);
                    }
                });
    }

    private void loadSuccess(ProductsResponse products) {
        List<ProductItem> list = products.items;
        // If the load-more flag is set, the flag is cleared and the page is appended, and an empty
        // page only shows the end-of-list toast. Otherwise the response is a fresh first page: an
        // empty result shows the empty-data error, the rows are cleared and page is reset to 1.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            if (list == null || list.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            items.clear();
            this.page = 1;
        }
        // Runs after the reset, so page always ends up as the next page to fetch: with
        // current_page 1 of 3, page becomes 2.
        hasMorePage(products.page);
        if (list != null) {
            items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    private void loadFailure(RestError error) {
        if (items.isEmpty()) {
            showError(error);
        } else {
            Utils.showToast(getActivity(), error.message);
        }

        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    private void hasMorePage(PageItem pageItem) {
        // Ceiling division gives the page count: total_count 25 with per_page 10 gives 24 / 10 + 1
        // = 3. Pages 1 and 2 advance page and show the footer, while page 3 hides it. A
        // total_count of 0 gives 1 page because -1 / 10 truncates to 0, and a per_page of 0 throws
        // ArithmeticException.
        int totalPages = (pageItem.total_count - 1) / pageItem.per_page + 1;
        if (pageItem.current_page < totalPages) {
            this.page++;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }
    private void dialogView(final ProductItem sItem, final int pos) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.send_order_item_view, null);
        final android.support.v7.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Non-cancelable, so a back press or an outside tap does not close it; only the two
        // buttons do.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        LinearLayout titleCotent = (LinearLayout) layout.findViewById(R.id.linear_title_send_view);
        ImageView product_pic = (ImageView) layout.findViewById(R.id.product_photo);
        TextView txtBrand = (TextView) layout.findViewById(R.id.txt_brand_name_);
        TextView txt_product_name = (TextView) layout.findViewById(R.id.txt_product_name);
        TextView txt_price_ = (TextView) layout.findViewById(R.id.txt_price_);
        TextView txt_price_name = (TextView) layout.findViewById(R.id.txt_price_name);
        TextView txt_dingdan = (TextView) layout.findViewById(R.id.txt_dingdan);
        View view_bottom_lit = layout.findViewById(R.id.view_bottom_lit);
        TextView txt_cookies_product = (TextView) layout.findViewById(R.id.txt_cookies_product);
        txt_cookies_product.setText("确定发送该商品到当前会话");
        LinearLayout linear_bottom_click = (LinearLayout) layout.findViewById(R.id.linear_bottom_click);
        // The same layout is used by the order dialog; here the title and the button row are shown
        // and the view_bottom_lit divider is hidden.
        titleCotent.setVisibility(View.VISIBLE);
        linear_bottom_click.setVisibility(View.VISIBLE);
        view_bottom_lit.setVisibility(View.GONE);
        Button btnOK = (Button) layout.findViewById(R.id.send_link_btn);
        Button btnSeeOrder = (Button) layout.findViewById(R.id.btn_see_order);
        // send_link_btn only closes the dialog; btn_see_order below is the button that leads to
        // the chat.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSeeOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toChatActivityReslut(sItem, pos);
            }
        });
        // A null item leaves the layout's default texts. Otherwise the labels come from string
        // resources and the price from formatted_final_price.
        if (sItem != null) {
            txtBrand.setText(sItem.brand_name);
            GlideHelper.loadProductImage(product_pic, sItem.image_url);
            txt_price_name.setText(getResources().getString(R.string.product_pic));
            txt_dingdan.setText(getResources().getString(R.string.menu_brands));
            txt_product_name.setText(sItem.name);
            txt_price_.setText(sItem.formatted_final_price);
        }
    }

    private void toChatActivityReslut(ProductItem sItem, int pos) {
        // Finishes the host activity after starting the chat, so going back from the chat does not
        // return to this list.
        ChatActivity.startChatFromProduct(getActivity(), sItem);
        getActivity().finish();
    }
}
