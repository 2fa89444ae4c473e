/*
 * Shows a paged list of star topics in a refreshable RecyclerView, optionally topped by a header
 * of popular topics. initRecyclerView attaches one StarStyleAdapter bound to mTopicItems and calls
 * reload, which shows the loading state and fetches page 1; onRefresh fetches page 1 again and
 * onLoadMore fetches the inherited page counter. Only a page-1 response can install the header:
 * its popularItems are stored and, when non-empty, headerViewListener is handed to the adapter,
 * whose onBind fills HeaderViewHolder with two section titles around one row per popular topic.
 * loadSuccess merges every response into mTopicItems and then refreshes the adapter.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.rest.model.star.StarTopicResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.StarStyleAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 星附体首页
 */
public class StarTopicFragment extends BaseRefreshFragment {
    /**
     * Shared with the adapter by reference; loadSuccess changes it in place with clear and addAll
     * and then refreshes, so it must not be reassigned to a new list.
     */
    private List<StarTopicItem> mTopicItems = new ArrayList<>();
    private StarStyleAdapter mStarStyleAdapter;
    // 头部主题
    private List<StarTopicItem> popularItems;
    /**
     * Rank badges for the first three popular topics; setItemView indexes this array only for
     * positions 0 to 2, so a fourth or later topic gets no badge.
     */
    private int[] topImg = new int[]{R.drawable.topic_img_01, R.drawable.topic_img_02, R.drawable.topic_img_03};
    /**
     * Set in onCreateHeaderView; onBind uses this field instead of its holder argument, so binding
     * depends on the header view having been created first.
     */
    private HeaderViewHolder headerViewHolder = null;
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_topic_top_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view, getActivity());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // Every bind rebuilds all three header sections; addOneView and addTopContent remove
            // old children first, so rebinding does not stack duplicate views.
            String hotTitle = WccConfigDispatcher.getWccString(getActivity(), "Hot Star Topics");
            String newTitle = WccConfigDispatcher.getWccString(getActivity(), "New Star Topics");
            headerViewHolder.addOneView(headerViewHolder.lv_top_one_view, hotTitle);
            headerViewHolder.addTopContent(popularItems, headerViewHolder.lv_star_topic_top_content_view);
            headerViewHolder.addOneView(headerViewHolder.lv_top_two_view, newTitle);
        }
    };

    public static StarTopicFragment newInstance() {
        StarTopicFragment frg = new StarTopicFragment();
        // An empty Bundle is attached; this fragment reads no arguments.
        frg.setArguments(new Bundle());
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewNoDecoration(getRecyclerView(), getActivity(), 1);
        // The adapter is created and attached once, keeping it tied to mTopicItems if this
        // method runs again.
        if (mStarStyleAdapter == null) {
            mStarStyleAdapter = new StarStyleAdapter(getActivity(), mTopicItems);
            getRecyclerView().setAdapter(mStarStyleAdapter);
        }
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
    }

    /**
     * page is final so the subscriber can tell a first-page response, which alone may set the
     * header, from a later page.
     */
    private void loadData(final int page) {
        Api.getWccService()
                .getStarTopic(page, limit)
                .compose(XApi.<StarTopicResponse>getApiTransformer())
                .compose(XApi.<StarTopicResponse>getScheduler())
                .compose(this.<StarTopicResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<StarTopicResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(StarTopicResponse response) {
                        super.onNext(response);
                        // Later pages leave popularItems as page 1 set it, so the header never
                        // changes while paging.
                        if (page == 1) {
                            popularItems = response.popularItems;
                            // The adapter gets view type 1 and the header listener only when
                            // popular topics exist; with none, the header is not installed.
                            if (popularItems != null && !popularItems.isEmpty()) {
                                mStarStyleAdapter.setViewType(1);
                                mStarStyleAdapter.setHeaderViewListener(headerViewListener);
                            }
                        }
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(StarTopicResponse response) {
        List<StarTopicItem> items = response.items;
        // A load-more response turns the load-more flag off and, when empty, only shows the "load
        // over" toast, keeping the existing items.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // Any other response replaces the list: an empty one shows the empty-data error, a
            // non-empty one ends loading and shows the list, and either way refreshing stops and
            // the old items are cleared.
            if (items == null || items.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mTopicItems.clear();
            // Resets the inherited page counter that onLoadMore passes to loadData.
            page = 1;
        }
        hasMorePage(mStarStyleAdapter, response.page);
        // A null items list is treated like an empty page, so nothing is added.
        if (items != null) {
            mTopicItems.addAll(items);
        }
        mStarStyleAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 1, so the header data is fetched again too.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests whatever page the inherited counter holds; loadSuccess sets it back to 1 on
        // every response that is not a load-more.
        loadData(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Inner (non-static) class so its rows can use the fragment's topImg and getContext; it caches
     * the screen width to size each cover image.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private int mWidth;
        private LinearLayout lv_top_one_view, lv_top_two_view;
        private LinearLayout lv_star_topic_top_content_view;

        public HeaderViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            // Width in pixels of the whole display, used as the cover width in setItemView.
            this.mWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
            lv_top_one_view = (LinearLayout) itemView.findViewById(R.id.lv_top_one_view);
            lv_top_two_view = (LinearLayout) itemView.findViewById(R.id.lv_top_two_view);
            lv_star_topic_top_content_view = (LinearLayout) itemView.findViewById(R.id.lv_star_topic_top_content_view);
        }

        private void addOneView(LinearLayout onelayout, String titleText) {
            // Clears the container first so a rebind replaces the title instead of adding a second
            // one.
            onelayout.removeAllViews();
            // With a null root, the inflated view's own layout_ attributes are not applied;
            // addView gives it the container's default layout params.
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_main_home_title, null);
            TextView title = (TextView) view1.findViewById(R.id.title);
            title.setText(titleText);
            onelayout.addView(view1);
        }

        /**
         * Adds one row per popular topic in list order; a null or empty list leaves the container
         * empty.
         */
        private void addTopContent(final List<StarTopicItem> starTopicItems, LinearLayout lv_star_topic_top_content_view) {
            lv_star_topic_top_content_view.removeAllViews();
            if (starTopicItems != null && starTopicItems.size() > 0) {
                for (int i = 0; i < starTopicItems.size(); i++) {
                    setItemView(starTopicItems, lv_star_topic_top_content_view, i);
                }
            }
        }

        private void setItemView(final List<StarTopicItem> starTopicItems, LinearLayout lv_star_topic_top_content_view, int index) {
            final StarTopicItem starTopicItem = starTopicItems.get(index);
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.star_topic_item_view, null);
            ImageView iv_topic_item_bg = (ImageView) view.findViewById(R.id.iv_topic_item_bg);
            ImageView iv_top_img = (ImageView) view.findViewById(R.id.iv_top_img);
            TextView tv_star_content = (TextView) view.findViewById(R.id.tv_star_content);
            ImageView iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
            TextView product_name = (TextView) view.findViewById(R.id.product_name);
            TextView product_content = (TextView) view.findViewById(R.id.product_content);
            TextView product_price = (TextView) view.findViewById(R.id.product_price);
            TextView base_price = (TextView) view.findViewById(R.id.base_price);
            // Adds strike-through to the original price while keeping the view's other paint
            // flags.
            base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            RelativeLayout rl_product_view = (RelativeLayout) view.findViewById(R.id.rl_product_view);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_topic_item_bg.getLayoutParams();
            params.width = mWidth;
            // The cover fills the screen width at a 0.48 aspect ratio; e.g. 1080 px wide gives
            // (int) 518.4 = 518 px high.
            params.height = (int) (0.48f * mWidth);
            GlideHelper.loadBannerImage(iv_topic_item_bg, starTopicItem.cover);

            iv_top_img.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 show the matching topImg badge; any later position hides the
            // badge area with GONE.
            switch (index) {
                case 0:
                case 1:
                case 2:
                    iv_top_img.setVisibility(View.VISIBLE);
                    iv_top_img.setImageResource(topImg[index]);
                    break;
                default:
                    iv_top_img.setVisibility(View.GONE);

                    break;
            }
            tv_star_content.setText(starTopicItem.short_content);
            // Tapping the cover opens StarTopicDetailActivity with the topic's model_id and title
            // as extras.
            iv_topic_item_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StarTopicDetailActivity.class);
                    intent.putExtra("PARAM_CONTENT_ID", starTopicItem.model_id);
                    intent.putExtra("PARAM_TITLE", starTopicItem.title);
                    HeaderViewHolder.this.mContext.startActivity(intent);
                }
            });
            // Only the first product in goods is shown; a topic with no goods hides the whole
            // product area.
            if (starTopicItem.goods != null && starTopicItem.goods.size() > 0) {
                final ProductItem productItem = starTopicItem.goods.get(0);
                GlideHelper.loadProductImage(iv_product_img, productItem.image_url);
                product_name.setText(productItem.brand_name);
                product_content.setText(productItem.name);
                product_price.setText(productItem.formatted_final_price);
                base_price.setText(productItem.formatted_price);
                // When price equals final price there is no discount, so the struck-through base
                // price is hidden.
                if (productItem.price == productItem.final_price) {
                    base_price.setVisibility(View.GONE);
                } else {
                    base_price.setVisibility(View.VISIBLE);
                }
                rl_product_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailActivity.start(HeaderViewHolder.this.mContext, productItem, "");
                    }
                });
            } else {
                rl_product_view.setVisibility(View.GONE);
            }
            // The finished row is appended, so rows appear in the same order as the list.
            lv_star_topic_top_content_view.addView(view);
        }

    }

}
