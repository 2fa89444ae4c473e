/*
 * Lists group-buy products as tiles with an image, a price, a button label and a sold-out marker,
 * on the header and footer support of BaseRecyclerViewAdapter. A constructor flag picks one of two
 * display modes for every row. One mode hides the brand line and shows a target price; the other
 * shows the group size and the group price. In the OTHERS view type, a HeaderViewListener supplies
 * and binds the header. A tap skips the header and footer rows, records a click event with a
 * product link built from the API endpoint, then opens the product detail screen for that product
 * id.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.group.HotGroupItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class GroupbuyDetailAdapter extends BaseRecyclerViewAdapter {
    public static final int NORMAL = 0x00;
    public static final int OTHERS = 0x01;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    private final Context mContext;
    private List<HotGroupItem> mItems;
    private HeaderViewListener mHeaderViewListener;

    private int uiType = NORMAL;

    private OnItemClickListener onItemClickListener;
    /**
     * Each ItemViewHolder constructor writes this from screenWidth, so every holder computes the
     * same value.
     */
    private int imageWidth;
    private int screenWidth;
    private String source;
    private boolean iskanjiaAdapter;

    /**
     * The mode flag is fixed for the adapter's life, since nothing else sets it.
     */
    public GroupbuyDetailAdapter(Context context, List<HotGroupItem> items, boolean iskanjiaAdapter) {
        mContext = context;
        mItems = items;
        this.iskanjiaAdapter = iskanjiaAdapter;
        // Pixel width is read once; holders created later still use this value.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setViewType(int type) {
        this.uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        mHeaderViewListener = headerViewListener;
    }

    private HotGroupItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS forces a header; other types leave the choice to the base class.
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, int viewType) {
        // Only OTHERS with a listener uses the caller's header view; otherwise the base class
        // builds it.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);

            return new HeaderViewHolder(view);
        }

        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupbuy_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the listener fills in the header.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        HotGroupItem item = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        GlideHelper.loadProductImage(itemViewHolder.imageView, item.getProduct_image());
        // The mode is per adapter, so a recycled holder never switches branch, and the hidden
        // brand and the 10dp top padding set here need no reset.
        if (iskanjiaAdapter) {
            itemViewHolder.brand.setVisibility(View.GONE);
            itemViewHolder.name.setText(item.format_target_price);
            itemViewHolder.name.setPadding(0, Utils.dip2px(mContext, 10), 0, 0);
            itemViewHolder.tvGoGroup.setText("砍价");
        } else {
            // The brand line shows the group size followed by a fixed label; the button text also
            // differs by mode.
            itemViewHolder.brand.setText(item.getGroupon_num() + "人团购");
            itemViewHolder.name.setText(item.getFormat_groupon_price());
            itemViewHolder.tvGoGroup.setText("马上拼");
        }
        // Only the exact string "1" counts as in stock; null, "0" or any other value shows the
        // sold-out marker.
        if ("1".equals(item.getIs_in_stock())) {
            itemViewHolder.soldout.setVisibility(View.GONE);
        } else {
            itemViewHolder.soldout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView brand;
        public TextView name;
        public TextView soldout;
        public LinearLayout lvAddGroup;
        public TextView tvGoGroup;
        public View imageLayout;

        public ItemViewHolder(View v) {
            super(v);
            imageLayout = v.findViewById(R.id.image_layout);
            // Integer math: half the screen less three halves of a 12dp gap, halved before the
            // multiply. If 12dp is 36px on a 1080px screen, this gives 540 - 18 * 3 = 486px.
            imageWidth = screenWidth / 2 - Utils.dip2px(mContext, 12) / 2 * 3;
            // The height is a fixed multiple of the width: 486 * 1.3368884 truncates to 649px. The
            // size is set on the image container, not on the ImageView.
            int high = (int) (imageWidth * 1.3368884f);
            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = high;
            imageView = (ImageView) v.findViewById(R.id.image);
            brand = (TextView) v.findViewById(R.id.brand);
            name = (TextView) v.findViewById(R.id.groupPrice);
            soldout = (TextView) v.findViewById(R.id.soldout);
            lvAddGroup = (LinearLayout) v.findViewById(R.id.lvAddGroup);
            tvGoGroup = (TextView) v.findViewById(R.id.tvGoGroup);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    // An unbound holder reports NO_POSITION; returning keeps getItem away from a
                    // negative index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With a header, row 0 is the header, so adapter position 2 maps to list index
                    // 1.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Positions at or past the item count belong to the footer row, which has no
                    // product.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    HotGroupItem groupItem = getItem(position);
                    // The event link and navigation both use the product id.
                    String link = Api.getEndPoint() + "/catalog/product/view/id/" + groupItem.getProduct_id();
                    // The click is logged before navigation, with the product image and the built
                    // link as its content.
                    PageEventManager.getInstance().saveClickEvent(mContext, "GrouponDetail", "hot_groupon_list",
                            groupItem.getProduct_image(), link);
                    ProductDetailActivity.start(mContext, groupItem.getProduct_id());

                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position);
    }
}
