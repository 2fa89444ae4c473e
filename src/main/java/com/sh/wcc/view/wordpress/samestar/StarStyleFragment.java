/*
 * Shows a paged product list for one gender category, ordered by a server sort key that the user
 * picks from a five-tab strip. loadData fetches each page with mCategoryId and mSort, and the tab
 * strip and gender dialog change those fields and then call onReload. The same strip is drawn in
 * two places, the RecyclerView header and the floating filter_layout, and a scroll listener swaps
 * between them so that one copy is visible at a time. checkTag and mSort are shared state that
 * every rebuild of either strip reads to pick its highlight and arrow icons.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PBestSeller;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.adapter.BestSellerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HomeHidingScrollListener2;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class StarStyleFragment extends BaseProductFragment<PBestSeller> {

    public static final String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";

    /**
     * Category sent to the search service. onCreate labels 3 as 女士 and any other value as 男士, and
     * the gender dialog sets 3 or 4.
     */
    private int mCategoryId;

    private LinearLayout mCategory_layout;

    private ProductItem productItem;
    /**
     * Floating copy of the tab strip. It is hidden at start and shown by the scroll listener once
     * the header strip scrolls out of view.
     */
    private View filter_layout;

    /**
     * Assigned when the adapter inflates the header. showFilterBar, hideFilterBar and the tab
     * clicks read it, so they depend on the header having been created.
     */
    HeaderViewHolder headerViewHolder = null;

    public static final String TAB_ONE = "最新";
    public static final String TAB_TWO = "销量";
    public static final String TAB_THREE = "折扣";
    public static final String TAB_FOUR = "价格";
    private LinearLayout tab_child_layout;
    /**
     * Index of the highlighted sort tab. It starts at 1 ("最新") to match the initial
     * mSort. Tab 0 is never stored here.
     */
    private int checkTag = 1;

    /**
     * Sort key passed to getOriginals. Keys with a leading minus pair with the ic_price_down
     * arrow, and keys without it pair with ic_price_high.
     */
    private String mSort = "-updated_at";
    /**
     * Label of tab 0. It comes from mCategoryId in onCreate and is replaced by the gender dialog.
     */
    private String categoryName;

    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup viewGroup, int i) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_starstyle_header_view, viewGroup, false);
            headerViewHolder = new HeaderViewHolder(headerView,getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int i) {
            // Always passes null, so the top-product panel stays hidden and binding only makes
            // sure the header's tab strip is built.
            headerViewHolder.bindTopProduct(null);
        }
    };

    public static StarStyleFragment newInstance(int categoryId) {
        StarStyleFragment fragment = new StarStyleFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(PARAM_CATEGORY_ID);
            // Example: categoryId 3 gives 女士, while 4 or any other value gives 男士.
            if (mCategoryId==3){
                categoryName="女士";
            }else {
                categoryName="男士";
            }
        }
    }

    @Override
    public PBestSeller newP() {
        return new PBestSeller();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        filter_layout = getRootView().findViewById(R.id.filter_layout);
        // Starts hidden because the header holds the visible strip until the list scrolls.
        filter_layout.setVisibility(View.GONE);
        mCategory_layout = (LinearLayout) getRootView().findViewById(R.id.category_layout);
        tab_child_layout = (LinearLayout) getRootView().findViewById(R.id.lv_arrival_head_view);

        initView(getRootView());
    }

    @Override
    public void initAdapter() {
        mAdapter = new BestSellerAdapter(getContext(), mProductItems);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        BestSellerAdapter adapter = (BestSellerAdapter) mAdapter;
        adapter.setViewType(1);
        adapter.setHeaderViewListener(headerViewListener);
        float ratio = 0.1f;
        // The bars swap after scrolling 10% of the screen width, for example 108 px on a 1080 px
        // wide screen.
        float threshold = ratio * getResources().getDisplayMetrics().widthPixels;
        getRecyclerView().addOnScrollListener(new HomeHidingScrollListener2((int) threshold, (int) threshold) {
            @Override
            public void onHide() {

                hideFilterBar();

            }

            @Override
            public void onShow() {
                showFilterBar();
            }

            @Override
            public void onAnimHide() {
                // Slides the floating bar up by its own height. A ViewPropertyAnimator starts by
                // itself on the next frame, so no start() call is needed.
                filter_layout.animate()
                        .translationY(-filter_layout.getHeight())
                        .setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onAnimShow() {
                filter_layout.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2));
            }
        });
        adapter.setOnItemClickListener(new BestSellerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem productItem, int position) {
                if (productItem == null) {
                    return;
                }
                // The same category_productId label is used for the analytics event and passed to
                // the detail screen.
                BaiduEventHelper.onBaiduEvent(getContext(), "hot_products_item", WccConfigDispatcher.getCategoryString(getActivity()) + "_" + productItem.product_id);
                ProductDetailActivity.start(getContext(), productItem, "hot_products_item", WccConfigDispatcher.getCategoryString(getActivity()) + "_" + productItem.product_id);
            }
        });
    }

    /**
     * Moves the visible strip from the header to the floating bar. The floating container is built
     * only if it is empty, so it reflects the current checkTag and mSort.
     */
    private void showFilterBar() {
        headerViewHolder.tab_child_layout.setVisibility(View.GONE);
        initNewFilterView(mCategory_layout);
        filter_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Reverse of showFilterBar. The header row is shown again and its strip is rebuilt only if it
     * was cleared.
     */
    private void hideFilterBar() {
        headerViewHolder.tab_child_layout.setVisibility(View.VISIBLE);
        initNewFilterView(headerViewHolder.category_layout);
        filter_layout.setVisibility(View.GONE);

    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void loadData(int mPage) {
        // Each page is requested with the current mCategoryId and mSort, so a reload after a sort
        // or gender change fetches the new ordering. The subscription ends at fragment DESTROY.
        Api.getSearchService().getOriginals(mCategoryId, mPage, limit,mSort)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // If nothing is loaded yet, the failure goes to stopLoading. Once items
                        // are on screen, only a toast appears and the list is kept.
                        if (mProductItems.isEmpty()) {
                            stopLoading(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        loadSuccess(productsResponse.items, productsResponse.page);
                    }
                });
    }

    /**
     * Holds the header row: a top-product panel, a hidden scroll container and the header's own
     * copy of the tab strip. It is an inner class so it can call the fragment's initNewFilterView
     * and getObject_type.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View banner;
        private IconPageIndicator indicator;
        private ViewPager bannerPager;
        private int mWidth;
        private LinearLayout category_layout;

        private ScrollView sv_container;

        private ImageView iv_left_img;
        private View product_layout;
        private TextView tv_band_name;
        private TextView tv_name;
        private TextView tv_price,tv_finnl_price;
        private Button bt_good;
        private LinearLayout tab_child_layout;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            banner = itemView.findViewById(R.id.banner);
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            category_layout = (LinearLayout) itemView.findViewById(R.id.category_layout);
            tab_child_layout= (LinearLayout) itemView.findViewById(R.id.lv_arrival_head_view);
            sv_container = (ScrollView) itemView.findViewById(R.id.sv_container);
            sv_container.setVisibility(View.GONE);
            iv_left_img = (ImageView) itemView.findViewById(R.id.iv_left_img);
            product_layout = itemView.findViewById(R.id.product_layout);
            tv_band_name = (TextView) itemView.findViewById(R.id.tv_band_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_finnl_price = (TextView) itemView.findViewById(R.id.tv_finnl_price);
            // Strike-through marks tv_finnl_price as the original price, while tv_price shows the
            // final price.
            tv_finnl_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            bt_good = (Button) itemView.findViewById(R.id.bt_good);

        }

        public void bindTopProduct(final ProductItem item) {


            // Builds the header strip first, then shows the product panel for a non-null item or
            // hides it for null.
            initNewFilterView(category_layout);
            if (item != null) {
                product_layout.setVisibility(View.VISIBLE);
                GlideHelper.loadProductImage(headerViewHolder.iv_left_img, item.image_url);
                headerViewHolder.tv_band_name.setText(item.brand_name);
                headerViewHolder.tv_name.setText(item.name);
                headerViewHolder.tv_price.setText(item.formatted_final_price);
                headerViewHolder.tv_finnl_price.setText(item.formatted_price);
                // Equal prices mean no discount, so the struck-through original price is hidden.
                if (item.price==item.final_price){
                    headerViewHolder.tv_finnl_price.setVisibility(View.GONE);
                }else {
                    headerViewHolder.tv_finnl_price.setVisibility(View.VISIBLE);
                }
                // The panel and the button both open the same product detail, using the fragment's
                // object type.
                headerViewHolder.product_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailActivity.start(mContext, item, getObject_type());
                    }
                });
                headerViewHolder.bt_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailActivity.start(mContext, item, getObject_type());
                    }
                });

            } else {
                product_layout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the five-tab strip into layout. It is built once per layout and reused until a sort
     * tab is tapped.
     */
    private void initNewFilterView(final LinearLayout layout){
        // A built strip has five children, so more than one child means it is already built.
        // Callers clear it with removeAllViews to force a rebuild with the latest checkTag and
        // mSort.
        if (layout.getChildCount() > 1) {
            return;
        }
        layout.removeAllViews();
        // Each tab's index equals its list position and its view tag. 0 is the gender tab, and 1
        // to 4 are 最新, 销量, 折扣 and 价格, the numbering that ItemClick relies on.
        List<CategoryItem> newList = new ArrayList<CategoryItem>();
        CategoryItem item = new CategoryItem();
        item.setCategory_id(0);
        item.setName(categoryName);
        newList.add(item);

        CategoryItem item1 = new CategoryItem();
        item1.setCategory_id(1);
        item1.setName(TAB_ONE);
        newList.add(item1);

        CategoryItem item2 = new CategoryItem();
        item2.setCategory_id(2);
        item2.setName(TAB_TWO);
        newList.add(item2);

        CategoryItem item3 = new CategoryItem();
        item3.setCategory_id(3);
        item3.setName(TAB_THREE);

        newList.add(item3);
        CategoryItem item4 = new CategoryItem();
        item4.setCategory_id(4);
        item4.setName(TAB_FOUR);
        newList.add(item4);

        for (int i = 0; i < newList.size(); i++) {
            final CategoryItem categoryItem = newList.get(i);
            final View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.hotsale_tab_item_view, null);
            final TextView name = (TextView) view.findViewById(R.id.tv_name);
            ImageView rightImg = (ImageView) view.findViewById(R.id.right_img);
            ImageView ivRightImg = (ImageView) view.findViewById(R.id.iv_right_img);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every tab shares the row's spare width equally among the five tabs.
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_50px));
            name.setGravity(Gravity.CENTER);
            name.setText(categoryItem.getName());
            view.setTag(i);
            layout.addView(view);
            if(categoryItem.getName().equals(TAB_THREE) || categoryItem.getName().equals(TAB_FOUR)){
                rightImg.setVisibility(View.VISIBLE);
            }
            // Only the sort tab whose index equals checkTag is drawn in the active colour.
            if (i == checkTag) {
                name.setTextColor(getResources().getColor(R.color.tab_text_color));
            } else {
                name.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            }
            // The gender tab is always drawn active and shows its extra icon, whatever checkTag
            // is.
            if (i == 0) {
                ivRightImg.setVisibility(View.VISIBLE);
                name.setTextColor(getResources().getColor(R.color.tab_text_color));

            }

            // The price arrow shows the direction of the current price sort: taxable_price gives
            // ic_price_high and -taxable_price gives ic_price_down. With any other sort the
            // layout's default image stays.
            if (categoryItem.getName().equals(TAB_FOUR)){
                rightImg.setVisibility(View.VISIBLE);
                if (mSort.equals("taxable_price")){
                    rightImg.setImageResource(R.drawable.ic_price_high);
                }else if (mSort.equals("-taxable_price")){
                    rightImg.setImageResource(R.drawable.ic_price_down);
                }
            }
            // The discount tab uses the same pairing: discount gives ic_price_high and -discount
            // gives ic_price_down.
            if (categoryItem.getName().equals(TAB_THREE)){
                rightImg.setVisibility(View.VISIBLE);
                if (mSort.equals("-discount")){
                    rightImg.setImageResource(R.drawable.ic_price_down);
                }else if (mSort.equals("discount")){
                    rightImg.setImageResource(R.drawable.ic_price_high);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) view.getTag();
                    // The gender tab leaves checkTag and mSort unchanged. It only picks a category
                    // and reloads with the current sort.
                    if (tag==0){
                        final String[] strings = {"女士","男士"};
                        AlertDialog dialog = DialogHelper.getListDialog(getActivity(), "", strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                categoryName = strings[which];
                                name.setText(categoryName);
                                // Example: picking 女士 (which 0) sets 3 and 男士 sets 4, matching
                                // onCreate's mapping of 3 to 女士.
                                if (which==0){
                                    mCategoryId = 3;
                                }else {
                                    mCategoryId = 4;
                                }
                                onReload();
                            }
                        });
                        dialog.show();
                        return;
                    }

                    // checkTag is set before the rebuild so the new strip highlights the tapped
                    // tab.
                    checkTag = tag;
                    ItemClick(tag, v);
                    // Both strips are cleared so each is rebuilt with the new sort; the tapped one at once.
                    mCategory_layout.removeAllViews();
                    headerViewHolder.category_layout.removeAllViews();
                    initNewFilterView(layout);
                }
            });

        }
    }

    /**
     * Maps a tab index to mSort and reloads. 最新 and 销量 set fixed keys, while 折扣 and 价格 toggle
     * direction. Example for 价格: from -updated_at one tap gives taxable_price, the next gives
     * -taxable_price, and a third gives taxable_price again. Indexes outside 1 to 4 change
     * nothing.
     */
    private void ItemClick(int tag,View view){
        if (tag == 1) {
            mSort = "-updated_at";
            onReload();
            return;
        }
        if (tag == 2) {
            mSort = "-sales";
            onReload();
            return;
        }
        if (tag == 3) {
            // Any current key other than discount, including -discount or another tab's key, leads
            // to discount.
            if (mSort.equals("discount")){
                mSort = "-discount";
            }else {
                mSort = "discount";
            }
            onReload();
            return;
        }
        if (tag == 4) {
            if (mSort.equals("taxable_price")){
                mSort = "-taxable_price";
            }else {
                mSort = "taxable_price";
            }
            onReload();
            return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_sales;
    }
}
