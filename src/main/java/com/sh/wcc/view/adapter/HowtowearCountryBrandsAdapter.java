/*
 * Shows a list of AppLink entries as image-and-title cells, with an optional "more" footer cell
 * from the base adapter. Each cell's image path goes through WccConfigDispatcher.getWccImageUrl
 * before GlideHelper loads it, and the title comes from the link's title key. Taps are passed out
 * through two listeners: one receives the tapped AppLink, the other is called when the footer is
 * tapped. Setting the footer listener also turns the footer on, and the item listener is only read
 * while a ViewHolder is being built.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class HowtowearCountryBrandsAdapter extends BaseRecyclerViewAdapter
{
    private final Context mContext;
    private List<AppLink> mItems;
    private OnProductClickListener mListener;

    /**
     * A null list becomes an empty list, so getBasicItemCount returns 0 and getItem is never
     * reached. A non-null list is kept as the same reference, not copied.
     */
    public HowtowearCountryBrandsAdapter(Context context, List<AppLink> items)
    {
        mContext = context;
        mItems = items;
        if (mItems == null)
        {
            mItems = new ArrayList<>();
        }
    }

    /**
     * item点击事件
     */
    public interface OnProductClickListener
    {
        void onClick(AppLink appLink);
    }

    /**
     * The listener is only read inside the ViewHolder constructor, so it must be set before the
     * first cells are created. Holders built earlier keep no click handler.
     */
    public void setOnProductClickListener(OnProductClickListener listener)
    {
        mListener = listener;
    }

    /**
     * more item点击事件
     */
    private OnMoreProductClickListener moreProductClickListener;
    public interface OnMoreProductClickListener
    {
        void onClick();
    }
    /**
     * Besides storing the listener, this calls useFooter(true), so a footer cell only appears once
     * a "more" listener is set.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener moreProductClickListener)
    {
        this.moreProductClickListener = moreProductClickListener;
        useFooter(true);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_country_brands_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position)
    {
        AppLink item = getItem(position);
        ViewHolder realHolder = (ViewHolder) holder;
        GlideHelper.loadProductImage(realHolder.imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
        realHolder.title.setText(item.getTitle_key());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View footerView = inflater.inflate(R.layout.item_main_home_same_star_styles_link_loadmore, parent, false);
        return new FooterViewHolder(footerView);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position)
    {
        // With no listener set, no click handler is attached and tapping the footer does nothing.
        if(moreProductClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moreProductClickListener.onClick();
                }
            });
        }
    }
    @Override
    public int getBasicItemCount()
    {
        return mItems.size();
    }

    private AppLink getItem(int position)
    {
        return mItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView title;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            if (mListener != null)
            {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // getAdapterPosition is negative, for example RecyclerView.NO_POSITION,
                        // when the holder is no longer bound, so the tap is dropped instead of
                        // indexing the list. No header offset is subtracted because this adapter
                        // declares no header.
                        int position = getAdapterPosition();
                        if (position < 0) return;
                        AppLink item = getItem(position);
                        mListener.onClick(item);
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemType(int position)
    {
        // Every basic item uses one view type, so all cells share the single layout inflated
        // above.
        return 0;
    }
}
