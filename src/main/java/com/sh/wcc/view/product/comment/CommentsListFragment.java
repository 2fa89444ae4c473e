/*
 * Shows a paged list of comments for one review of a product and lets a logged-in user reply to
 * one of them from a bottom input bar. Every list request carries the review id and product id
 * from the fragment arguments, plus a page number and the limit inherited from the base class.
 * Tapping reply on an item opens the bar, remembers that item's review id and position, and
 * focuses the input. Sending posts the URL-encoded text and, on success, appends the reply to that
 * item's comments locally. Scrolling or tapping an item hides the bar and keyboard again.
 */
package com.sh.wcc.view.product.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.DetailCommentItemResponse;
import com.sh.wcc.rest.model.product.DetailCommentsResponse;
import com.sh.wcc.rest.model.product.SendCommentRequest;
import com.sh.wcc.rest.model.product.SonCommentItemResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.ProductCommentAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CommentsListFragment extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Created once. The null check in initRecyclerView keeps the listeners from being bound again.
     */
    public ProductCommentAdapter mProductAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Shared with the adapter by reference. loadSuccess clears and appends in place so the adapter
     * sees the changes.
     */
    private List<DetailCommentItemResponse> items = new ArrayList<>();

    private String mreviewId;


    private   LinearLayout lvBottomSendCommentView;
    private int mProductId;
    private EditText query_box;
    private TextView tvSend;
    /**
     * sendReviewId and mPosition are set together by the reply callback and read when sending. The
     * review id goes into the request, and the position picks the item that receives the new
     * reply.
     */
    private String sendReviewId;
    private int mPosition;


    public static CommentsListFragment newInstance(String review_id,int product_id) {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle args = new Bundle();
        args.putString("review_id", review_id);
        args.putInt("product_id", product_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mreviewId = getArguments().getString("review_id");
            // Defaults to 0 when the argument is missing.
            mProductId = getArguments().getInt("product_id",0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_comment_list_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        lvBottomSendCommentView = (LinearLayout) getRootView().findViewById(R.id.lvBottomSendCommentView);
        query_box = (EditText) getRootView().findViewById(R.id.query_box);
        tvSend = (TextView) getRootView().findViewById(R.id.tvSend);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.LikedProductList);
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // As soon as the user starts dragging, the reply bar and keyboard are dismissed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LinearLayout view = lvBottomSendCommentView;
                    view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view, View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(query_box.getWindowToken(), 0);
                }
            }
        });
        if (mProductAdapter == null) {
            mProductAdapter = new ProductCommentAdapter(getContext(), items);
            mProductAdapter.setOnItemClickListener(new ProductCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DetailCommentItemResponse bean, int position) {
                    // A tap on the item body closes an open reply bar and keyboard, the same way
                    // dragging the list does.
                    LinearLayout view = lvBottomSendCommentView;
                    view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view, View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(query_box.getWindowToken(), 0);
                }
            });
            mProductAdapter.setSendItemClickListener(new ProductCommentAdapter.OnItemSendClickListener() {
                @Override
                public void onItemSendClick(DetailCommentItemResponse bean, int position) {
                    LinearLayout view1 = lvBottomSendCommentView;
                    view1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view1, View.VISIBLE);
                    sendReviewId = bean.review_id;
                    // The field is made focusable and given focus before the keyboard is toggled,
                    // so typed text goes into it.
                    query_box.setFocusable(true);
                    query_box.setFocusableInTouchMode(true);
                    query_box.requestFocus();
                    mPosition = position;
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state rather than forcing it open, so a
                    // reply tap while the keyboard is showing can close it.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            getRecyclerView().setAdapter(mProductAdapter);
        }
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        // A reload always starts again from page 1.
        loadData(1);
    }

    private void loadData(int pageNo) {
        Api.getPapiService()
                .getCommentsList(mProductId,mreviewId, pageNo, limit)
                .compose(XApi.<DetailCommentsResponse>getScheduler())
                .compose(XApi.<DetailCommentsResponse>getApiTransformer())
                .compose(this.<DetailCommentsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailCommentsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading(e);
                    }

                    @Override
                    public void onNext(DetailCommentsResponse responseBean) {
                        super.onNext(responseBean);
                        loadSuccess(responseBean);
                    }
                });
    }



    private void loadSuccess(DetailCommentsResponse responseBean) {
        List<DetailCommentItemResponse> itemList = responseBean.items;
        // In the load-more branch the new page is appended. Otherwise the list is cleared and page
        // is set back to 1 before appending, so a first page replaces the old contents. Example:
        // after a refresh returns 10 items, a load-more returning 5 leaves 15 items.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (itemList == null || itemList.isEmpty()) {
                Utils.showToast(getActivity(),getString(R.string.loading_load_over));
            }
        } else {
            stopLoading();
            // An empty first page only shows the load-over toast and leaves the container's
            // visibility as it was.
            if (itemList == null || itemList.isEmpty()) {
                Utils.showToast(getActivity(),getString(R.string.loading_load_over));
            } else {
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            // Stops the refresh spinner after both a pull-to-refresh and a reload.
            getSwipeRefreshLayout().setRefreshing(false);

            items.clear();
            page = 1;
        }

        if (itemList != null) {
            items.addAll(itemList);
        }

        mProductAdapter.refreshRecyclerView();

        // Called after the list is redrawn, with the adapter and the server's page data.
        hasMorePage(mProductAdapter, responseBean.page);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh requests page 1 without calling startLoading.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the inherited page number. This class only resets page to 1 and never advances
        // it.
        loadData(page);
    }



    private void sendComment() {
        SendCommentRequest options = new SendCommentRequest();
        try {
            // The text is sent URL-encoded as UTF-8, while the locally shown reply uses the raw
            // text. If the encoding threw, the catch would leave comment unset.
            options.comment = URLEncoder.encode(query_box.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        options.review_id = sendReviewId;
        // The keyboard is hidden before the request. The bar and its text stay in place until the
        // send succeeds.
        Utils.hideSoftKeyboard(query_box);
        showProgress();
        Api.getPapiService()
                .sendComment(options)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBean) {
                        super.onNext(responseBean);
                        dismissProgress();
                        // setComment must run before the field is cleared, because it reads the
                        // reply text from query_box.
                        setComment();
                        query_box.setText("");
                        LinearLayout view = lvBottomSendCommentView;
                        view.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(view, View.GONE);
                    }
                });
    }

    public void setComment() {
        // Builds a local reply from the input text, the date from Utils.toData and the logged-in
        // user's name. It appends the reply to the comments of the item at mPosition, so the reply
        // appears without a reload.
        SonCommentItemResponse my = new SonCommentItemResponse();
        my.comment = query_box.getText().toString();
        my.comment_date = Utils.toData();
        my.nickname = WccApplication.getInstance().getUserInfo().user_name;

        items.get(mPosition).comments.add(my);
        // A full redraw of the list follows the one added reply.
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == tvSend){
            if(WccApplication.isLogin()){
                // Empty text is refused with a toast and no request is made; text of only spaces
                // passes this check.
                if(TextUtils.isEmpty(query_box.getText().toString())){
                    Utils.showToast(getActivity(),"请输入评论内容！");
                } else {sendComment();}
            } else {gotoLogin();}
        }
    }
}
