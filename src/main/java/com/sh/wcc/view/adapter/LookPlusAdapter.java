/*
 * Shows promotion entries in a RecyclerView through BaseRecyclerViewAdapter. Each row has a
 * full-width banner image, a title, an optional subtitle and a relative time, and a tap opens the
 * entry's link through BannerUrlDispatcher. The list and context are fixed at construction. The
 * context supplies both the screen width used for sizing and the context passed to the dispatcher.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.promotion.PromotionItem;

import java.util.List;

public  class LookPlusAdapter extends BaseRecyclerViewAdapter {

    private List<PromotionItem> mItems;
    private Context mContext;

    public  LookPlusAdapter(Context context, List<PromotionItem> items){

        mContext = context;
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lookplus_list, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);

        //设置宽高比  获取屏幕宽度
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        //根据宽度和宽高比例（高度为宽度48%）  设置轮播图图片高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.ivImage.getLayoutParams();
        // Sizing happens once per created holder, not per bind, because every row uses the same
        // screen width. On a 1080-pixel-wide screen the image is 1080 by 518 pixels, since the int
        // cast drops the fraction.
        params.width = screenWidth;
        params.height = (int)(screenWidth*0.48000002f);
        return vh;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder =(ItemViewHolder)holder;

        final PromotionItem item = mItems.get(position);
        //图片
        GlideHelper.loadBannerImage(itemHolder.ivImage, item.image_url);
        //标题
        itemHolder.post_title.setText(item.name);

        //副标题
        if (TextUtils.isEmpty(item.desc)) {
            // Both branches set visibility explicitly because a recycled holder may keep the state
            // from the previous item; VdsAgent is told of each visibility change.
            itemHolder.post_content.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.post_content, View.GONE);
        }else {
            itemHolder.post_content.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.post_content, View.VISIBLE);
            itemHolder.post_content.setText(item.desc);
        }
        //时间
        itemHolder.post_time.setText(DateConvertUtils.getTimeAgoNew(DateConvertUtils.date2TimeStamp(item.created_at)));


        //列表点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // item is final, so the click handler uses the entry bound to this row; its
                // permalink decides where the tap goes.
                BannerUrlDispatcher.dispatch(mContext, item.permalink);
            }
        });
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView post_title,post_content,post_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            post_title = (TextView) itemView.findViewById(R.id.post_title);
            post_content = (TextView) itemView.findViewById(R.id.post_content);
            post_time = (TextView) itemView.findViewById(R.id.post_time);
        }
    }
}
