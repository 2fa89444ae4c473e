/*
 * Shows a list of banner images, loading each AppLink's image through Glide with GIF support and
 * reporting taps to an OnAppLinkClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅广告列表适配器
 */
public class BbannersAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;

    private List<AppLink> mItems;

    private int screenWidth;

    private OnAppLinkClickListener mListener;


    public BbannersAdapter(Context context, List<AppLink> items) {

        mContext = context;
        mItems = items;
        // A null list becomes an empty one, so counting and binding work without data.
        if(mItems == null){
            mItems = new ArrayList<>();
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Has to be set before holders are created: each ViewHolder attaches its click handler only if
     * a listener exists when it is built.
     */
    public void setOnItemClickListener(OnAppLinkClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.b_banner_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        AppLink item = getItem(position);
        final ViewHolder viewHolder = ((ViewHolder)holder);
        // The image path is turned into a full URL by WccConfigDispatcher before loading.
        GlideHelper.loadImageSuportGif(viewHolder.imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    private AppLink getItem(int position){
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    public interface OnAppLinkClickListener {
        void onClick(AppLink appLink);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView; //广告图片
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips taps while the row has no adapter position; the position is used
                        // as the list index as is, since this adapter shows no header.
                        if (getAdapterPosition() < 0) return;
                        AppLink appLink = getItem(getAdapterPosition());
                        mListener.onClick(appLink);
                    }
                });
            }
        }
    }

}
