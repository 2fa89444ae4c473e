/*
 * Loads pages of entries for one event id into a two-column staggered grid, with a header that
 * shows the event's HTML text in a WebView above a publish or edit button. A refresh, reload or
 * load-more calls loadData, whose page-1 response is kept in mResponse, sets the host title and
 * passes the status to the adapter before loadSuccess merges the rows into mItems, the list the
 * adapter shares. The header binds from mResponse, so it shows nothing until a first page arrives.
 * The button opens the login or send screen, and onActivityResult handles what they return.
 */
package com.sh.wcc.view.apprallycall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.apprallycall.ApprallycallData;
import com.sh.wcc.rest.model.apprallycall.ApprallycallResponse;
import com.sh.wcc.view.BaseStaggeredRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.StaggeredItemDecoration;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class ApprallycallFragment extends BaseStaggeredRefreshFragment {

    /**
     * Key under which newInstance stores the event id and onCreate reads it back.
     */
    public static final String PARAM_ID = "param_id";

    /**
     * Event id sent with every list request and passed on to the detail and send screens; it stays
     * null if the fragment has no arguments.
     */
    private String param_id;

    private ApprallycallListAdapter mAdapter;
    private List<ApprallycallData> mItems;
    /**
     * Latest page-1 response; the header binds from it and onActivityResult writes the new show
     * into it.
     */
    private ApprallycallResponse mResponse;

    public static ApprallycallFragment newInstance(String param_id) {

        ApprallycallFragment fragment = new ApprallycallFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, param_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param_id = getArguments().getString(PARAM_ID);
        }
    }

    @Override
    public void initRecyclerView() {

        // Two columns; GAP_HANDLING_NONE together with invalidateSpanAssignments on each
        // scroll-state change makes the grid recompute which column each item sits in.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        int targetPadding = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
        final StaggeredItemDecoration decoration = new StaggeredItemDecoration(targetPadding);
        // The grid's first position is the header, which the adapter gives when a header listener
        // is set.
        decoration.setHasHead(true);
        getRecyclerView().addItemDecoration(decoration);
        getRecyclerView().setHasFixedSize(true);

        // The list and adapter are built only on the first call, so mItems and mAdapter keep their
        // contents across later calls.
        if (mAdapter == null) {
            mItems = new ArrayList<>();
            mAdapter = new ApprallycallListAdapter(getActivity(), mItems);
            mAdapter.setOnItemClickListener(new ApprallycallListAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(ApprallycallData data, int position) {
                    startDetailAcitivity(data.model_id, false);
                }
            });
            mAdapter.setHeaderViewListener(headerViewListener);
            getRecyclerView().setAdapter(mAdapter);
        }
    }

    /**
     * onCreateHeaderView must run before onBind: it stores the fragment's own holder in
     * headerViewHolder, and onBind binds that stored holder, not the one the adapter passes in.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apprallycall_header, parent, false);
            headerViewHolder = new HeaderViewHolder(view, getContext());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            headerViewHolder.bind(mResponse);
        }
    };

    HeaderViewHolder headerViewHolder;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView post_btn;
        private WebView mWebView;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            post_btn = (ImageView) itemView.findViewById(R.id.post_btn);
            mWebView = (WebView) itemView.findViewById(R.id.header_web);
        }

        /**
         * A null response returns at once, leaving the header empty until page 1 has loaded.
         */
        public void bind(final ApprallycallResponse response) {

            if (response == null) {
                return;
            }

            setupHeaderWebView();

            // Status 2 shows the announcement; any other status shows the descriptions.
            if (response.status == 2) { // 到点之后我的首展有公告，显示公告。
                loadWebView(response.announcement);
            } else {
                loadWebView(response.descriptions);
            }

            // The button shows only for status 1: hidden once my_show is approved, an edit image
            // when my_show exists but is not approved, and a publish image when there is no
            // my_show. If the config has no image, the button is still shown but no image is
            // loaded into it.
            if (response.status == 1) {//活动是否已经开始，只有活动开始后才会显示发布作品、编辑作品等按钮
                if (response.my_show != null) { // 编辑作品
                    if (response.my_show.is_approved) { // 已经审核通过不显示按钮
                        post_btn.setVisibility(View.GONE);
                    } else {
                        post_btn.setVisibility(View.VISIBLE);
                        AppImage image = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "app_rally_call_edit_show_btn");
                        if (image != null) {
                            GlideHelper.loadImage(post_btn, WccConfigDispatcher.getWccImageUrl(image.getImage()), 0);
                        }
                    }
                } else {
                    post_btn.setVisibility(View.VISIBLE);
                    AppImage image = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "app_rally_call_publish_show_btn");
                    if (image != null) {
                        GlideHelper.loadImage(post_btn, WccConfigDispatcher.getWccImageUrl(image.getImage()), 0);
                    }
                }
                post_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads my_show when tapped, not when bound, so a show stored later by
                        // onActivityResult changes the action.
                        if (response.my_show != null) { // 编辑作品
                            startDetailAcitivity(response.my_show.model_id, true);
                        } else {    // 发布作品
                            startSendAcitivity();
                        }
                    }
                });
            } else {
                post_btn.setVisibility(View.GONE);
            }
        }

        @JavascriptInterface
        private void setupHeaderWebView() {
            WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("ptapp://")) {
                        return true;
                    } else if (BannerUrlDispatcher.dispatch(getActivity(), url)) {
                        return true;
                    }
                    return false;
                }
            };
            UIKit.initWebView(getActivity(), mWebView, webViewUrlLoading);
        }

        /**
         * Wraps the server HTML in a page whose CSS sets the text and every image to 100% width
         * with auto height, so wide images shrink to the screen width.
         */
        private void loadWebView(String content) {
            if (mWebView == null)
                return;

            String html = "<!DOCTYPE html><html lang=\"en\"><head>" +
                    "    <meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\">" +
                    "    <title>Sample Shop</title>" +
                    "    <style type=\"text/css\">" +
                    "*{margin: 0; padding:0;}" +
                    ".wp_desc, .wp_desc img{" +
                    "width:100% !important;" +
                    "height:auto !important;" +
                    "font-size: 13px;" +
                    "line-height: 1.7;" +
                    "color: #7a7a7a;" +
                    "font-weight: normal;" +
                    "letter-spacing: -.8px;" +
                    "}" +
                    "</style>" +
                    "</head><body>" +
                    "    <div class=\"wp_desc\">" +
                    content +
                    "    </div>" +
                    "</body></html>";

            // Uses the API endpoint as base URL, so relative links and image paths in the content
            // resolve against it.
            String host = Api.getEndPoint();
            mWebView.loadDataWithBaseURL(host, html, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Loads only while the list is empty, so coming back to a fragment that already has rows
        // does not fetch them again.
        if (mItems == null || mItems.isEmpty()) {
            reload();
        }
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull to refresh always asks for page 1; loadSuccess then clears the old rows.
        loadData(1);

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Asks for the page held in the inherited page field; loadSuccess sets it back to 1 after
        // a refresh.
        loadData(page);

    }

    private void loadData(final int page) {
        // The subscription is bound to FragmentEvent.DESTROY, so its callbacks stop once the
        // fragment is destroyed.
        Api.getWccService().getApprallycallList(param_id, page, limit)
                .compose(XApi.<ApprallycallResponse>getApiTransformer())
                .compose(XApi.<ApprallycallResponse>getScheduler())
                .compose(this.<ApprallycallResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ApprallycallResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ApprallycallResponse response) {
                        dismissProgress();

                        // Only page 1 replaces the header data, title and adapter status; later
                        // pages just add rows.
                        if (page == 1) {
                            mResponse = response;
                            if (getActivity() instanceof ApprallycallActivity) {
                                ((ApprallycallActivity) getActivity()).updateTitle(response.title);
                            }
                            mAdapter.setStatus(response.status);
                        }
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(ApprallycallResponse response) {

        int previousSize = mItems.size();
        // Taken before hasMorePage runs, so the footer removal below can tell whether that call
        // dropped the footer.
        boolean hadFooter = mAdapter.isUseFooter();
        List<ApprallycallData> items = response.items;

        boolean isAppend = false;
        // The recycler's load-more flag chooses append or replace; it is cleared here so the next
        // scroll can ask for more.
        if (getRecyclerView().isLoadMoreData()) {
            // 加载更多
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
            isAppend = true;
        } else {
            // 下拉刷新
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            getSwipeRefreshLayout().setRefreshing(false);
            // A refresh replaces the list: the old rows are cleared and the page counter is reset
            // to 1.
            mItems.clear();
            page = 1;
        }

        if ((items != null) && (items.size() > 0)) {
            mItems.addAll(items);
        }

        hasMorePage(mAdapter, response.page);

        if (isAppend) {
            // The +1 skips the header at position 0: with 10 old rows and 6 new ones, positions 11
            // to 16 are inserted.
            mAdapter.notifyItemRangeInserted(previousSize + 1, items == null ? 0 : items.size());
            // The last page drops the loading footer, which now sits after the new rows.
            if (hadFooter && !mAdapter.isUseFooter()) {
                mAdapter.notifyItemRemoved(mItems.size() + 1);
            }
        } else {
            mAdapter.refreshRecyclerView();
        }
    }

    /**
     * is_my_show is true only when opened from the header's edit button or after a new show is
     * posted.
     */
    private void startDetailAcitivity(String show_id, boolean is_my_show) {
        Intent intent = new Intent(getActivity(), ApprallycallDetailActivity.class);
        intent.putExtra("apprallycall_id", param_id);
        intent.putExtra("show_id", show_id);
        intent.putExtra("is_my_show", is_my_show);
        startActivity(intent);
    }

    private void startSendAcitivity() {
        // A user who is not logged in goes to login with request code 2; a logged-in user goes to
        // the send screen with code 1.
        if (!WccApplication.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 2);
            return;
        }
        Intent intent = new Intent(getActivity(), SendApprallycallActivity.class);
        intent.putExtra("param_id", param_id);
        startActivityForResult(intent, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apprallycall;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 brings back the posted show: it becomes my_show, the header rebinds so the
            // button turns into edit, and its detail opens. Code 2, a login, reloads everything.
            if (requestCode == 1) {
                mResponse.my_show = (ApprallycallData) data.getSerializableExtra("data");
                mAdapter.notifyDataSetChanged();
                startDetailAcitivity(mResponse.my_show.model_id, true);
            } else if (requestCode == 2) {
                onReload();
            }
        }
    }
}
