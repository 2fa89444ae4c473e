/*
 * Lists products in a recycler adapter that supports a footer. Each row shows a thumbnail, a title
 * and a short description. Setting the more-products listener switches the footer on. The footer's
 * binding then routes its tap to that listener, while taps on product rows go to
 * OnProductClickListener with the tapped product.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSameStarStylesAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * A null list from the constructor is replaced with an empty one, so counts and lookups never
     * meet null.
     */
    private List<AppProduct> mItems;
    private OnProductClickListener mListener;
    private OnMoreProductClickListener moreProductClickListener;

    public interface OnProductClickListener {
        void onClick(AppProduct product);
    }

    public interface OnMoreProductClickListener {
        void onClick();
    }

    public HomeSameStarStylesAdapter(Context context, List<AppProduct> products) {
        this.mContext = context;
        this.mItems = products;
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The footer row exists only once a more-products listener has been set, because this is the
     * only place it is enabled.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener moreProductClickListener) {
        this.moreProductClickListener = moreProductClickListener;
        useFooter(true);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_same_star_styles_link, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AppProduct item = getItem(position);
        ViewHolder typeHolder = (ViewHolder) holder;
        GlideHelper.loadProductImage(typeHolder.imageView, item.getThumbnail());
        typeHolder.title.setText(item.getTitle());
        typeHolder.desc.setText(item.getShort_descriptions());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_same_star_styles_link_loadmore, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // The listener is read at bind time. If it is unset, the footer row gets no click handler.
        if (moreProductClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreProductClickListener.onClick();
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    private AppProduct getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView title;
        public TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            // The listener is checked when each holder is created, so it must be set before rows
            // are built. Holders made earlier never get a click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION (-1) while the holder is detached
                        // or the data is changing, so such taps are dropped.
                        if (getAdapterPosition() < 0) return;
                        AppProduct item = getItem(getAdapterPosition());
                        mListener.onClick(item);
                    }
                });
            }
        }
    }
}
