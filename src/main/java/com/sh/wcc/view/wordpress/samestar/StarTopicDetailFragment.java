/*
 * Shows one star topic, fetched by the id passed to newInstance. The fetched topic's HTML body
 * goes into a WebView header, and the topic's goods are drawn as native rows under it; its
 * recommend_goods fill the adapter grid below. onCreate reads the id, initRecyclerView builds the
 * adapter and starts loadData, and its onNext stores the response and installs the header listener
 * before loadSuccess fills the list. The header's onBind then sets up and loads the WebView. The
 * WebView and spinner fields are written by HeaderViewHolder, so loadWebView does nothing until a
 * header has been created. Add-to-cart first fetches the product detail, then opens a
 * ProductOption dialog.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class StarTopicDetailFragment extends BaseRefreshFragment implements ProductOption.OnOptionListener {

    /**
     * Argument key for the topic id; newInstance writes it and onCreate reads it back into
     * mModeId.
     */
    public static final String PARAM_ID = "PARAM_CONTENT_ID";
    /**
     * Column count handed to the decoration setup for the product grid.
     */
    public static final int SPAN_COUNT = 2;

    /**
     * Returns the last response stored by loadData, or null before the first one arrives.
     */
    public StarTopicItem getWordpressContentDetailResponse() {
        return mStarTopicItems;
    }

    /**
     * Cleared by reload along with loadWebPageComplete.
     */
    private boolean isloadFinish = false;

    private boolean loadWebPageComplete = false;

    /**
     * Puts the id in the arguments Bundle, so it is restored with the fragment when Android
     * recreates it.
     */
    public static StarTopicDetailFragment newInstance(int StarTopicId) {
        StarTopicDetailFragment fragment = new StarTopicDetailFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_ID, StarTopicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback from ProductOption after a successful add; nothing on this screen is refreshed.
     */
    @Override
    public void onAddToCartSuccess(String productId, String attr, int quantity) {

    }

    /**
     * Inner, non-static class: its constructor writes the fragment's own mWebView and
     * progressbarLayout fields, so each newly created header replaces the views those fields point
     * at.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private int mWidth;
        private LinearLayout lv_star_style_view;

        public HeaderViewHolder(View view, Context context) {
            super(view);
            this.mContext = context;
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mWebView = (WebView) view.findViewById(R.id.header_web);
            progressbarLayout = view.findViewById(R.id.progressbarLayout);
            lv_star_style_view = (LinearLayout) view.findViewById(R.id.lv_star_style_view);
        }

        /**
         * Appends a section title row with a fixed height of 48dp converted to pixels. The row is
         * inflated through the fragment's context, while its size is worked out with the holder's
         * context.
         */
        private void addOneView(LinearLayout layout, String title) {

            //title
            View titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_home_title, null);
            TextView view = (TextView) titleView.findViewById(R.id.title);
            view.setText(title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48.0F));
            titleView.setLayoutParams(params);
            layout.addView(titleView);

        }

        /**
         * Inflates one row per product and appends it to addView in list order. A null or empty
         * list adds nothing.
         */
        private void addTopContent(List<ProductItem> goods, LinearLayout addView) {

            //content

            if (goods != null && goods.size() > 0) {
                for (int i = 0; i < goods.size(); i++) {
                    final ProductItem productItem = goods.get(i);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_startpic_detail_product_view, null);
                    ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_product_img);
                    TextView tv_brand = (TextView) contentView.findViewById(R.id.product_name);
                    TextView tv_title = (TextView) contentView.findViewById(R.id.product_content);
                    TextView product_price = (TextView) contentView.findViewById(R.id.product_price);
                    TextView base_price = (TextView) contentView.findViewById(R.id.base_price);
                    // ORs in the strike-through flag so that paint flags already on the view are
                    // kept.
                    base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    Button takeaction = (Button) contentView.findViewById(R.id.btn_takeaction);
                    TextView soldout = (TextView) contentView.findViewById(R.id.soldout);
                    GlideHelper.loadProductImage(imageView, productItem.image_url);
                    tv_brand.setText(productItem.brand_name);
                    tv_title.setText(productItem.name);
                    product_price.setText(productItem.formatted_final_price);
                    base_price.setText(productItem.formatted_price);
                    // The crossed-out original price shows only when price and final_price differ,
                    // that is, when a discount applies.
                    if (productItem.price == productItem.final_price) {
                        base_price.setVisibility(View.GONE);
                    } else {
                        base_price.setVisibility(View.VISIBLE);
                    }
                    // is_in_stock is compared as a string: only exactly "1" hides the sold-out
                    // label, while null or any other value shows it.
                    if ("1".equals(productItem.is_in_stock)) {
                        soldout.setVisibility(View.GONE);
                    } else {
                        soldout.setVisibility(View.VISIBLE);
                    }
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the row opens the product page; the button below starts the
                            // add-to-cart flow instead.
                            ProductDetailActivity.start(mContext, productItem, "");
                        }
                    });
                    takeaction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addCart(productItem.product_id);
                        }
                    });
                    addView.addView(contentView);
                }
            }

        }
    }

    /**
     * Set in onCreateHeaderView and used in onBind, so the header must be created before it is
     * bound.
     */
    private HeaderViewHolder headerViewHolder = null;
    private int mModeId;

    /**
     * Passed as the expand parameter so the topic response carries its content and
     * recommend_goods.
     */
    public static final String EXPAND = "content,recommend_goods";

    private StarTopicItem mStarTopicItems;

    private WebView mWebView;
    private View progressbarLayout;

    public static final String BASE_URL = Api.getEndPoint() + "/wordpress_header.php?id=";

    /**
     * Installed on the adapter only after a non-null topic arrives, so onBind reads the topic
     * loaded by loadData.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int headerType) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_startopic_content_detail_header, parent, false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            // Section titles are looked up by these config keys rather than from string resources.
            String title_Style = WccConfigDispatcher.getWccString(getActivity(), "Star Style");
            String title_recommend = WccConfigDispatcher.getWccString(getActivity(), "Similar Recommendation");
            setupHeaderWebView();
            loadWebView(mStarTopicItems);
            // Clears rows left by an earlier bind so that rebinding does not duplicate sections.
            headerViewHolder.lv_star_style_view.removeAllViews();
            if (mStarTopicItems.goods != null && mStarTopicItems.goods.size() > 0) {
                headerViewHolder.addOneView(headerViewHolder.lv_star_style_view, title_Style);
                headerViewHolder.addTopContent(mStarTopicItems.goods, headerViewHolder.lv_star_style_view);
            }
            // Only the title is added here; the recommended products are the adapter's grid items
            // shown below the header.
            if(mStarTopicItems.recommend_goods!=null&&mStarTopicItems.recommend_goods.size()>0){
                headerViewHolder.addOneView(headerViewHolder.lv_star_style_view, title_recommend);
            }
        }
    };


    private List<ProductItem> mProductItems;

    private ProductAdapter mProductAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mModeId stays 0, and that id is what gets requested.
        if (getArguments() != null) {
            mModeId = getArguments().getInt(PARAM_ID);
        }
    }

    @Override
    public void initRecyclerView() {
        // The fragment owns this list and shares it with the adapter; loadSuccess changes it in
        // place and then asks the adapter to redraw.
        mProductItems = new ArrayList<>();
        mProductAdapter = new ProductAdapter(getActivity(), mProductItems);
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), SPAN_COUNT);
        getRecyclerView().setAdapter(mProductAdapter);
        mProductAdapter.notifyDataSetChanged();
        // The first fetch starts here, once the adapter is attached.
        loadData();
    }

    /**
     * Resets both flags and shows the loading state before fetching the topic again.
     */
    @Override
    public void reload() {
        isloadFinish = false;
        loadWebPageComplete = false;
        startLoading();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed first, then the WebView is destroyed to release its resources.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData() {
        // Fetches the topic with the expand fields. The chain is bound until DESTROY, so no
        // callback runs after the fragment is destroyed.
        Api.getWccService().getStarTopicDetail(mModeId, EXPAND)
                .compose(XApi.<StarTopicItem>getApiTransformer())
                .compose(XApi.<StarTopicItem>getScheduler())
                .compose(this.<StarTopicItem>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<StarTopicItem>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(StarTopicItem response) {
                        super.onNext(response);
                        // The title is pushed only when the host is StarTopicDetailActivity; other
                        // hosts keep their own.
                        if (getActivity() instanceof StarTopicDetailActivity) {
                            ((StarTopicDetailActivity) getActivity()).updateTitle(response.title);
                        }
                        mStarTopicItems = response;
                        if(mStarTopicItems!=null){
                            // View type 1 and the header listener are set only for a non-null
                            // response.
                            mProductAdapter.setViewType(1);
                            mProductAdapter.setHeaderViewListener(headerViewListener);
                        }
                        loadSuccess(response);
                    }
                });
    }

    /**
     * Takes one of two paths. On load-more it turns off further paging, shows a toast if
     * recommend_goods is empty, and drops the items. Otherwise it ends the loading and refresh
     * indicators, clears the list, sets page to 1 and appends recommend_goods. For example, a
     * first load with 6 recommended goods leaves 6 items, and a later load-more still leaves 6.
     */
    private void loadSuccess(StarTopicItem pb) {
        // The response can arrive after the fragment has been detached; getString and getActivity
        // need it attached.
        if (!isAdded()) {
            return;
        }

        if (pb == null) {
            return;
        }

        List<ProductItem> productItems = pb.recommend_goods;

        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (productItems == null || productItems.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
            // The same topic's items are already in the list, so nothing is appended.
            productItems = null;

        } else {
            stopLoading();
            getSwipeRefreshLayout().setRefreshing(false);
            mProductItems.clear();
            // page is the paging counter from the base class, reset because the list was rebuilt.
            page = 1;
        }
        if (productItems != null) {
            mProductItems.addAll(productItems);
        }
        // Runs on both paths, even when nothing was added.
        mProductAdapter.refreshRecyclerView();

    }

    @Override
    public void onRefresh() {
        // A refresh fetches the whole topic again.
        super.onRefresh();
        loadData();
    }


    @Override
    public void onLoadMore() {
        // Load-more also fetches the whole topic; loadSuccess then discards its items.
        super.onLoadMore();
        loadData();
    }

    /**
     * Wraps the topic body in a full HTML page. The viewport tag disables zoom, and the wp_desc
     * style forces content and images to full width.
     */
    private void loadWebView(StarTopicItem response) {
        if (mWebView == null || response == null) {
            return;
        }
        String content = response.content;
        try {
            // The body arrives URL-encoded; if UTF-8 is unsupported, the raw content is used
            // instead.
            content = URLDecoder.decode(response.content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder htmlData = new StringBuilder();
        htmlData.append("<!DOCTYPE html>")
                .append("<html lang=\"en\">")
                .append("<head>")
                .append("    <meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\">")
                .append("    <title>")
                .append(response.title)
                .append("</title>")
                .append("    <style type=\"text/css\">")
                .append(".wp_desc,.wp_desc img{width:100% !important;height:auto !important;font-size: 13px;line-height: 1.5;color: #7a7a7a;" +
                        "font-weight: normal;letter-spacing: -.5px;}")
                .append("</style>")
                .append("</head>")
                .append("<body>")
                .append("    <div class=\"wp_desc\">")
                .append(content)
                .append("    </div>")
                .append("</body>")
                .append("</html>");
        String dataHTML = htmlData.toString();
        // The API endpoint is the base URL, so relative links and images in the body resolve
        // against it.
        mWebView.loadDataWithBaseURL(Api.getEndPoint(), dataHTML, "text/html; charset=UTF-8", null, null);
        // The spinner is hidden as soon as loading starts, without waiting for the page's ready
        // signal.
        progressbarLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the full product detail first, because the dialog needs its options and stock state.
     * The progress indicator stays up until the request succeeds or fails.
     */
    private void addCart(int productId) {
        showProgress();
        Api.getPapiService()
                .getProductDetail(productId)
                .compose(XApi.<ProductDetail>getApiTransformer())
                .compose(XApi.<ProductDetail>getScheduler())
                .compose(this.<ProductDetail>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductDetail>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(ProductDetail response) {
                        dismissProgress();

                        if (!response.isSoldOut()) {
                            // The host activity must be a BaseActivity for this cast to succeed.
                            ProductOption productOption = new ProductOption((BaseActivity) getActivity(), response, ProductOption.TYPE_ADD_TO_CART);
                            productOption.setOnFragmentInteractionListener(StarTopicDetailFragment.this);
                            productOption.show();
                        } else {
                            // Sold-out products get a toast instead of the options dialog.
                            Utils.showToast(getActivity(), "该商品已售罄");
                        }
                    }
                });
    }

    // Handles ptapp:// commands sent by the header page; other links go to the banner dispatcher
    @JavascriptInterface
    private void setupHeaderWebView() {
        // A ready signal shows the WebView and runs loadSuccess at most once until reload. A
        // gohome signal opens MainActivity on its first tab.
        final WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    if (url.startsWith("ptapp://system/ready")) {
                        progressbarLayout.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        if (!loadWebPageComplete) {
                            loadWebPageComplete = true;
                            loadSuccess(mStarTopicItems);
                        }
                    } else if (url.startsWith("ptapp://gohome")) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), MainActivity.class.getName());
                        intent.putExtra("PARAM_TAB_INDEX", 0);
                        startActivity(intent);
                    }
                    return true;
                } else if (BannerUrlDispatcher.dispatch(getActivity(), url)) {
                    return true;
                }

                // Returning false lets the WebView navigate to the URL itself.
                return false;
            }
        };
        // Runs on every header bind, so each bind attaches a fresh handler to the current WebView.
        UIKit.initWebView(getActivity(), mWebView, webViewUrlLoading);
    }

}
