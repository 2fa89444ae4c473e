/*
 * Shows a paged, pull-to-refresh vertical list of designer promotions for one category id, with
 * the first item of the first page pulled out into a large header banner. initRecyclerView builds
 * the adapter over the shared mPromotionItems list and then calls reload. reload, onRefresh and
 * onLoadMore all go through loadData, whose successful responses reach loadSuccess, which decides
 * whether to replace or append rows and records the header item in mPromotion. The header listener
 * reads mPromotion and mPromotionItems whenever the adapter binds the header, and tapping a row or
 * the header image passes that item's permalink to BannerUrlDispatcher.
 */
package com.sh.wcc.view.main.tab.category;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.DesignerNewAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class DesignerFragment extends BaseRefreshFragment {

    /**
     * Argument key under which newInstance stores the category id that onCreate reads back.
     */
    public static final String CATEGORY_ID = "category_id";

    private DesignerNewAdapter mAdapter;
    /**
     * Header item taken from page 1; null when page 1 came back empty, in which case setTopView
     * leaves the header views untouched.
     */
    private PromotionItem mPromotion;
    /**
     * Category id sent with every list request; stays 0 when the fragment has no arguments.
     */
    private int mCategoryId;
    /**
     * Assigned only when the adapter creates the header view; onBind dereferences it, so it
     * depends on onCreateHeaderView having run first.
     */
    private HeaderViewHolder headerViewHolder=null;
    /**
     * Backing list shared with the adapter by reference, so loadSuccess changes it in place and
     * then asks the adapter to refresh rather than handing over a new list.
     */
    private List<PromotionItem> mPromotionItems;
    public static DesignerFragment newInstance(int category_id) {
        Bundle arguments = new Bundle();
        arguments.putInt(CATEGORY_ID, category_id);
        DesignerFragment fragment = new DesignerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(CATEGORY_ID);
        }
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        mPromotionItems = new ArrayList<>();
        mAdapter = new DesignerNewAdapter(getActivity(), mPromotionItems);
        mAdapter.setOnItemClickListener(new DesignerNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PromotionItem promotionItem,int position) {
                BannerUrlDispatcher.dispatch(
                        getActivity(), promotionItem.permalink);
            }
        });

        getRecyclerView().setAdapter(mAdapter);
        // Runs after the adapter is attached, so loadSuccess refreshes a list that is already
        // wired to the RecyclerView.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1, limit);
    }

    private void loadData(final int targetPage, int limit) {

        // The request is bound to the fragment's DESTROY event, so a response arriving after
        // destruction is not delivered to these callbacks.
        Api.getService().getDesignerList(mCategoryId, targetPage, limit)
                .compose(XApi.<PromotionResponse>getApiTransformer())
                .compose(XApi.<PromotionResponse>getScheduler())
                .compose(this.<PromotionResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<PromotionResponse>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        // With nothing on screen, the failure replaces the content with the error
                        // state; with items already shown they are kept, only a toast appears, the
                        // refresh spinner stops and further paging is switched off.
                        if (mPromotionItems.isEmpty()) {
                            stopLoading(ex);
                        } else {
                            Utils.showToast(getActivity(), ex.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(final PromotionResponse promotionResponse) {
                        loadSuccess(promotionResponse.items,promotionResponse.page,targetPage);
                    }
                });
    }
 public void loadSuccess(List<PromotionItem>dataList,PageItem page,final int targetPage){
     // The first item of the first page is shown as the header banner
     if(targetPage==1){
         mPromotion = null;
     }
     if(targetPage==1&&dataList!=null && dataList.size()>0){
         mPromotion = dataList.get(0);
         // Removes the header item from the response list itself so it is not also shown as a
         // normal row; for example, five items give one header and four rows.
         dataList.remove(0);
         mAdapter.setViewType(1);
         mAdapter.setHeaderViewListener(headerViewListener);
     }
     // A load-more reply appends to the current rows; a first load or refresh clears them and
     // resets the page counter to 1 before adding.
     if (getRecyclerView().isLoadMoreData()) {
         getRecyclerView().setIsMoreData(false);
         if (dataList == null || dataList.isEmpty()) {
             Utils.showToast(getActivity(), getString(R.string.loading_load_over));
         }
     }else {
         // The empty state appears only when there are no rows and no header; a page 1 holding a
         // single item still shows, since that item becomes the header.
         if ((dataList == null || dataList.isEmpty())&&mPromotion==null) {
             stopLoading(new ApiException(getString(R.string.loading_empty_data)));
         }else{
             stopLoading();
             getSwipeRefreshLayout().setVisibility(View.VISIBLE);
         }
         getSwipeRefreshLayout().setRefreshing(false);
         mPromotionItems.clear();
         this.page = 1;
     }
     hasMorePage(mAdapter, page);
     if (dataList != null) {
         mPromotionItems.addAll(dataList);
     }
     mAdapter.refreshRecyclerView();
 }
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Asks for the page held in the inherited page counter, which the refresh path resets to 1
        // in loadSuccess.
        loadData(page, limit);
    }


    private HeaderViewListener headerViewListener =new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            final View header=LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_top_view,parent,false);
            headerViewHolder=new HeaderViewHolder(header,DesignerFragment.this.getActivity());
            return header;
        }
        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
         // The section title row is hidden when there are no rows below the header and shown
         // otherwise.
         if(mPromotionItems.isEmpty()){
             headerViewHolder.title_layout.setVisibility(View.GONE);
         }else{
             headerViewHolder.title.setText("设计师");
             headerViewHolder.title_layout.setVisibility(View.VISIBLE);
         }
         headerViewHolder.setTopView(mPromotion);
        }
    };


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView iv_designer_top;
        private View title_layout;
        private TextView title;
        private TextView tv_designer_top_name;
        private TextView tv_designer_top_content;
        private int mWidth;
        public HeaderViewHolder(View itemView,Context context) {
            super(itemView);
            mContext=context;
            mWidth=mContext.getResources().getDisplayMetrics().widthPixels;
            iv_designer_top=(ImageView) itemView.findViewById(R.id.iv_designer_top);
            // The image spans the full screen width with a fixed 360:469 aspect ratio; on a
            // 1080-pixel-wide screen the height is 1080*469/360 = 1407 pixels.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth,(int)(mWidth*469/360f));
            iv_designer_top.setLayoutParams(lp);
            title_layout=itemView.findViewById(R.id.title_layout);
            title=(TextView) itemView.findViewById(R.id.title);
            tv_designer_top_name=(TextView) itemView.findViewById(R.id.tv_designer_top_name);
            tv_designer_top_content=(TextView) itemView.findViewById(R.id.tv_designer_top_content);
        }
        /**
         * A null item leaves the image, its click listener and the texts as they were.
         */
        public void setTopView(final PromotionItem item){
            if(item!=null){
                GlideHelper.loadImage(iv_designer_top, item.big_image, R.drawable.img_product_card_placeholder);
                iv_designer_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BannerUrlDispatcher.dispatch(
                                mContext, item.permalink);
                    }
                });
                tv_designer_top_name.setText(item.name);
                tv_designer_top_content.setText(item.desc);
            }
        }
    }
}
