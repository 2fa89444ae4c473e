/*
 * Shows each WordpressItem as a full-width image row of a single view type. Tapping a row sends a
 * view-count request for its post_id and then opens its permalink through BannerUrlDispatcher,
 * passing the optional source tag.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.wordpress.WordpressItem;

import java.util.List;

import okhttp3.ResponseBody;

public class WordpressAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    private String source;
    private List<WordpressItem> mWordpressContentItems;

    public WordpressAdapter(Context context, List<WordpressItem> items) {
        mContext = context;
        mWordpressContentItems = items;
    }

    public WordpressAdapter(Context context, List<WordpressItem> items, String source) {
        mContext = context;
        mWordpressContentItems = items;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wordpress_content, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The width is read for each new holder and fixes a 3:2 image box, e.g. 1080 px wide gives
        // (int) 720.0 = 720 high. The cast requires the image's parent to be a LinearLayout.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * 0.66666666666667f);
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final WordpressItem item = mWordpressContentItems.get(position);
        GlideHelper.loadBannerImage(itemViewHolder.ivImage, item.featured_image);
        // The listener is replaced on every bind, so a recycled holder's click always uses the
        // item now bound to it.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The count request is fire-and-forget: both failure and response are ignored, and
                // the navigation below starts without waiting for it.
                Api.getService().addViewCountForWordpressContent(item.post_id, new EmptyBody())
                        .compose(XApi.<ResponseBody>getApiTransformer())
                        .compose(XApi.<ResponseBody>getScheduler())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException e) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }
                        });
                BannerUrlDispatcher.dispatch(mContext, item.permalink, source);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mWordpressContentItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses view type 0, which matches the single layout inflated above.
        return 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
