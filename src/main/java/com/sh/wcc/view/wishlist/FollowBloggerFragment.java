/*
 * Lists followed bloggers page by page in a refreshable recycler. A header reports how many
 * bloggers are followed, and once paging runs out a footer grid shows popular bloggers from the
 * last response. reload, onRefresh and onLoadMore all go through loadData, whose success path
 * stores the response in mResponse and then merges its items into mProductItems, the list the
 * adapter shows. On a WishListActivity host the fragment hands items to the activity for its
 * delete action. An EventBus subscription, registered in onCreate and dropped in onDestroy,
 * reloads the list when a BloggerEventBus is posted.
 */
package com.sh.wcc.view.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.BloggerEventBus;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.rest.model.blog.BloggerSearchResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.FollowBloggerAdapter;
import com.sh.wcc.view.adapter.FooterViewListener;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowBloggerFragment extends BaseRefreshFragment {

    /**
     * Last successful response; the header and footer read total_count and popularItems from it.
     * It is assigned before loadSuccess, so a non-empty list implies it is set.
     */
    private BloggerSearchResponse mResponse;

    public FollowBloggerFragment() {

    }

    /**
     * Factory that gives the fragment an empty arguments Bundle.
     */
    public static FollowBloggerFragment newInstance() {
        FollowBloggerFragment instance = new FollowBloggerFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the subscriber does not stay registered after the
        // fragment is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * While true, pull-to-refresh is stopped without a request (see onRefresh); the value is also
     * pushed to the adapter.
     */
    public boolean isCheck;
    /**
     * Forwards the flag to the adapter and redraws only if the adapter already exists.
     */
    public void setisCheck(boolean isCheck) {
        this.isCheck = isCheck;
        if (mProductAdapter != null) {
            mProductAdapter.setCheck(isCheck);
            mProductAdapter.refreshRecyclerView();
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Passes the current list, which is empty until the first load finishes; loadData later
        // passes the page-1 items directly.
        showMainRightView(mProductItems);
    }

    private void showMainRightView(List<BloggerSearchItem> models) {
        if (getActivity() instanceof WishListActivity) {
            ((WishListActivity)getActivity()).showBloggerRightDelete(models);
        }
    }

    public FollowBloggerAdapter mProductAdapter;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<BloggerSearchItem> mProductItems = new ArrayList<>();

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.LikedProductList);

        UIKit.initRecyclerViewNoDecoration(getRecyclerView(), getActivity(), 1);
        // The adapter and its listeners are built only once; later calls reuse it but still start
        // a reload.
        if (mProductAdapter == null) {
            mProductAdapter = new FollowBloggerAdapter(getContext(), mProductItems);
            mProductAdapter.setOnItemClickListener(new FollowBloggerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BloggerSearchItem item, int position) {
                    toBloggerInfomation(item);
                }
            });
            mProductAdapter.setOnItemClickDeleteListener(new FollowBloggerAdapter.OnItemClickDeleteListener() {
                @Override
                public void onItemDeleteClick(BloggerSearchItem item, int position) {
                    // Hands the whole current list, not the clicked item, to the host activity.
                    if (getActivity() instanceof WishListActivity) {
                        ((WishListActivity) getActivity()).setDeleteBloggerValue(mProductItems);
                    }
                }
            });
            mProductAdapter.setViewType(1);
            mProductAdapter.setHeaderViewListener(headerViewListener);

            getRecyclerView().setAdapter(mProductAdapter);
        }
        // Every call starts a fresh page-1 load.
        reload();
    }


    HeaderViewHolder headerViewHolder;
    /**
     * Keeps the most recently created header holder in headerViewHolder; onBind updates that field
     * rather than the holder it receives.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wish_list_header, parent, false);
            headerViewHolder = new HeaderViewHolder(view);
            return view;
        }
        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            headerViewHolder.setHeaderText();
        }
    };

    @Override
    public void reload() {
        // Shows the loading state before page 1 is requested.
        startLoading();
        loadData(1);
    }

    private void loadData(final int page) {
        // The chain maps API errors and applies the scheduler, and it ends the subscription when
        // the fragment is destroyed, so no callback runs after DESTROY.
        Api.getWccService().getFollowBlogger(page, limit)
                .compose(XApi.<BloggerSearchResponse>getApiTransformer())
                .compose(XApi.<BloggerSearchResponse>getScheduler())
                .compose(this.<BloggerSearchResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BloggerSearchResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // With nothing listed yet, the base error state handles the failure. With
                        // items already shown, they stay visible and only a toast appears, while
                        // the refresh spinner and load-more flag are reset.
                        if (mProductItems.isEmpty()) {
                            stopLoading(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(BloggerSearchResponse response) {
                        super.onNext(response);
                        // Only the first page is forwarded to the host activity.
                        if (page == 1) {
                            showMainRightView(response.items);
                        }
                        mResponse = response;
                        loadSuccess(response);
                    }
                });
    }

    /**
     * In load-more mode an empty page marks the end. Otherwise this is a first-page or refresh
     * result, so the list is cleared and page reset to 1 before merging. Example: a refresh with 5
     * items and no further pages clears the list, adds 5, sets isNoMoreData and attaches the
     * footer.
     */
    private void loadSuccess(final BloggerSearchResponse response) {
        List<BloggerSearchItem> items = response.items;
        boolean isNoMoreData = false;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if(items== null || items.isEmpty()){
                isNoMoreData=true;
            }
        } else {
            stopLoading();
            if (items != null && !items.isEmpty()) {
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);

            // Clearing here, after the response arrives, keeps the old rows visible while a
            // refresh is in flight.
            mProductItems.clear();
            page = 1;
        }
        // hasMorePage gets the response's paging data to decide whether more pages exist; the
        // items are appended even on the last page.
        if (isNoMoreData == false) {
            boolean hasMorePage = hasMorePage(mProductAdapter, response.page);
            if (items != null) {
                mProductItems.addAll(items);
            }
            if (!hasMorePage) {
                isNoMoreData = true;
            }
        }
        // once the list is exhausted, show the popular bloggers footer
        if (isNoMoreData){
            // The footer stays attached until onRefresh removes it.
            mProductAdapter.setFooterViewListener(footerViewListener);
        }
        mProductAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // In check mode the spinner is stopped at once and no request is made.
        if (isCheck) {
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            loadData(1);
            // Detaches the footer right away; loadSuccess attaches it again if the refreshed list
            // has no further pages.
            mProductAdapter.setFooterViewListener(null);
        }
    }

    //提供给外面调用的方法，当确定删除成功后，刷新自己的数据
    public void onDeleteOkHttp() {
        // Shows the loading state and requests page 1 again, replacing the list contents.
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the page number held in the base class field, which loadSuccess resets to 1 on
        // a refresh result.
        loadData(page);
    }

    List<ProductItem> guess_you_like_items = new ArrayList<>();
    private FooterViewListener footerViewListener = new FooterViewListener() {
        @Override
        public RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_blogger_foot_view, parent, false);
            return new FooterViewHolder(view);
        }
        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateFooterView only returns FooterViewHolder.
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            footerViewHolder.title.setText("热门博主推荐");

            // Reads popularItems from the latest response; the footer is attached only from
            // loadSuccess, after mResponse is set.
            footerViewHolder.setSearchTopView(mResponse.popularItems);

        }
    };

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        GridLayout brand_gridLayout;
        private int mWidth;
        public FooterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            brand_gridLayout = (GridLayout) itemView.findViewById(R.id.brand_gridLayout);
            // Full screen width in pixels; each grid cell gets a quarter of it after both side
            // margins are subtracted.
            mWidth = getResources().getDisplayMetrics().widthPixels;
        }

        private void setSearchTopView(final List<BloggerSearchItem> items) {
            if (items != null && items.size() > 0) {

                int margin = getResources().getDimensionPixelSize(R.dimen.activity_padding);
                int text_width = (mWidth - 2 *margin) / 4;

                int max_row_count;
                // Ceiling division into rows of four: 8 items give 2 rows, and 10 items give 10 /
                // 4 + 1 = 3 rows.
                if(items.size() %4 ==0){
                    max_row_count = items.size() /4;
                }else{
                    max_row_count = items.size() /4 + 1;
                }

                brand_gridLayout.setVisibility(View.VISIBLE);
                // Clears cells from an earlier bind so repeated binds do not stack children.
                brand_gridLayout.removeAllViews();
                brand_gridLayout.setColumnCount(4);
                brand_gridLayout.setRowCount(max_row_count);
                for (int i = 0; i < max_row_count; i++) {
                    for (int j = 0; j <4; j++) {
                        int index = i * 4 + j;
                        // The last row may be partial. With 10 items, index 10 at i=2, j=2 exceeds
                        // 9, so the method returns and that row keeps two cells.
                        if(index > items.size() - 1){
                            return;
                        }
                        final BloggerSearchItem item = items.get(index);
                        // Inflated without a parent; the layout params are applied when the child
                        // is added below.
                        View child = LayoutInflater.from(getActivity()).inflate(R.layout.blogger_search_top_view, null);
                        ImageView header_url = (ImageView) child.findViewById(R.id.avatar);
                        TextView tv_blogger_name = (TextView) child.findViewById(R.id.tv_blogger_name);
                        TextView tv_blooger_show_num = (TextView) child.findViewById(R.id.tv_blooger_show_num);
                        tv_blooger_show_num.setText(item.blog_number + "晒物");
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toBloggerInfomation(item);
                            }
                        });
                        // Places the child explicitly at row i, column j.
                        GridLayout.Spec rowSpec = GridLayout.spec(i);
                        GridLayout.Spec columnSpec = GridLayout.spec(j);
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        // Example: with a 1080 px screen and a 32 px margin, each cell is (1080 -
                        // 64) / 4 = 254 px wide.
                        layoutParams.width = (mWidth-2 *margin) / 4;
                        layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                        layoutParams.setMargins(0, margin, 0, margin);
                        brand_gridLayout.addView(child, layoutParams);
                        GlideHelper.loadImage(header_url,item.avatar, R.drawable.buyer_header_default_bg);
                        tv_blogger_name.setText(item.name);

                    }
                }

            } else {
                // Hides the grid when the popular list is null or empty.
                brand_gridLayout.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(BloggerEventBus event) {
        // Any BloggerEventBus post triggers a full page-1 reload.
        reload();
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_follow_blogger;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.info);
            tv_follow_blogger = (TextView) itemView.findViewById(R.id.tv_follow_blogger);
        }

        public void setHeaderText() {
            // An empty list shows the no-follow message. Otherwise the count comes from the
            // server's total_count rather than the local list size, so it includes pages not
            // loaded yet.
            if (mProductItems.isEmpty()) {
                tv_title.setVisibility(View.VISIBLE);
                tv_follow_blogger.setVisibility(View.GONE);
                tv_title.setText(context.getResources().getString(R.string.no_follow_blogger));
            } else {
                tv_title.setVisibility(View.GONE);
                tv_follow_blogger.setVisibility(View.VISIBLE);
                tv_follow_blogger.setText("您关注了" + mResponse.page.total_count + "位博主");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void toBloggerInfomation(BloggerSearchItem item) {
        Intent intent = new Intent(getActivity(), BloggerInfomationActivity.class);
        // model_id is sent under the "customer_id" key and name under "nickname".
        intent.putExtra("customer_id", item.model_id);
        intent.putExtra("nickname", item.name);
        startActivity(intent);
    }



}
