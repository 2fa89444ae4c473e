package com.sh.wcc.view.wordpress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.wordpress.WordpressDetailResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class WordpressDetailFragment extends BaseRefreshFragment {
    /**
     * Built once when the class loads, from the endpoint Api returns at that moment.
     */
    public static final String BASE_URL = Api.getEndPoint()+"/wordpress_header.php?id=";
    /**
     * Column count for the product grid decoration.
     */
    public static final int  SPAN_COUNT = 2;
    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    public static final String PARAM_URL = "PARAM_CONTENT_URL";
    public static final String PARAM_ID = "PARAM_CONTENT_ID";
    private int mContentId;
    private String loadUrl;
    private View headView;
    private WebView mWebView;
    private WordpressDetailResponse detailResponse;
    private List<ProductItem> mProductItems;
    private ProductAdapter mProductAdapter;
    /**
     * Next page to request on load-more; loadSuccess resets it to 1 on a first-page load and
     * hasMorePage advances it.
     */
    private int page = 1;
    private int limit = 10;
    private View progressbarLayout;
    /**
     * Set by loadPage before loading the URL so repeated header binds do not reload the page;
     * cleared only by reload.
     */
    private boolean isloadFinish = false;
    private boolean loadWebPageComplete = false;

    public static WordpressDetailFragment newInstance(int id,String productUrl) {
        WordpressDetailFragment wordpressDetailFragment = new WordpressDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_ID, id);
        arguments.putString(PARAM_URL, productUrl);
        wordpressDetailFragment.setArguments(arguments);
        return wordpressDetailFragment;
    }

    /**
     * Null until the first page arrives; later pages do not replace it.
     */
    public WordpressDetailResponse getWordpressContentDetailResponse() {
        return detailResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the id stays 0 and the URL null.
        if (getArguments() != null) {
            mContentId = getArguments().getInt(PARAM_ID);
            loadUrl = getArguments().getString(PARAM_URL);
        }
    }

    @Override
    public void initRecyclerView() {
        // The list and adapter are rebuilt on each call, dropping any items shown before.
        mProductItems = new ArrayList<ProductItem>();
        mProductAdapter = new ProductAdapter(getActivity(), mProductItems);
        mProductAdapter.setViewType(1);
        mProductAdapter.setHeaderViewListener(new HeaderViewListener() {
            @Override
            public View onCreateHeaderView(ViewGroup parent, int viewType) {
                // The header view and WebView are created once and returned on later calls, so the
                // page is not reinflated when the adapter recreates its header holder.
                if (headView == null) {
                    headView = LayoutInflater.from(getContext()).inflate(R.layout.item_wordpress_content_detail_header, parent, false);
                    mWebView = (WebView) headView.findViewById(R.id.header_web);
                    progressbarLayout = headView.findViewById(R.id.progressbarLayout);
                    setupHeaderWebView();
                }
                return headView;
            }
            @Override
            public void onBind(RecyclerView.ViewHolder holder, int position) {
                // Binding the header is what first triggers the page load, since mWebView is null
                // before this; loadPage's flag turns repeated binds into no-ops.
                loadPage();
            }
        });
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), SPAN_COUNT);
        getRecyclerView().setAdapter(mProductAdapter);
        mProductAdapter.notifyDataSetChanged();
        // The product request runs alongside the page load. If data comes first it is stored until
        // the ready signal; if the page is ready first, the data is shown on arrival. Either way
        // the first page appears only after both.
        loadData(1, limit);
    }

    @Override
    public void reload() {
        // Both flags are cleared, so the page loads again now (or on the next bind if the header
        // is not built yet) and the first page waits for a new ready signal.
        isloadFinish = false;
        loadWebPageComplete = false;
        loadPage();
        startLoading();
        loadData(1, limit);
    }

    private void loadPage() {
        // Loads only when the header exists and the page has not loaded since the last reload. The
        // flag is set first, so a second bind during loading does nothing.
        if (mWebView != null && !isloadFinish) {
            isloadFinish = true;
            mWebView.removeAllViews();
            mWebView.loadUrl(loadUrl);
            // Reports the same load to the GrowingIO agent.
            VdsAgent.loadUrl(mWebView, loadUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause and resume to the WebView so its own processing stops and
        // restarts with it.
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView exists only if the header was ever bound.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(final int page, int limit) {
        Api.getService().getWordpressContentDetails(mContentId, page, limit).
                compose(XApi.<WordpressDetailResponse>getApiTransformer()).
                compose(XApi.<WordpressDetailResponse>getScheduler()).
                compose(this.<WordpressDetailResponse>bindUntilEvent(FragmentEvent.DESTROY)).
                subscribe(new ApiSubscriber<WordpressDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // Failures arriving after the fragment is detached are dropped.
                        if(!isAdded()){
                            return;
                        }
                        showError(e);
                    }
                    @Override
                    public void onNext(WordpressDetailResponse wordpressResponse) {
                        // Only the first page's response is kept, for the activity title and the
                        // deferred display.
                        if (page == 1) {
                            detailResponse = wordpressResponse;
                            if(getActivity() instanceof BaseActivity){
                                ((BaseActivity)getActivity()).updateTitle(detailResponse.post_title);
                            }
                        }
                        // the first page is shown once the header web page reports ready
                        if(!loadWebPageComplete){
                            return;
                        }
                        loadSuccess(wordpressResponse);
                    }
                });
    }

    private void loadSuccess(WordpressDetailResponse wordpressResponse) {
        // Both guards matter for the ready callback, which passes detailResponse; that is still
        // null when the page is ready before the first response.
        if(!isAdded()){
            return;
        }
        if(wordpressResponse == null){
            return;
        }
        List<ProductItem> items = wordpressResponse.items;
        // On the load-more path, an empty page only shows the end-of-list toast; when items are
        // present they are still appended below.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // The first-page path resets the list and page counter before hasMorePage advances it,
            // so after a first page with more data, the next load-more requests page 2.
            stopLoading();
            getSwipeRefreshLayout().setRefreshing(false);
            mProductItems.clear();
            page = 1;
        }
        hasMorePage(wordpressResponse.page);
        if (items != null) {
            mProductItems.addAll(items);
        }
        mProductAdapter.refreshRecyclerView();
    }
    private void loadFailure(RestError error){
        if(!isAdded()){
            return;
        }
        Utils.showToast(getActivity(),error.message);
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads products only; the web flags are untouched, so the header page is not reloaded
        // and the first page is shown as soon as it arrives.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the page counter that hasMorePage advanced after the previous response.
        loadData(page, limit);
    }

    private void hasMorePage(PageItem page) {
        // Ceiling division: total_count 25 with per_page 10 gives 24 / 10 + 1 = 3 pages;
        // total_count 0 gives -1 / 10 + 1 = 1, since Java integer division truncates toward zero.
        int totalPage = (page.total_count - 1) / page.per_page + 1;
        // Example: current_page 1 of 3 advances page to 2 and shows the footer; current_page 3 of
        // 3 hides it and leaves page unchanged.
        if (page.current_page < totalPage) {
            this.page++;
            mProductAdapter.useFooter(true);
        } else {
            mProductAdapter.useFooter(false);
        }
    }

    private void loadWebView(WordpressDetailResponse detailResponse) {
        if (mWebView != null) {
            if(detailResponse != null){
                mWebView.removeAllViews();
                mWebView.loadUrl(detailResponse.post_content_url);
                VdsAgent.loadUrl(mWebView, detailResponse.post_content_url);
            }
        }
    }

    @JavascriptInterface
    private void setupHeaderWebView() {
        WebViewUrlLoading webViewUrlLoading;
        webViewUrlLoading = new WebViewUrlLoading(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    if (url.startsWith("ptapp://system/ready")) {
                        progressbarLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(progressbarLayout, View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mWebView, View.VISIBLE);
                        // Only the first ready signal after a reload shows the stored first page;
                        // later signals only update visibility.
                        if(!loadWebPageComplete){
                            loadWebPageComplete = true;
                            loadSuccess(detailResponse);
                        }
                    }else if (url.startsWith("ptapp://gohome")) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), MainActivity.class.getName());
                        // Asks MainActivity for tab index 0.
                        intent.putExtra("PARAM_TAB_INDEX", 0);
                        startActivity(intent);
                    }
                    return true;
                } else if (BannerUrlDispatcher.dispatch(getActivity(), url)){
                    return true;
                }

                return false;
            }
        };
        UIKit.initWebView(getActivity(), mWebView, webViewUrlLoading);
    }

}
