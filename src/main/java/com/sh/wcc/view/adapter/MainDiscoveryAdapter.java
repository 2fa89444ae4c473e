/*
 * Binds a list of PromotionItem into RecyclerView rows, using one of three layouts chosen from
 * each item's template string, and can show a header supplied by a HeaderViewListener. Each row
 * sizes a cover image from the server-given width and height and shows the optional tag and
 * description. The product area depends on the template: A builds an inline list of up to five
 * products with dividers, B fills a nested RecyclerView with HowtowearProductAdapter, and C fills
 * one with MainDiscoveryImageAdapter. Taps on products and rows call saveLinkEvent, which records
 * a click only when resource_id is set, and then open a product detail page or dispatch a URL.
 * getBasicItemType and onCreateBasicItemViewHolder must agree on the template codes so that the
 * views each bind branch uses exist in the inflated layout.
 */
package com.sh.wcc.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class MainDiscoveryAdapter extends BaseRecyclerViewAdapter {

    /**
     * View-type codes returned by getBasicItemType and switched on in onCreateBasicItemViewHolder;
     * A is also the fallback for empty or unmatched template strings.
     */
    private static final int TEMPLATE_A = 1;
    private static final int TEMPLATE_B = 2;
    private static final int TEMPLATE_C = 3;

    private final Context mContext;
    private List<PromotionItem> mItems;
    /**
     * Width of the display in pixels, read once in the constructor and used to size every cover
     * image.
     */
    private int screenWidth;
    /**
     * Defaults to false, so no header is shown until setUseHeader(true) is called.
     */
    private boolean useHeader = false;
    private HeaderViewListener mHeaderViewListener;
    /**
     * While this is null or empty, saveLinkEvent returns at once and no click is recorded.
     */
    private String resource_id;

    /**
     * The list is stored by reference, so the caller's later changes to it are what getItem and
     * getBasicItemCount see.
     */
    public MainDiscoveryAdapter(Context context, List<PromotionItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    /**
     * No bounds check: position must lie between 0 and mItems.size() - 1.
     */
    private PromotionItem getItem(int position) {
        return mItems.get(position);
    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // A custom header holder is built only when the header is enabled and a listener is
        // present; otherwise the base class creates its default header holder.
        if (useHeader() && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        } else {
            return super.onCreateHeaderViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        // The listener binds after the base class binding, so it can override what the base class
        // set.
        if (mHeaderViewListener != null)
            mHeaderViewListener.onBind(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TEMPLATE_A:
            // Any view type other than B or C, including unknown codes, inflates layout A.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_discovery_list_item_a, parent, false);
                return new ItemViewHolder(view);
            case TEMPLATE_B:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_discovery_list_item_b, parent, false);
                return new ItemViewHolder(view);
            case TEMPLATE_C:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_discovery_list_item_c, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final PromotionItem item = getItem(position);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The adapter position is stored as the row view's tag on every bind, so a recycled view
        // carries its current position.
        itemHolder.itemView.setTag(position);

        // The image width is the screen width minus this dimension as padding; for example, a 1080
        // px screen and a 90 px dimension give a 990 px image.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.PagerSlidingTabStripHeight);
        int imgWidth = screenWidth - padding;
        int imgHeight = 0;

        // A positive server width and height keep the image's aspect ratio, multiplying before
        // dividing in integer math: 990 * 600 / 800 = 742 px high.
        if (0 < item.image_width && 0 < item.image_height) {   // 服务器返回的图片宽高
            imgHeight = imgWidth * item.image_height / item.image_width;
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            itemHolder.imageView.setLayoutParams(imageLayoutParams);
        } else {
            // With no usable size, the image becomes a full-screen-width square, and the holder's
            // existing layout params are edited in place instead of being replaced.
            imgHeight = (int) (screenWidth * 1f);
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) itemHolder.imageView.getLayoutParams();
            imageLayoutParams.width = screenWidth;
            imageLayoutParams.height = imgHeight;
        }

        // The placeholder drawable shows until the image at image_url loads.
        GlideHelper.loadImage(itemHolder.imageView, item.image_url, R.drawable.img_product_card_placeholder);


        // The tag label is hidden explicitly when empty because recycled holders keep the previous
        // row's visibility; each visibility change is also reported to VdsAgent.
        if (!TextUtils.isEmpty(item.tag)) {
            itemHolder.template_name.setText(item.tag);
            itemHolder.template_name.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.template_name, View.VISIBLE);
        } else {
            itemHolder.template_name.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.template_name, View.GONE);
        }

        itemHolder.title.setText(item.name);

        //处理简介，图片宽高从服务器拿，前端需要自己适配，背景和标识需要后期调整
        String desc = item.desc;
        // The description follows the same show-or-hide rule as the tag.
        if (!TextUtils.isEmpty(desc)) {
            itemHolder.desc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.desc, View.VISIBLE);
            itemHolder.desc.setText(desc);
        } else {
            itemHolder.desc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.desc, View.GONE);
        }

        // Top padding equal to the image height pushes the title text below the image area; this
        // uses imgHeight from either sizing branch.
        itemHolder.title.setPadding(0, imgHeight, 0, 0);

        // The type is worked out again from the item. Template A uses productsView and templates B
        // and C use recyclerView, so those ids must exist in the matching layouts.
        final int viewType = getBasicItemType(position);
        //应当优化维护,因为很多重复代码，布局的layout不同只能选择3个简单的，并且综合数据
        //返回数据不好做成一个类型，比较麻烦
        if (viewType == TEMPLATE_A) {
            // The inline product list is rebuilt on every bind; createProductsView clears the old
            // children first.
            if (item.products != null && item.products.size() > 0) {
                itemHolder.productsView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.productsView, View.VISIBLE);
                createProductsView(item.products, itemHolder.productsView);
            } else {
                itemHolder.productsView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.productsView, View.GONE);
            }
        } else if (viewType == TEMPLATE_B) {
            if (item.products != null && item.products.size() > 0) {
                itemHolder.recyclerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.recyclerView, View.VISIBLE);
                // A new adapter is created on each bind and filled through setProductsData instead
                // of the constructor.
                HowtowearProductAdapter productAdapter = new HowtowearProductAdapter(mContext, null);
                productAdapter.setProductsData(item.products);
                productAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int productId, String productName, ProductItem productItem) {
                        // The tracked URL is the API endpoint plus the product id path. It is
                        // recorded before the detail page opens, with "discovery_item" as the
                        // source.
                        String productUrl = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                        saveLinkEvent(productItem.image_url, productUrl);
                        ProductDetailActivity.start(mContext, productItem, "discovery_item");
                    }
                });
                itemHolder.recyclerView.setAdapter(productAdapter);
            } else {
                itemHolder.recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.recyclerView, View.GONE);
            }
        } else if (viewType == TEMPLATE_C) {
            if (item.products != null && item.products.size() > 0) {
                itemHolder.recyclerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.recyclerView, View.VISIBLE);
                // Tapping a photo records the click and dispatches the product's own product_url,
                // not a URL built from the endpoint.
                MainDiscoveryImageAdapter photoAdapter = new MainDiscoveryImageAdapter(mContext, item.products);
                photoAdapter.setOnItemClickListener(new MainDiscoveryImageAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(ProductItem item) {
                        saveLinkEvent(item.image_url, item.product_url);
                        BannerUrlDispatcher.dispatch(mContext, item.product_url);
                    }
                });
                itemHolder.recyclerView.setAdapter(photoAdapter);
            } else {
                itemHolder.recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.recyclerView, View.GONE);
            }
        }

        // A row tap sends one template-specific Baidu event, where any type other than A or B
        // counts as C, then a generic event carrying the permalink, then records the link and
        // dispatches the permalink.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                // The tap is reported to VdsAgent before any app handling.
                VdsAgent.onClick(this, v);
                if (viewType == TEMPLATE_A) {
                    //百度统计
                    BaiduEventHelper.onBaiduEvent(mContext, "found_template_A");
                } else if (viewType == TEMPLATE_B) {
                    //百度统计
                    BaiduEventHelper.onBaiduEvent(mContext, "found_template_B");
                } else {
                    //百度统计
                    BaiduEventHelper.onBaiduEvent(mContext, "found_template_C");
                }
                // 找到创意统计
                BaiduEventHelper.onBaiduEvent(mContext, "found_template", item.permalink);

                // The recorded image URL goes through WccConfigDispatcher.getWccImageUrl, unlike
                // the product clicks, which pass the raw image_url.
                saveLinkEvent(WccConfigDispatcher.getWccImageUrl(item.image_url), item.permalink);
                BannerUrlDispatcher.dispatch(mContext, item.permalink);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        PromotionItem item = getItem(position);
        String type = item.template;

        if (TextUtils.isEmpty(type)) {
            return TEMPLATE_A;
        }

        if (type.contains("a")) {
            return TEMPLATE_A;
        } else if (type.contains("b")) {
            return TEMPLATE_B;
        } else if (type.contains("c")) {
            return TEMPLATE_C;
        } else {
            return TEMPLATE_A;
        }
    }

    /**
     * Views are looked up by id in whichever layout was inflated, so a field is null when that
     * layout lacks the id; only recyclerView is null-checked here.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rvRightView;
        public ImageView imageView;
        public View empty_layout;
        public LinearLayout tagsView;
        public RecyclerView recyclerView;
        public LinearLayout productsView;
        public LinearLayout lvTextValueView;

        public TextView template_name;
        public TextView title;
        public TextView desc;

        public ItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            empty_layout = v.findViewById(R.id.empty_layout);
            template_name = (TextView) v.findViewById(R.id.template_name);
            title = (TextView) v.findViewById(R.id.title);
            desc = (TextView) v.findViewById(R.id.desc);
            tagsView = (LinearLayout) v.findViewById(R.id.tags_layout);

            productsView = (LinearLayout) v.findViewById(R.id.products_layout);
            recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
            // The nested list is set up once per holder rather than on each bind, and only in
            // layouts that contain it.
            if (recyclerView != null) {
                UIKit.initHowToNewMemberWareRecycle(recyclerView, mContext);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
            }

            /**text view position*/
            rvRightView = (RelativeLayout) v.findViewById(R.id.rvRightView);
            lvTextValueView = (LinearLayout) v.findViewById(R.id.lvTextValueView);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Records a Recommend click with the image and target URL under resource_id; it does nothing
     * while resource_id is empty.
     */
    public void saveLinkEvent(String imgUrl, String url) {
        if (TextUtils.isEmpty(resource_id)) return;
        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Recommend, resource_id, imgUrl,
                url);
    }

    private void createProductsView(List<ProductItem> productItems, LinearLayout productsView) {
        // Old children are removed before the empty check, so a recycled holder never shows a
        // previous row's products, even when the new list is empty.
        productsView.removeAllViews();
        if (productItems == null || productItems.size() <= 0)
            return;
        // A divider is placed before the first product as well as between products.
        createLineView(productsView);
        // At most five products are shown: once i reaches 5 the loop stops, so for seven products
        // only indices 0 to 4 appear.
        final int MAX_PRODUCT_SIZE = 5;
        for (int i = 0; i < productItems.size(); i++) {
            if (i > MAX_PRODUCT_SIZE - 1) {
                break;
            }
            final ProductItem item = productItems.get(i);
            View productView = LayoutInflater.from(productsView.getContext()).inflate(R.layout.main_discovery_item_product_view, null);
            ImageView imageView = (ImageView) productView.findViewById(R.id.product_img);
            TextView brand_name = (TextView) productView.findViewById(R.id.product_brand);
            TextView product_name = (TextView) productView.findViewById(R.id.product_name);
            TextView product_price = (TextView) productView.findViewById(R.id.product_price);
            TextView base_price = (TextView) productView.findViewById(R.id.base_price);
            //为price添加中划线
            base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            GlideHelper.loadProductImage(imageView, item.image_url);
            brand_name.setText(item.brand_name);
            product_name.setText(item.name);

            product_price.setText(item.formatted_price);
            base_price.setText(item.formatted_original_price);
            // The crossed-out original price is hidden when it equals the current price.
            if (item.original_price == item.price) {
                base_price.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(base_price, View.GONE);
            } else {
                base_price.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(base_price, View.VISIBLE);
            }

            productView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A new ProductItem is built from selected fields for the detail page. Its
                    // price comes from original_price, and the source passed is an empty string.
                    ProductItem productItem = new ProductItem();
                    productItem.product_id = item.product_id;
                    productItem.name = item.name;
                    productItem.brand_name = item.brand_name;
                    productItem.final_price = item.final_price;
                    productItem.price = item.original_price;
                    productItem.image_url = item.image_url;
                    productItem.product_label = item.product_label;
                    ProductDetailActivity.start(mContext, productItem, "");

                    String productUrl = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                    saveLinkEvent(item.image_url, productUrl);
                }
            });
            // With three products the order is line, p0, line, p1, line, p2; with seven it ends at
            // p4 with no trailing line.
            productsView.addView(productView);
            // The check uses the shown count, so no divider follows the last shown product.
            if (i < Math.min(productItems.size(), MAX_PRODUCT_SIZE) - 1)
                createLineView(productsView);
        }
    }

    /**
     * Appends a full-width, 1 px high grey view used as a separator in the inline product list.
     */
    @SuppressLint("ResourceAsColor")
    private void createLineView(LinearLayout productsView) {
        View lineView = new View(mContext);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(Color.parseColor("#d9d9d9"));
        productsView.addView(lineView);
    }
}
