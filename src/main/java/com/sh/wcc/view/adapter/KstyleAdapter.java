/*
 * Lists articles in a RecyclerView through BaseRecyclerViewAdapter with no header. Each row shows
 * a full-width cover image and optional short text, and tapping a row hands the article's
 * permalink to BannerUrlDispatcher. The item list is kept by reference and counted directly. It
 * must not be null, and changes the caller makes to it appear after the RecyclerView is refreshed.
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

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.wordpress.WordpressItem;

import java.util.List;

public class KstyleAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    private List<WordpressItem> mWordpressContentItems;


    public KstyleAdapter(Context context, List<WordpressItem> mWordpressContentItems) {
        this.mContext = context;
        this.mWordpressContentItems = mWordpressContentItems;
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public int getBasicItemCount() {
        return mWordpressContentItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kstyle, parent, false);

        ItemViewHolder holder = new ItemViewHolder(root);

        // The cover is sized at creation because the screen width is the same for every row. Its
        // height is 0.48 of the width, so a 1080 px screen gives (int) 518.4 = 518 px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.48000002f);

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder mHolder = (ItemViewHolder) holder;

        // With no header, the binding position is used directly as the list index.
        final WordpressItem item = mWordpressContentItems.get(i);

        GlideHelper.loadBannerImage(mHolder.ivImage, item.featured_image);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerUrlDispatcher.dispatch(mContext, item.permalink);
            }
        });

        // Visibility is set in both branches because reused holders may still carry the previous
        // row's state.
        if (TextUtils.isEmpty(item.short_content)) {
            mHolder.post_content.setVisibility(View.GONE);
        } else {
            mHolder.post_content.setVisibility(View.VISIBLE);
            mHolder.post_content.setText(item.short_content);
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage; // 封面
        public TextView post_content; // 内容

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivImage = (ImageView) itemView.findViewById(R.id.image);
            post_content = (TextView) itemView.findViewById(R.id.post_content);
        }
    }

}
