/*
 * Shows one product as a list header, related products below it, and a footer with more products
 * of the same brand. initRecyclerView builds the main adapter, and reload then asks the presenter
 * for "samecategory" items. loadSuccess fills the shared mProductItems list, capping it at nine
 * until "look more" is tapped, and attaches the footer listener. The adapter calls back into
 * onCreateHeaderView/onBind for the header and into footerViewListener for the footer. The header
 * and footer holders store their views in fragment fields (iv_like, lookMore, lookMoreBrand),
 * which the like calls and loadSuccess update later.
 */
package com.sh.wcc.view.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.joooonho.SelectableRoundedImageView;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PRecommentDetail;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.FooterViewListener;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.RecommentDetailAdapter;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RecommendDetailFragment extends BaseRefreshFragment<PRecommentDetail> implements HeaderViewListener {
    /**
     * Same key the hosting activity uses for its intent extra.
     */
    public static final String PRODUCT_ITE = "productitem";
    public static final String ARG_PARAM1 = "recommentdetail";
    private ProductItem mItem;
    private int mCategoryId;
    /**
     * Handed to the main adapter once; loadSuccess clears and refills this same instance, so the
     * adapter sees changes without being given a new list.
     */
    private List<ProductItem> mProductItems = new ArrayList<>();
    public RecommentDetailAdapter mProductAdapter;
    private HeaderViewHolder headerViewHolder;
    /**
     * Stays null until the header holder is built, which is why IsLikeSuccess checks it before
     * use.
     */
    private ImageView iv_like;
    /**
     * Kept so the "look more" click can rebuild the list with every item without a new request.
     */
    private ProductsResponse mProductsResponse;
    /**
     * Both are set by FooterViewHolder and are null until the footer exists, hence the null checks
     * in loadSuccess and setGuessLikeData.
     */
    private TextView lookMore, lookMoreBrand;
    /**
     * Type values sent to the recommendation API: "samebrand" feeds the footer and "samecategory"
     * feeds the main list.
     */
    private String samebrand = "samebrand";
    private String samecategory = "samecategory";

    /**
     * Values travel in the arguments bundle so they survive fragment recreation, and onCreate
     * reads them back.
     */
    public static RecommendDetailFragment newInstance(int categoryId, ProductItem item) {
        RecommendDetailFragment fragment = new RecommendDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, categoryId);
        args.putSerializable(PRODUCT_ITE, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItem = (ProductItem) getArguments().getSerializable(PRODUCT_ITE);
            mCategoryId = getArguments().getInt(ARG_PARAM1);

        }
    }

    @Override
    public PRecommentDetail newP() {
        return new PRecommentDetail();
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
    }

    /**
     * Inner class, so it can read mItem and write the fragment's iv_like field; it binds the
     * header product and wires the like and open actions.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private SelectableRoundedImageView iv_left_product_img;
        private TextView tv_product_content;
        private TextView tv_price;
        private TextView basePrice;
        private TextView tv_brand_name;


        public HeaderViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContext = context;
            iv_left_product_img = (SelectableRoundedImageView) itemView
                    .findViewById(R.id.iv_left_product_img);
            // Assigned to the fragment field rather than a holder field, so the like/unlike
            // callbacks and IsLikeSuccess can change the icon.
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            tv_product_content = (TextView) itemView.findViewById(R.id.tv_product_content);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiduEventHelper.onBaiduEvent(mContext, "recommend_productsdetails");
                    // Opens mItem, the fragment's product, whatever item was passed to setTopView.
                    ProductDetailActivity.start(mContext, mItem, "");
                }
            });

            // Like state is fetched as soon as the header is built; getProductIsLike sends nothing
            // when logged out.
            getProductIsLike();
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WccApplication.isLogin()) {
                        goLogin();
                    } else {
                        BaiduEventHelper.onBaiduEvent(mContext, "recommend_details_collection");
                        // mItem.is_like is the cached state that IsLikeSuccess and the like/unlike
                        // callbacks keep current, so a tap sends the opposite request.
                        if (mItem.is_like) {
                            unlikeProduct();
                        } else {
                            likeProduct();
                        }
                    }
                }
            });
        }

        public void setTopView(ProductItem item) {
            // The fixed image size is given in dp and converted to pixels for this device.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 169.9f), Utils.dip2px(mContext, 227.5f));
            iv_left_product_img.setLayoutParams(lp);
            GlideHelper.loadImage(iv_left_product_img, item.image_url);
            tv_product_content.setText(item.name);
            tv_price.setText(item.formatted_final_price);
            tv_brand_name.setText(item.brand_name);
            basePrice.setText(item.formatted_price);

            // When the two prices are equal there is no discount, so the struck-through original
            // price is hidden.
            if (item.price == item.final_price) {
                basePrice.setVisibility(View.GONE);
            } else {
                basePrice.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.LikedProductList);
        UIKit.initRecyclerViewRecommentDetailDecoration(getRecyclerView(), getActivity(), 3);
        // The adapter is created only once; later calls reuse it but still trigger reload.
        if (mProductAdapter == null) {
            mProductAdapter = new RecommentDetailAdapter(getContext(), mProductItems);
            mProductAdapter.setOnItemClickListener(new RecommentDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProductItem item, int position) {
                    BaiduEventHelper.onBaiduEvent(getContext(), "recommend_details_related_products");
                    ProductDetailActivity.start(getContext(), item, "collection_product");
                }
            });
            mProductAdapter.setViewType(1);
            // The fragment answers the adapter's header callbacks, so the header comes from
            // onCreateHeaderView and onBind below.
            mProductAdapter.setHeaderViewListener(this);

            getRecyclerView().setAdapter(mProductAdapter);

        }
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(samecategory);
    }

    private void loadData(String params) {
        // Resetting to page 1 makes loadSuccess apply the nine-item cap; up to 30 items are
        // requested so "look more" can show the rest.
        page = 1;
        getP().getRecommentDetailSamebrand(params, mItem.product_id, page, 30);
    }

    /**
     * With nothing on screen, the error goes to stopLoading for the loading view. Otherwise the
     * current items stay and only a toast shows the message.
     */
    public void loadFail(ApiException e) {
        if (mProductItems.isEmpty()) {
            stopLoading(e);
        } else {
            Utils.showToast(getActivity(), e.getMessage());
        }
    }

    private void getProductIsLike() {
        if (WccApplication.isLogin()) {
            getP().getProductLike(mItem.product_id);
        }
    }

    /**
     * Reads the raw body as JSON and takes its integer "is_like": 0 means not liked and any other
     * value means liked. The cached flag is only updated when the icon exists. Read or parse
     * errors are printed and leave both unchanged.
     */
    public void IsLikeSuccess(ResponseBody responseBody) {
        try {
            String jsonStr = responseBody.string();
            JSONObject jsonobj = new JSONObject(jsonStr);
            int is_like = jsonobj.getInt("is_like");
            if (iv_like != null) {
                if (is_like == 0) {
                    iv_like.setImageResource(R.drawable.ic_like_black);
                    mItem.is_like = false;
                } else {
                    iv_like.setImageResource(R.drawable.event_like_focus);
                    mItem.is_like = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the icon and mItem.is_like switch to liked. On failure only the progress dialog
     * is closed, so the cached state stays as it was.
     */
    private void likeProduct() {
        showProgress();
        Api.getPapiService().likeProduct(mItem.product_id, new EmptyBody()).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(bindToLifecycle()).subscribe(new ApiSubscriber<LikeResponse>() {
            @Override
            protected void onFail(ApiException e) {
                dismissProgress();
            }

            @Override
            public void onNext(LikeResponse likeResponse) {
                dismissProgress();
                iv_like.setImageResource(R.drawable.event_like_focus);
                mItem.is_like = true;
            }
        });
    }

    /**
     * Mirror of likeProduct: success switches to the not-liked icon and flag, and failure only
     * closes the progress dialog.
     */
    private void unlikeProduct() {
        showProgress();
        Api.getPapiService().unlikeProduct(mItem.product_id, new EmptyBody()).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).compose(bindToLifecycle()).subscribe(new ApiSubscriber<LikeResponse>() {
            @Override
            protected void onFail(ApiException e) {
                dismissProgress();
            }

            @Override
            public void onNext(LikeResponse likeResponse) {
                dismissProgress();
                iv_like.setImageResource(R.drawable.ic_like_black);
                mItem.is_like = false;
            }
        });
    }


    /**
     * Attached to the adapter only in loadSuccess, so the footer first appears after the main list
     * has loaded once.
     */
    private FooterViewListener footerViewListener = new FooterViewListener() {
        @Override
        public RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomment_detail_footer_view, parent, false);
            return new FooterViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each bind starts in the loading state; refreshFooter switches it to the list at once
            // when same-brand items are already cached.
            footerHolder.progressBar.setVisibility(View.VISIBLE);
            footerHolder.recyclerView.setVisibility(View.GONE);
            refreshFooter(footerHolder.tv_brand_all, footerHolder.recyclerView, footerHolder.progressBar);
        }

    };

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        RecyclerView recyclerView;
        private TextView tv_brand_all;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Stored in the fragment field so loadSuccess can show or hide it on each load.
            lookMore = (TextView) itemView.findViewById(R.id.lookMore);
            lookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page 2 makes loadSuccess show the full list instead of the first nine items
                    page = 2;
                    // mProductsResponse is already set here, because the footer listener is only
                    // attached in loadSuccess after it is assigned.
                    loadSuccess(mProductsResponse);
                }
            });

            lookMoreBrand = (TextView) itemView.findViewById(R.id.lookMoreBrand);
            lookMoreBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            BrandDetailActivity.class);
                    intent.putExtra(
                            "PARAM_TITLE", mItem.brand_name);
                    intent.putExtra(
                            "PARAM_BRAND_ID", mItem.brand_id);

                    String gender = mItem.gender;
                    // The gender value is sent as a category id only when it is a single non-empty
                    // value; a comma-separated value such as "1,2" is left out.
                    if (!TextUtils.isEmpty(gender) && !gender.contains(",")){
                        int categoryId = Integer.parseInt(gender);
                        intent.putExtra("category_id", categoryId);
                    }

                    context.startActivity(intent);
                }
            });
            tv_brand_all = (TextView) itemView.findViewById(R.id.tv_brand_all);
            tv_brand_all.setText(mItem.brand_name + "的所有商品");
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            UIKit.initRecyclerViewRecommentDetailDecoration(recyclerView, getActivity(), 3);

        }
    }

    /**
     * In load-more mode the flag is reset and the list is cleared only on an empty response.
     * Otherwise the list is replaced: on page 1 a response of 12 items shows the first 9 with
     * "look more" visible, and one of 5 shows all 5 with it hidden. On any other page every item
     * is shown and "look more" is hidden. A null items field counts as empty.
     */
    public void loadSuccess(ProductsResponse response) {
        mProductsResponse = response;
        List<ProductItem> items = response.items != null ? response.items : new ArrayList<ProductItem>();
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items.isEmpty()) {
                mProductItems.clear();
            }
        } else {
            mProductItems.clear();
            if (page == 1) {
                if (lookMore != null) lookMore.setVisibility(View.VISIBLE);
                if (items.size() >= 9) {
                    mProductItems.addAll(items.subList(0, 9));
                } else {
                    if (lookMore != null) lookMore.setVisibility(View.GONE);
                    mProductItems.addAll(items);
                }
            } else {
                if (lookMore != null) lookMore.setVisibility(View.GONE);
                mProductItems.addAll(items);
            }
        }
        getSwipeRefreshLayout().setRefreshing(false);
        stopLoading();
        // Setting the footer listener here is what makes the footer appear, so it is reattached
        // after every load.
        mProductAdapter.setFooterViewListener(footerViewListener);
        mProductAdapter.refreshRecyclerView();
    }

    /**
     * Cache of same-brand footer products, filled by refreshFooter; onRefresh does not clear it,
     * so later binds reuse the first result.
     */
    List<ProductItem> guess_you_like_items = new ArrayList<ProductItem>();

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the main list only; the footer cache is kept.
        loadData(samecategory);
    }

    /**
     * Uses the cache when it has items; otherwise it requests page 1 with 9 "samebrand" items, and
     * the request stays active until the fragment's DESTROY event. On failure the title, spinner
     * and list are all hidden. An empty result leaves the cache empty, so the next bind requests
     * again.
     */
    private void refreshFooter(TextView tv, RecyclerView recyclerView, ProgressBar bar) {
        if (guess_you_like_items.size() > 0) {
            setGuessLikeData(recyclerView, bar);
        } else {
            Api.getService().getRecommentDetail(samebrand, mItem.product_id, 1, 9).compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ProductsResponse>() {
                @Override
                protected void onFail(ApiException e) {
                    tv.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onNext(ProductsResponse productsResponse) {
                    guess_you_like_items = productsResponse.items != null ? productsResponse.items : new ArrayList<ProductItem>();
                    setGuessLikeData(recyclerView, bar);
                }
            });
        }
    }

    private void setGuessLikeData(RecyclerView recyclerView, ProgressBar bar) {

        // A new adapter is built on every call, wrapping the shared guess_you_like_items list.
        RecommentDetailAdapter adapter = new RecommentDetailAdapter(
                getContext(), guess_you_like_items);
        adapter.setOnItemClickListener(new RecommentDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                BaiduEventHelper.onBaiduEvent(getContext(), "recommend_details_brand_related_products");
                ProductDetailActivity.start(getContext(), item, "collection_product");
            }
        });
        recyclerView.setAdapter(adapter);
        bar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (lookMoreBrand != null) lookMoreBrand.setVisibility(View.VISIBLE);
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The request code is matched in onActivityResult to re-fetch the like state after login.
        startActivityForResult(intent, LoginActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a successful login re-fetches the like state so the
        // icon matches the account.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LoginActivity.REQUEST_CODE:
                    getProductIsLike();
                    break;
            }
        }
    }

    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomment_detail_top_view, parent, false);
        // The holder is kept in a field because onBind below binds through it rather than through
        // the holder argument it receives.
        headerViewHolder = new HeaderViewHolder(view, getContext());
        return view;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int Position) {
        // Always binds mItem, the product passed in, ignoring the holder and position arguments.
        headerViewHolder.setTopView(mItem);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base fragment for this screen.
        return R.layout.recomment_fragment_swipe_refresh;
    }
}
