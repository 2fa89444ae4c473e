/*
 * Shows a paged list of allowance items under a header that summarises totals. A lazy start or
 * reload fetches page 1, pull-to-refresh fetches page 1, and load-more fetches the inherited page
 * counter. Every result goes through loadSuccess, which either appends to the shared item list
 * (load-more) or clears and refills it (first page), then notifies the adapter. Each non-null
 * response is also kept in a field so that the header holder can read the totals when the adapter
 * binds the header row. The adapter gets that row through the HeaderViewListener callbacks, which
 * must create the holder before binding it.
 */
package com.sh.wcc.view.allowance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.customer.AllowanceItem;
import com.sh.wcc.rest.model.customer.AllowanceResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.AllowanceAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class AllowanceFragment extends BaseRefreshFragment implements HeaderViewListener{
    /**
     * Backing list handed to the adapter in initRecyclerView; loadSuccess changes it in place, so
     * it must stay that same instance.
     */
    private List<AllowanceItem> allowanceItems;
    private AllowanceAdapter allowanceAdapter;
    /**
     * Latest non-null response, read by the header holder; null until the first response arrives.
     */
    private AllowanceResponse response;

    public static AllowanceFragment newInstance() {
        AllowanceFragment fragment = new AllowanceFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        // The list is created here, so the load methods require initRecyclerView to have run
        // first.
        allowanceItems = new ArrayList<>();
        UIKit.initMainHomeRecyclerViewDecoration(getRecyclerView(),getActivity(),1);
        allowanceAdapter=new AllowanceAdapter(getActivity(),allowanceItems);
        allowanceAdapter.setViewType(1);
        // Makes this fragment the header source, so the adapter calls onCreateHeaderView and
        // onBind for its header row.
        allowanceAdapter.setHeaderViewListener(this);
        getRecyclerView().setAdapter(allowanceAdapter);
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Reloads on every lazy start, even when items are already shown.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
    }



    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is inherited state; loadSuccess resets it to 1 on first-page loads, and here it is
        // passed through as it stands.
        loadData(page);
    }

    private void loadData(int pageInteger) {
        // Bound until DESTROY, so no callback touches the views after the fragment is destroyed.
        Api.getPapiService()
                .getAllowanceList(pageInteger, limit)
                .compose(XApi.<AllowanceResponse>getApiTransformer())
                .compose(XApi.<AllowanceResponse>getScheduler())
                .compose(this.<AllowanceResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<AllowanceResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(AllowanceResponse allowanceResponse) {
                        // A null response is dropped without stopping the loading state or
                        // changing the list.
                        if(allowanceResponse!=null){
                            stopLoading();
                        // Stored before loadSuccess, so the header rebind caused by
                        // notifyDataSetChanged reads the new totals.
                        response = allowanceResponse;
                        loadSuccess(allowanceResponse);
                        }
                    }
                });
    }

    /**
     * Merges one response into the list: a load-more result is appended, while a first-page result
     * replaces the list and resets page to 1.
     */
    private void loadSuccess(AllowanceResponse allowanceResponse) {
        List<AllowanceItem> allowanceItems=allowanceResponse.items;
        // On load-more the more-data flag is cleared first; an empty page only shows the "load
        // over" toast and appends nothing.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // 如果返回数据为空说明没有了
            if (allowanceItems == null || allowanceItems.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the "no allowance" message as an error state instead of
            // the list.
            if (allowanceItems == null || allowanceItems.isEmpty()) {
                RestError apiError=new RestError("暂无津贴");
                showError(apiError);
            } else {
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // The clear comes after the emptiness check, so old items are removed even when the
            // new first page is empty.
            this.allowanceItems.clear();
            page=1;
        }
        // 保存新获取的item到列表尾部
        if(allowanceItems!=null && allowanceItems.size()>0 ){
            this.allowanceItems.addAll(allowanceItems);
        }
        // The response's page data goes to the base class, which decides whether load-more stays
        // available.
        hasMorePage(allowanceAdapter, allowanceResponse.page);
        allowanceAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateHeaderView(ViewGroup parent,int viewType) {
        // Not attached to the parent, because the RecyclerView attaches the header itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allow_detail_top_view,parent,false);
        // Keeps a single holder in a field; onBind uses it instead of the holder it is passed.
        headerViewHolder = new HeaderViewHolder(view,getContext());
        return view;
    }

    /**
     * Null until onCreateHeaderView runs, so onBind depends on the adapter creating the header
     * before binding it.
     */
    HeaderViewHolder headerViewHolder = null;

    @Override
    public void onBind(RecyclerView.ViewHolder holder,int position) {
        headerViewHolder.initView();
    }


    /**
     * An inner class, so it reads the fragment's response field directly when it is bound.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMyPoint, tvDes,tvAllowProduct,tvAllowTax;
        private LinearLayout lvAllowanceRule;
        private Context mContext;

        public HeaderViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContext=context;
            tvMyPoint = itemView.findViewById(R.id.tvMyPoint);
            tvDes = itemView.findViewById(R.id.tvDes);
            tvAllowProduct=itemView.findViewById(R.id.tvAllowProduct);
            tvAllowTax=itemView.findViewById(R.id.tvAllowTax);
            lvAllowanceRule = itemView.findViewById(R.id.lvAllowanceRule);
            // Tapping the rules area opens a fixed rules page through BannerUrlDispatcher.
            lvAllowanceRule.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    BannerUrlDispatcher.dispatch(mContext,"https://ws.shop.example/site/post?id=290");
                }
            });
        }


        private void initView() {
            // With no response yet, the header keeps whatever text its layout holds.
            if (response!=null){
                //津贴总额
                tvMyPoint.setText(response.total+"");
                //总金额
                tvAllowProduct.setText("¥"+response.product_total);
                //税金总金额
                tvAllowTax.setText("¥"+response.tax_total);
                // tvDes shows the notice when there is an expiring amount. Otherwise it is
                // cleared.
                if (!TextUtils.isEmpty(response.expierd)){
                    String content="其中"+response.expierd+"津贴24小时内过期";
                    SpannableString notice = new SpannableString(content);
                    ForegroundColorSpan amountColor = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    // The span starts after the two-character prefix and ends at the first "津贴".
                    // With expierd "12.50", content is "其中12.50津贴24小时内过期", the span is 2 to 7, and
                    // only the amount "12.50" turns red.
                    notice.setSpan(amountColor, 2, content.indexOf("津贴"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDes.setText(notice);
                } else {
                    tvDes.setText("");
                }

            }
        }
    }

}
