/*
 * Lists events as rows with a full-width banner image, a status, a title, an optional summary and
 * a duration line. Tapping a row dispatches the event's permalink through BannerUrlDispatcher. The
 * banner height is fixed at creation to 0.48 of the screen width.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.event.EventData;

import java.util.List;

public class EventAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    private List<EventData> eventDatas;

    public EventAdapter(Context mContext, List<EventData> eventDatas) {
        this.mContext = mContext;
        this.eventDatas = eventDatas;
    }

    /**
     * This adapter never shows a header, whatever the base class would decide.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView status;
        public ImageView ivImage;
        public TextView post_title;
        public TextView post_content;
        public TextView post_time;


        public ItemViewHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.status);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            post_title = (TextView) itemView.findViewById(R.id.post_title);
            post_content = (TextView) itemView.findViewById(R.id.post_content);
            post_time = (TextView) itemView.findViewById(R.id.post_time);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_list, parent, false);
        EventAdapter.ItemViewHolder itemViewHolder = new EventAdapter.ItemViewHolder(view);

        // Sizing happens once per holder because screen width does not vary by row. For example, a
        // width of 1080 gives a height of (int)(518.4) = 518. The cast requires the image's parent
        // in item_event_list to be a LinearLayout.
        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.ivImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int)(width*0.48000002F);

        return itemViewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        EventAdapter.ItemViewHolder normalItemViewHolder = (EventAdapter.ItemViewHolder) holder;
        final EventData item = eventDatas.get(position);

        GlideHelper.loadBannerImage(normalItemViewHolder.ivImage, item.featured_image);

        normalItemViewHolder.status.setText(item.time_status);

        normalItemViewHolder.post_title.setText(item.post_title);

        // Empty or null summaries hide the view. Text is set only when it is shown.
        if(TextUtils.isEmpty(item.short_content)){
            normalItemViewHolder.post_content.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(normalItemViewHolder.post_content, View.GONE);
        }else{
            normalItemViewHolder.post_content.setText(item.short_content);
            normalItemViewHolder.post_content.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(normalItemViewHolder.post_content, View.VISIBLE);
        }

        // Localised "Activity Duration" label, a full-width colon, then start and end times joined
        // by "-", with dashes inside each time turned into dots (YYYY-MM-DD becomes YYYY.MM.DD).
        // Both times must be non-null.
        normalItemViewHolder.post_time.setText(WccConfigDispatcher.getWccString(mContext, "Activity Duration")+"："+item.start_time.replace("-",".")+"-"+item.end_time.replace("-","."));

        // Set on every bind so that a recycled row opens the event it now shows, not the previous
        // one.
        normalItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BannerUrlDispatcher.dispatch(mContext, item.permalink);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return eventDatas.size();
    }

    /**
     * All rows share one item type, 0.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
