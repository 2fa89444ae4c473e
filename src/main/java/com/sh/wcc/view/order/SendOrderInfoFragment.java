/*
 * Shows the user's orders page by page and lets one of them be sent into a chat as an order
 * reference. initRecyclerView wires up the list and adapter and then calls reload, and reload,
 * onRefresh and onLoadMore all call loadData. loadData passes the getAllOrderList result to
 * loadSuccess on success or to loadFailure on error. loadSuccess fills the items list shared with
 * the adapter, and hasMorePage advances page and switches the adapter footer. Tapping a row opens
 * a confirmation dialog whose btn_see_order button opens ChatActivity with the order's
 * real_order_id and finishes the host activity.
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
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.rest.model.order.OrdersResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.SendOrderInfoAdapter;
import com.sh.wcc.view.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class SendOrderInfoFragment extends BaseRefreshFragment {

    private String order_status = "order";
    private SendOrderInfoAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list given to the adapter once in initRecyclerView; later loads clear this same
     * instance and append to it.
     */
    private List<Order> items;

    @Override
    public void initRecyclerView() {

        setObject_type(EventManager.SelectOrderProductList);

        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));

        items = new ArrayList<>();
        adapter = new SendOrderInfoAdapter(getActivity(), items);
        adapter.setOnProductClickListener(new SendOrderInfoAdapter.OnOrderClickListener() {
            @Override
            public void onClick(Order sItem, int pos) {
                dialogView(sItem, pos);
            }
        });
        getRecyclerView().setAdapter(adapter);
        // Called last so that items and adapter exist before any response arrives.
        reload();
    }

    @Override
    public void reload() {
        // Goes through getListData so the full-screen loading view appears and the list is hidden,
        // unlike onRefresh and onLoadMore.
        getListData(page, limit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always requests page 1; loadSuccess then clears the rows and resets page before
        // hasMorePage advances it.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the page advanced by the last hasMorePage call.
        loadData(page, limit);
    }

    private void loadSuccess(OrdersResponse ordersResponse, int page, int limit) {
        List<Order> list = ordersResponse.items;

        // With the load-more flag set, the flag is cleared and the page is appended, and an empty
        // page only produces the end-of-list toast. Otherwise this is a fresh load: empty data
        // shows the empty-data error, the rows are cleared and page is reset to 1.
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
        // hasMorePage runs after the reset, so with current_page 1 of 3, page becomes 2, the next
        // page to fetch; refreshList then appends the rows.
        hasMorePage(ordersResponse.page);
        refreshList(list);
    }

    private void getListData(int page, int limit) {
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(page, limit);
    }

    private void loadData(final int page, final int limit) {
        Api.getPapiService().getAllOrderList(page, limit)
                .compose(XApi.<OrdersResponse>getApiTransformer())
                .compose(XApi.<OrdersResponse>getScheduler())
                .compose(this.<OrdersResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<OrdersResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(OrdersResponse ordersResponse) {
                        loadSuccess(ordersResponse, page, limit);
                    }
                });
    }

    private void loadFailure(ApiException error) {
        // With no rows yet, the loading view is removed and the empty list is revealed instead of
        // an error screen. With rows present, the error is only shown as a toast.
        if (items.isEmpty()) {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
        } else {
            Utils.showToast(getActivity(), error.getMessage());
        }

        // Clears whichever indicator the request started with: the load-more flag or the refresh
        // spinner.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    private void refreshList(List<Order> list) {
        // A null list adds nothing, but the adapter is still refreshed.
        if (list != null) {
            items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    private void hasMorePage(PageItem pageItem) {
        // Ceiling division: total_count 21 with per_page 10 gives 20 / 10 + 1 = 3 pages. page
        // advances, and the footer shows, only while current_page is below that. A per_page of 0
        // throws ArithmeticException.
        int totalPages = (pageItem.total_count - 1) / pageItem.per_page + 1;
        if (pageItem.current_page < totalPages) {
            this.page++;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void dialogView(final Order sItem, final int pos) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.send_order_item_view, null);
        final android.support.v7.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Non-cancelable, so only the two buttons below close the dialog.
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
        TextView txt_number = (TextView) layout.findViewById(R.id.txt_number);
        LinearLayout linear_bottom_click = (LinearLayout) layout.findViewById(R.id.linear_bottom_click);
        titleCotent.setVisibility(View.VISIBLE);
        linear_bottom_click.setVisibility(View.VISIBLE);
        // Same layout as the product dialog; here too the title and the button row are shown and
        // the view_bottom_lit divider is hidden.
        view_bottom_lit.setVisibility(View.GONE);
        Button btnOK = (Button) layout.findViewById(R.id.send_link_btn);
        Button btnSeeOrder = (Button) layout.findViewById(R.id.btn_see_order);
        // send_link_btn only dismisses; btn_see_order dismisses and then opens the chat.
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
                toChatActivityReslut(sItem);
            }
        });
        if (sItem != null) {
            // The brand field shows the order's real_order_id, the same value toChatActivityReslut
            // sends to the chat.
            txtBrand.setText(sItem.real_order_id);
            final List<CartProduct> products = sItem.products;
            if (products != null && !products.isEmpty()) {
                // Only the first product supplies the image and name, while the count covers all
                // products; three products show "(3件)". A null or empty list leaves the layout defaults.
                final CartProduct product = products.get(0);
                GlideHelper.loadProductImage(product_pic, product.product_image);
                // The order amount and order number labels are fixed Chinese strings here, not the
                // resource strings the product dialog uses.
                txt_price_name.setText("订单金额:");
                txt_dingdan.setText("订单号:");
                txt_product_name.setText(product.product_name);
                txt_price_.setText(sItem.grand_total);
                txt_number.setVisibility(View.VISIBLE);
                txt_number.setText("(" + products.size() + "件" + ")");
            }

        }

    }
    private void toChatActivityReslut(Order sItem) {
        // Passes null as the third argument and finishes the host activity, so the chat takes the
        // place of this list.
        ChatActivity.startChatFromOrder(getActivity(), sItem.real_order_id, null);
        getActivity().finish();
    }
}
