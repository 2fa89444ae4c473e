/*
 * Shows a list of bloggers with an optional header grid of popular bloggers; both come from one
 * service response that is cached in Realm. initRecyclerView builds the adapter once and then
 * calls reload. reload shows the cached response at once or loads it from the network, and
 * onRefresh always loads from the network. Before loadSuccess fills mBloggerItems, reload and
 * onNext store the response in mBloggerSearchResponse and switch the adapter into header mode, so
 * the header listener can read popularItems when it binds. Tapping a list row or a header cell
 * opens the blogger detail screen.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.rest.model.blog.BloggerSearchResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BloggerSearchAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BloggerSearchFragment extends BaseRefreshFragment {

    private List<BloggerSearchItem> mBloggerItems = new ArrayList<>();
    private BloggerSearchAdapter mBloggerSearchAdapter;
    private BloggerSearchResponse mBloggerSearchResponse;
    /**
     * Set by the header listener when the adapter creates the header view and reused on every
     * bind. It stays null until that happens.
     */
    private HeaderViewHolder headerViewHolder = null;


    /**
     * Attached to the adapter only once a response is known, because onBind reads popularItems
     * from mBloggerSearchResponse.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_search_header_view, parent,
                    false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // Rebuilds the whole grid on every bind from the latest response's popular items.
            headerViewHolder.setSearchTopView(mBloggerSearchResponse.popularItems);
        }
    };

    private Realm mRealm;

    public BloggerSearchFragment() {
        mRealm = Realm.getDefaultInstance();
    }

    public static BloggerSearchFragment newInstance() {
        BloggerSearchFragment fragment = new BloggerSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.BloggerList);
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewNoDecoration(getRecyclerView(), getActivity(), LinearLayoutManager.VERTICAL);


        // The null check keeps a single adapter over mBloggerItems if initRecyclerView runs again,
        // so the list and the click listener are not recreated. reload still runs every time.
        if (null == mBloggerSearchAdapter) {
            mBloggerSearchAdapter = new BloggerSearchAdapter(getActivity(), mBloggerItems);
            mBloggerSearchAdapter.setOnItemClickListener(new BloggerSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BloggerSearchItem bloggerSearchItem, int postion) {
                    toBloggerInfomation(bloggerSearchItem);
                }
            });
            getRecyclerView().setAdapter(mBloggerSearchAdapter);
        }

        reload();
    }


    @Override
    public void reload() {
        // A cached response becomes the header source and is shown right away. onReload from the
        // base fragment then runs 200 ms later.
        BloggerSearchResponse cache = CacheResponse.get(mRealm, BloggerSearchResponse.class, CacheEnum.BLOGGER_SEARCH.getValue());
        if (cache != null) {
            mBloggerSearchResponse = cache;
            mBloggerSearchAdapter.setViewType(1); //显示头部
            mBloggerSearchAdapter.setHeaderViewListener(headerViewListener);
            loadSuccess(cache);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            startLoading();
            loadData();
        }
    }

    private void loadData() {

        // The request takes no page number, and the stream is bound to the DESTROY event so its
        // callbacks end with the fragment.
        Api.getWccService().getBloggerSearch()
                .compose(XApi.<BloggerSearchResponse>getApiTransformer())
                .compose(XApi.<BloggerSearchResponse>getScheduler())
                .compose(this.<BloggerSearchResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BloggerSearchResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        if (mBloggerItems.isEmpty()) {
                            // 数据为空时显示， 显示错误view
                            stopLoading(e);
                        } else {
                            // When data is already showing, a failure keeps the list, shows a
                            // toast and stops the refresh spinner.
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BloggerSearchResponse response) {
                        super.onNext(response);
                        mBloggerSearchResponse = response;
                        if (null != mBloggerSearchResponse) {
                            mBloggerSearchAdapter.setViewType(1); //显示头部
                            mBloggerSearchAdapter.setHeaderViewListener(headerViewListener);
                        }
                        // page is the inherited field, which loadSuccess resets to 1 on fresh
                        // loads. While it is 1, each response replaces the cached copy that reload
                        // reads.
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.BLOGGER_SEARCH.getValue(), response);
                        }
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(BloggerSearchResponse response) {

        List<BloggerSearchItem> items = response.items;

        // A load-more reply only clears the load-more state, and shows a toast when empty. A fresh
        // reply shows the data or the empty error, clears mBloggerItems and resets page before the
        // new items are added.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                // 提示数据加载完成
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }

        } else {
            if (items != null && !items.isEmpty()) {
                // 有数据
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mBloggerItems.clear();
            page = 1;
        }

        // A null list adds nothing, so after a fresh load with null items mBloggerItems stays
        // empty behind the error view.
        if (items != null) {
            mBloggerItems.addAll(items);
        }

        mBloggerSearchAdapter.refreshRecyclerView(); // 做了添加 页眉的时候

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    /**
     * 跳去博主详情页
     *
     * @param bloggerSearchItem
     */
    private void toBloggerInfomation(BloggerSearchItem bloggerSearchItem) {
        Intent intent = new Intent(getActivity(), BloggerInfomationActivity.class);
        intent.putExtra("customer_id", bloggerSearchItem.model_id);
        intent.putExtra("nickname", bloggerSearchItem.name);
        startActivity(intent);
    }

    /**
     * Lays out popular bloggers in a four-column GridLayout sized from the screen width, which the
     * constructor reads once.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private GridLayout brand_gridLayout;
        private int mWidth;

        public HeaderViewHolder(View itemView, Context c) {
            super(itemView);
            mContext = c;

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            mWidth = dm.widthPixels;
            brand_gridLayout = (GridLayout) itemView.findViewById(R.id.brand_gridLayout);
        }

        private void setSearchTopView(List<BloggerSearchItem> bloggerSearchTopItems) {

            if (null != bloggerSearchTopItems && bloggerSearchTopItems.size() > 0) {
                int padding = mContext.getResources().getDimensionPixelSize(com.sh.wcc.R.dimen.activity_padding);
                // Example: with a 1080 px width and 30 px padding, (1080 - 60) / 4 = 255 px per
                // cell. Each cell's layout params below get the same width.
                int itemWidth = (mWidth - 2 * padding) / 4;
                int rowCount;
                // Rounds the row count up: 8 items give 2 rows, and 10 items give 10 / 4 + 1 = 3
                // rows.
                if ((bloggerSearchTopItems.size() % 4) == 0) {
                    rowCount = bloggerSearchTopItems.size() / 4;
                } else {
                    rowCount = bloggerSearchTopItems.size() / 4 + 1;
                }
                brand_gridLayout.setVisibility(View.VISIBLE);
                // Old cells are removed first because the grid is rebuilt on every bind and would
                // otherwise collect duplicates.
                brand_gridLayout.removeAllViews();
                brand_gridLayout.setColumnCount(4);
                brand_gridLayout.setRowCount(rowCount);
                for (int i = 0; i < rowCount; i++) {
                    for (int ii = 0; ii < 4; ii++) {
                        int position = i * 4 + ii;
                        // Ends the last, partly filled row. With 10 items, row 2 places positions
                        // 8 and 9 and breaks at column 2.
                        if (position > bloggerSearchTopItems.size() - 1) {
                            break;
                        }
                        final BloggerSearchItem item = bloggerSearchTopItems.get(position);

                        View item_header_view = LayoutInflater.from(mContext).inflate(R.layout.blogger_search_top_view, null);

                        ImageView blogger_header_img = (ImageView) item_header_view.findViewById(R.id.avatar);
                        TextView tv_blogger_name = (TextView) item_header_view.findViewById(R.id.tv_blogger_name);
                        TextView tv_blooger_show_num = (TextView) item_header_view.findViewById(R.id.tv_blooger_show_num);
                        tv_blooger_show_num.setText(item.blog_number + "晒物");
                        // Each cell captures its own final item, so a tap opens the detail screen
                        // for that blogger.
                        item_header_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toBloggerInfomation(item);

                            }
                        });
                        // Explicit row and column specs put the cell at (i, ii) instead of relying
                        // on the order cells are added.
                        GridLayout.Spec rowSpec = GridLayout.spec(i);
                        GridLayout.Spec colSpec = GridLayout.spec(ii);
                        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams(rowSpec, colSpec);
                        gridParam.width = (mWidth - 2 * padding) / 4;
                        gridParam.setGravity(Gravity.CENTER_HORIZONTAL);
                        // 这里可以更改控件间距
                        gridParam.setMargins(0, padding, 0, padding);
                        brand_gridLayout.addView(item_header_view, gridParam);
                        GlideHelper.loadImage(blogger_header_img, item.avatar, R.drawable.buyer_header_default_bg);
                        tv_blogger_name.setText(item.name);
                    }
                }
            } else {
                // A null or empty popular list hides only the grid; the header view itself stays
                // in the adapter.
                brand_gridLayout.setVisibility(View.GONE);
            }
        }
    }
}
