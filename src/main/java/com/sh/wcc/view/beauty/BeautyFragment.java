/*
 * Shows a pull-to-refresh, paged list of config groups for one label, with a header row whose form
 * depends on the host activity's base URL. onCreate reads the label and picks the header mode, and
 * initRecyclerView builds the adapter and starts the first load. The presenter answers through
 * loadSuccess or loadFail, which merge results into items and refresh the adapter. The header
 * holder is created by the listener and kept in a field shared with onBind, so creation must come
 * before binding. In beauty mode the header is a three-column grid of configured links; otherwise
 * it is one entry that opens AllProductActivity.
 */
package com.sh.wcc.view.beauty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PBeauty;
import com.sh.wcc.rest.model.discovery.DiscoveryReponse;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.MainDiscoveryAdapter;
import com.sh.wcc.view.widget.MainDiscoveryItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BeautyFragment extends BaseRefreshFragment<PBeauty> {

    /**
     * Key under which newInstance stores the label; onCreate reads it back from the arguments.
     */
    public static final String RESOURCE_ID = "resource_id";
    private MainDiscoveryAdapter adapter;
    private List<AppConfigGroup> items;
    private BeautyActivity activity;
    /**
     * Label sent to the presenter on every load, taken from the arguments in onCreate or set
     * through setResource_id.
     */
    private String label;
    private int screenWidth;
    /**
     * True when the host's base URL holds the beauty label link; it picks the header layout, the
     * views the holder looks up, and whether onBind fills the grid.
     */
    private boolean isShowBeauty;
    /**
     * Header view from the latest onCreateHeaderView call, replaced each time it runs.
     */
    View itemView;
    public void setResource_id(String resource_id) {
        this.label = resource_id;
    }

    public static BeautyFragment newInstance(String resource_id) {

        // Passing the label through arguments lets it survive when the system re-creates the
        // fragment, which a constructor argument would not.
        Bundle args = new Bundle();
        BeautyFragment fragment = new BeautyFragment();
        args.putString(RESOURCE_ID, resource_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Discovery);
        if(getArguments() != null) {
            this.label = getArguments().getString(RESOURCE_ID);
        }
        // Screen width in pixels; bindEnterNavigation gives each grid cell a third, so 1080 px
        // yields 360 px cells.
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The cast throws ClassCastException under any host other than BeautyActivity, and baseUrl
        // must be non-null for the contains check below.
        activity = (BeautyActivity)getActivity();
        if(activity.baseUrl.contains("app://beauty?label=") ){
            isShowBeauty = true;
            GrowingIOManager.getInstance().savePageVariable(this,getString(R.string.beauty_name));
        } else {
            GrowingIOManager.getInstance().savePageVariable(this,getString(R.string.lookbook_name));
        }
    }

    @Override
    public PBeauty newP() {
        return new PBeauty();
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.PromotionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        // 21 dp converted to pixels for the spacing between list items.
        getRecyclerView().addItemDecoration(new MainDiscoveryItemDecoration(Utils.dip2px(this.context, 21)));
        items = new ArrayList<>();
        adapter = new MainDiscoveryAdapter(getActivity(), new ArrayList<PromotionItem>());
        // With the header on, the adapter calls headerViewListener for its first row.
        adapter.setUseHeader(true);
        adapter.setHeaderViewListener(headerViewListener);
        getRecyclerView().setAdapter(adapter);
        // The first load starts only after the adapter is attached, so its result has somewhere to
        // go.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        // A reload always asks for page 1, after showing the loading state.
        loadData(1, limit);
    }

    private void loadData(int page, int limit) {
        // The presenter replies asynchronously through loadSuccess or loadFail.
        getP().getBeautyList(label, page, limit);
    }

    /**
     * With nothing on screen yet, the failure becomes the full-page error state. Otherwise the
     * existing list stays visible, the refresh spinner and the load-more flag stop, with a toast.
     */
    public void loadFail(ApiException e) {
        if(items.isEmpty()) {
            stopLoading(e);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            getRecyclerView().setIsMoreData(false);
            Utils.showToast(getActivity(), e.getMessage());
        }
    }

    /**
     * The recycler's load-more flag tells a page append from a refresh. On append, the flag is
     * cleared and an empty or null result shows the end-of-list toast; on refresh, the spinner
     * stops, items is emptied and page goes back to 1 before new groups are added. A null group
     * list adds nothing, but the adapter is still refreshed.
     */
    public void loadSuccess(DiscoveryReponse response, int page){
        List<AppConfigGroup> appConfigGroups = response.items;
        stopLoading();
        if(getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if(appConfigGroups == null || appConfigGroups.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            items.clear();
            this.page = 1;
        }
        // Pagination state is handed to the base class using the page value from the response.
        hasMorePage(adapter, response.page);
        if (appConfigGroups != null) {
            items.addAll(appConfigGroups);
        }
        adapter.refreshRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_discovery;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always page 1; since the load-more flag is off, loadSuccess clears the old items first.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Asks for the inherited page value, which loadSuccess resets to 1 on each refresh.
        loadData(page, limit);
    }

    private HeaderViewListener headerViewListener = new HeaderViewListener() {

        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            if(isShowBeauty) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_shortcut_view, null, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_brand_header_view, null, false);
            }
            // Stored in the shared field that onBind reads; binding before this runs would use a
            // null holder.
            headerViewHolder = new HeaderViewHolder(itemView,getActivity());
            return itemView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            if(isShowBeauty) {
                // Looked up by fixed keys on each bind; if the group is missing, the grid stays
                // empty.
                AppConfigGroup configGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_3", "beauty_category_config");
                if(configGroup != null) {
                    headerViewHolder.bindEnterNavigation(configGroup);
                }
            }
        }
    };
    /**
     * header复用定制
     */
    HeaderViewHolder headerViewHolder = null;

    /**
     * The constructor looks up only the views for the current mode; in the other mode the whole
     * header is clickable.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        GridLayout navigation_gridLayout;
        TextView tvName;


        public HeaderViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContext = context;
            if(isShowBeauty) {
                navigation_gridLayout = (GridLayout) itemView.findViewById(R.id.navigation_gridLayout);
            } else {
                tvName = (TextView)itemView.findViewById(R.id.tvName);
                // Fixed label text for the header that opens the full product list.
                tvName.setText("全部商品");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent intent = new Intent(mContext,AllProductActivity.class);
                        // Uses the outer fragment's startActivity, with the holder's context as
                        // the intent's source.
                        startActivity(intent);
                    }
                });
            }

        }

        /**
         * Lays the group's links into a three-column grid in row-major order, one inflated
         * icon-and-label view per link.
         */
        private void bindEnterNavigation(AppConfigGroup configGroup){
            final List<AppLink> links = configGroup.getLinks();
            final int itemPaddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.home_cell_padding);

            int grid_rowCount = 0;

            // Row count is links divided by three, rounded up: 7 links give 7/3 = 2 with remainder
            // 1, so 3 rows; 6 links give 2. No links means 0 rows, and the loop adds nothing.
            if (links.size() % 3 == 0) {
                grid_rowCount = links.size() / 3;
            } else {
                grid_rowCount = links.size() / 3 + 1;
            }
            navigation_gridLayout.setColumnCount(3);
            navigation_gridLayout.setRowCount(grid_rowCount);

            for (int r = 0; r < grid_rowCount; r++) {
                for (int c = 0; c < 3; c++) {
                    // Row-major index, e.g. r = 1, c = 2 gives 5.
                    final int position = r * 3 + c;

                    // Handles a partial last row: with 7 links, r = 2, c = 1 gives position 7,
                    // past the last index 6, so the method returns and the rest of that row stays
                    // empty.
                    if (position > links.size() - 1) {
                        return;
                    }

                    final AppLink item = links.get(position);
                    View nav_item_view = LayoutInflater.from(mContext).inflate(R.layout.item_navigation_icon, null);

                    ImageView image = (ImageView) nav_item_view.findViewById(R.id.image);
                    TextView lable = (TextView) nav_item_view.findViewById(R.id.lable);

                    GlideHelper.loadImageSuportGif(image, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    lable.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    // A non-empty short description is used as a text colour; Color.parseColor
                    // throws IllegalArgumentException for a string it cannot parse.
                    if (!TextUtils.isEmpty(item.getShort_descriptions())) {
                        lable.setTextColor(Color.parseColor(item.getShort_descriptions()));
                    }

                    nav_item_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // One click sends a Baidu event, dispatches the link URL and saves a
                            // page click event, all tagged with the store category joined by an
                            // underscore to the link's title.
                            BaiduEventHelper.onBaiduEvent(mContext, "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, configGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());
                        }
                    });

                    GridLayout.Spec rowSpec = GridLayout.spec(r);
                    GridLayout.Spec columnSpec = GridLayout.spec(c);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    // Each cell takes a third of the screen width, centred, with a bottom margin
                    // to separate rows.
                    params.width = screenWidth / 3;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, itemPaddingBottom);

                    navigation_gridLayout.addView(nav_item_view, params);
                }
            }
        }

    }
}
