/*
 * Loads one customer's show items page by page into a two-column staggered grid, which may be
 * topped by a header with the customer's avatar, nickname and signature. Every request goes
 * through loadData. The first non-null response is kept for the header and handed to the hosting
 * BuyerInfomationActivity. Each response then goes to loadSuccess, which replaces the list on a
 * first load or refresh and appends to it on load-more, choosing by the recycler view's load-more
 * flag. buyerItems is the list the adapter shows, so it is changed in place and never reassigned
 * once created. Scroll deltas go to the host activity to fade its toolbar.
 */
package com.sh.wcc.view.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.buyer.BuyerInformationResponse;
import com.sh.wcc.rest.model.buyer.BuyerItem;
import com.sh.wcc.rest.model.buyer.Customer;
import com.sh.wcc.view.BaseStaggeredRefreshFragment;
import com.sh.wcc.view.adapter.BuyersShowAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.widget.StaggeredItemDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BuyerInformationFragment extends BaseStaggeredRefreshFragment {


    public static final String CUSTOMERID = "customer_id";
    public static final String IS_SHOW_TOP = "isshowtop";
    /**
     * Backing list shared with the adapter; it is created together with the adapter in
     * initRecyclerView.
     */
    private List<BuyerItem> buyerItems;
    private BuyersShowAdapter buyersShowAdapter;
    private String mCustomerId;
    /**
     * Holds only the first non-null response; later pages do not overwrite it, and the header
     * binds its customer.
     */
    private BuyerInformationResponse buyerInformationResponse;
    //是否显示头布局信息
    private boolean mShowTop;

    /**
     * The customerId argument is stored under CUSTOMERID and sent as the customer id in every list
     * request.
     */
    public static BuyerInformationFragment newInstance(String customerId, boolean isShowTop) {
        // Both values travel as arguments so they survive fragment recreation, and onCreate reads
        // them back.
        BuyerInformationFragment fragment = new BuyerInformationFragment();
        Bundle args = new Bundle();
        args.putString(CUSTOMERID, customerId);
        args.putBoolean(IS_SHOW_TOP, isShowTop);
        fragment.setArguments(args);
        return fragment;
    }

    public BuyerInformationResponse getBuyerInformationResponse() {
        return buyerInformationResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays null and the header flag stays false.
        if (getArguments() != null) {
            mCustomerId = getArguments().getString(CUSTOMERID);
            mShowTop = getArguments().getBoolean(IS_SHOW_TOP, false);

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buyershow;
    }

    @Override
    public void initRecyclerView() {
        // Two vertical columns of staggered cells.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(staggeredGridLayoutManager);
        int item_horizontal_spacing = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
        StaggeredItemDecoration decoration = new StaggeredItemDecoration(item_horizontal_spacing);
        //是否设置头部header
        if (mShowTop) {
            decoration.setHasHead(true);
        }
        getRecyclerView().addItemDecoration(decoration);
        getRecyclerView().setHasFixedSize(true);
        // The adapter and its list are built once and reused when the view is recreated, so items
        // already loaded stay in place.
        if (buyersShowAdapter == null) {
            buyerItems = new ArrayList<>();
            buyersShowAdapter = new BuyersShowAdapter(getActivity(), buyerItems);
            buyersShowAdapter.setOnItemClickListener(new BuyersShowAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(BuyerItem item, int position) {
                    //显示秀详情
                    Intent intent = new Intent(getActivity(), BuyerShowDetailActivity.class);
                    intent.putExtra("review_item", item);
                    intent.putExtra("review_id", item.review_id);
                    startActivity(intent);
                }

            });
        }
        getRecyclerView().setAdapter(buyersShowAdapter);
        // Toolbar fading applies only inside BuyerInfomationActivity; other hosts get no scroll
        // listener.
        if (getActivity() instanceof BuyerInfomationActivity) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BuyerInfomationActivity buyerInfomationActivity = (BuyerInfomationActivity) getActivity();
                    buyerInfomationActivity.setSystemBarAlpha(dy);
                }
            });
        }
    }


    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Fetches only while nothing has been loaded, so coming back to the fragment does not
        // fetch again.
        if (buyerItems == null || buyerItems.isEmpty()) {
            reload();
        }
    }

    @Override
    public void reload() {
        // Shows the full loading state, then fetches page 1.
        startLoading();
        loadData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh starts again from page 1, and loadSuccess then replaces the rows instead
        // of appending.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Fetches the page held in the inherited page field.
        loadData(page);
    }

    /**
     * The page parameter shadows the inherited field. The subscription ends at DESTROY, so replies
     * after that are dropped.
     */
    private void loadData(final int page) {
        Api.getPapiService().getBuyersInformationList(page, limit, mCustomerId)
                .compose(XApi.<BuyerInformationResponse>getApiTransformer())
                .compose(XApi.<BuyerInformationResponse>getScheduler())
                .compose(this.<BuyerInformationResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BuyerInformationResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(BuyerInformationResponse result) {
                        // A null body is dropped without changing the loading state.
                        if (result == null) return;
                        // Only the first response sets up the header and informs the host, so
                        // later pages cannot reset the adapter.
                        if (buyerInformationResponse == null) {
                            buyerInformationResponse = result;
                            setSignData();
                            if (getActivity() instanceof BuyerInfomationActivity) {
                                BuyerInfomationActivity buyerInfomationActivity = (BuyerInfomationActivity) getActivity();
                                // Gives the activity the customer it needs for sharing.
                                buyerInfomationActivity.setCustomer(result.customer);
                            }
                        }
                        dismissProgress();
                        loadSuccess(result);

                    }
                });
    }

    /**
     * lastPosition and hadFooter are captured before the list changes, so the notify calls below
     * can target the right rows.
     */
    private void loadSuccess(BuyerInformationResponse data) {
        int lastPosition = buyerItems.size();
        boolean hadFooter = buyersShowAdapter.isUseFooter();
        boolean isRefresh = true;
        List<BuyerItem> buyerItemList = data.items;
        if (getRecyclerView().isLoadMoreData()) {
            isRefresh = false;
            getRecyclerView().setIsMoreData(false);
            // An empty extra page means the end has been reached; a toast says so and the list
            // stays as it is.
            if (buyerItemList == null || buyerItemList.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page swaps in the empty-state view with its button in place of the
            // list.
            if (buyerItemList == null || buyerItemList.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
                showErrorToMainBtn(getActivity(), getActivity().getResources().getString(R.string.no_orders),
                        getActivity().getResources().getString(R.string.start_app),
                        R.drawable.no_buyer);
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            // A refresh restarts paging and clears the old rows before the new ones are added.
            page = 1;
            getSwipeRefreshLayout().setRefreshing(false);
            buyerItems.clear();
        }
        if (buyerItemList != null && buyerItemList.size() > 0) {
            buyerItems.addAll(buyerItemList);
        }
        /**
         * 判断是否有下页数据
         */
        hasMorePage(buyersShowAdapter, data.page);
        /**
         * 操作数据
         */
        if (isRefresh) {
            // Full redraw, since every row may have changed on a refresh.
            buyersShowAdapter.refreshRecyclerView();
        } else {
            // New rows start after the old ones, shifted by one when a header sits at position 0;
            // e.g. 20 old items, a header and 10 new items notify positions 21 to 30.
            buyersShowAdapter.notifyItemRangeInserted(lastPosition + (mShowTop ? 1 : 0), buyerItemList == null ? 0 : buyerItemList.size());
            // The last page drops the loading footer, which now sits after the new rows.
            if (hadFooter && !buyersShowAdapter.isUseFooter()) {
                // The footer's old position; with 30 items and a header it was at 31.
                buyersShowAdapter.notifyItemRemoved(buyerItems.size() + (mShowTop ? 1 : 0));
            }
        }
    }

    /**
     * Supplies the header row. It is set on the adapter only in setSignData, after the first
     * response is stored, so onBind can read its customer.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyer_information_header_view, parent, false);
            // The holder created here is kept, and onBind fills this stored holder rather than the
            // one it is passed.
            headerViewHolder = new HeaderViewHolder(view, getContext());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
           headerViewHolder.bindTagHeadInformation(buyerInformationResponse.customer);
        }
    };
    HeaderViewHolder headerViewHolder;

    /**
     * Picks the adapter's view type from mShowTop (1 with the header, 0 without) and sets the
     * adapter on the list again.
     */
    private void setSignData() {
        if (mShowTop) {
            buyersShowAdapter.setViewType(1);
        } else {
            buyersShowAdapter.setViewType(0);
        }
        buyersShowAdapter.setHeaderViewListener(headerViewListener);
        getRecyclerView().setAdapter(buyersShowAdapter);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_buyer_bg_view, avatar;
        private TextView tv_my_name,personalized_signature;
        private Context mContext;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            img_buyer_bg_view = (ImageView) itemView.findViewById(R.id.img_buyer_bg_view);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_my_name = (TextView) itemView.findViewById(R.id.tv_my_name);
            personalized_signature = (TextView) itemView.findViewById(R.id.personalized_signature);
        }

        /**
         * A null customer leaves the header untouched. One avatar URL feeds both the blurred
         * background (radius 15) and the avatar; with no avatar, neither image is loaded. An empty
         * signature shows placeholder text.
         */
        public void bindTagHeadInformation(Customer customer) {
            if (customer == null) return;
            if (!TextUtils.isEmpty(customer.avatar)) {
                GlideHelper.loadImage(img_buyer_bg_view, customer.avatar, R.drawable.buyer_infor_default_bg, new BlurTransformation(getActivity(), 15));
                GlideHelper.loadImage(avatar, customer.avatar, R.drawable.ic_default_user_head);
            }

            tv_my_name.setText(customer.nickname);
            String signature=customer.personalized_signature;
            if (TextUtils.isEmpty(signature)) {
                personalized_signature.setText( "还没有任何文字...");
            }else{
                personalized_signature.setText(signature);
            }
        }
    }

}
