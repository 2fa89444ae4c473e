/*
 * Turns a list of HotTopicData into RecyclerView cards with no header. Each card has a full-width
 * banner image, wrapped rows of tag labels, a title, an optional summary, a publish time, a like
 * count, and a tap that opens HotTopicDetailActivity. onCreateBasicItemViewHolder sizes the image
 * once per holder from the screen width. onBindBasicItemView fills the card for each position and
 * calls initTagView, which places tags into as many horizontal rows as fit, using labels that
 * createLabelTextView has already built and measured.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.event.HotTopicData;
import com.sh.wcc.rest.model.event.Tag;
import com.sh.wcc.view.main.tab.event.HotTopicDetailActivity;

import java.util.List;

public class HotTopicAdapter extends BaseRecyclerViewAdapter {
    /**
     * Kept as the caller's own list, so items are read from it by position and size at bind time.
     */
    private List<HotTopicData> topics;
    private Context mContext;
    private String source;

    public HotTopicAdapter(Context context, List<HotTopicData> topics){
        this.mContext = context;
        this.topics = topics;
    }

    public HotTopicAdapter(Context context, List<HotTopicData> topics, String source){
        this.mContext = context;
        this.topics = topics;
        this.source = source;
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hottopic_list, parent, false);
        ItemViewHolder itemViewHolderSelected = new ItemViewHolder(view);

        // Sizing is done at creation rather than bind because every card uses the same
        // screen-based size; the cast below requires the image's parent to be a LinearLayout.
        int wight = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams packagePhotoParams =
                (LinearLayout.LayoutParams)itemViewHolderSelected.ivImage.getLayoutParams();
        packagePhotoParams.width = wight;
        // Height is 48% of the width, truncated: on a 1080 px wide screen, 1080 × 0.48 = 518.4
        // gives 518 px.
        packagePhotoParams.height = (int)(wight * 0.48000002f);

        return itemViewHolderSelected;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        final HotTopicData item = topics.get(position);

        GlideHelper.loadBannerImage(itemViewHolder.ivImage, item.featured_image);

        // Tag rows are child views added at runtime, so they are rebuilt on every bind of a
        // recycled holder.
        initTagView(item.tags, itemViewHolder);

        itemViewHolder.post_title.setText(item.post_title);

        // A null or empty summary is collapsed with GONE so it leaves no gap; the other branch
        // resets VISIBLE because a recycled holder may have hidden it.
        if(TextUtils.isEmpty(item.short_content)){
            itemViewHolder.post_content.setVisibility(View.GONE);
        }else {
            itemViewHolder.post_content.setVisibility(View.VISIBLE);
            itemViewHolder.post_content.setText(item.short_content);
        }

        // Hyphens become dots, so a yyyy-MM-dd value shows as yyyy.MM.dd after a publish-time
        // label; post_date must be non-null.
        itemViewHolder.post_time.setText("发布时间："+item.post_date.replace("-", "."));

        itemViewHolder.like_count.setText(item.like_count+"");

        // item is final, so each listener captures the topic of this bind, and every bind replaces
        // the listener left by the holder's previous row.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotTopicDetailActivity.class);
                intent.putExtra("id", item.post_id);
                // The detail screen receives post_id under "id" and the fixed value 2 under
                // "type".
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return topics.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView  post_title;
        public TextView  post_content;
        public TextView  post_time;
        public ImageView like_image;
        public TextView like_count;
        public LinearLayout tags_layout;

        public ItemViewHolder(View itemView){
            super(itemView);

            tags_layout = (LinearLayout) itemView.findViewById(R.id.tags_layout);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            post_title = (TextView)itemView.findViewById(R.id.post_title);
            post_content = (TextView)itemView.findViewById(R.id.post_content);
            post_time = (TextView)itemView.findViewById(R.id.post_time);
            like_image = (ImageView)itemView.findViewById(R.id.like_image);
            like_count = (TextView)itemView.findViewById(R.id.like_count);
        }
    }

    /**
     * Lays tags out like wrapped text. tagsIndex points at the row being filled, starting at 0,
     * and moves to each new row as it is appended, so each tag is measured only against the last
     * row. tags must be non-null.
     */
    private void initTagView(List<Tag> tags, ItemViewHolder holder){

        // With no tags the container is hidden and its old rows are left as they are, because the
        // early return skips the rebuild.
        if(tags.isEmpty()){
            holder.tags_layout.setVisibility(View.GONE);
            return;
        }

        // Drops the rows built for the topic this recycled holder showed before.
        holder.tags_layout.removeAllViews();

        int screenWight = mContext.getResources().getDisplayMetrics().widthPixels;

        holder.tags_layout.setVisibility(View.VISIBLE);
        // The first row is added before the loop so that getChildAt(tagsIndex) finds a row on the
        // first pass.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams stringItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(stringItemLayoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        holder.tags_layout.addView(layout, 0);
        int tagsIndex = 0;

        for (Tag tag : tags) {

            TextView textViewTag = createLabelTextView(mContext, tag.name);
            LinearLayout lineLayout = (LinearLayout)holder.tags_layout.getChildAt(tagsIndex);
            // measure(0, 0) passes an UNSPECIFIED spec, so the row reports the natural width of
            // the tags added so far, not its MATCH_PARENT width. Space left is the screen width,
            // minus twice the 12-dip side margin, minus that width. For example, on a 1080 px
            // screen where the margins total 72 px, a row 900 px wide leaves 108 px: a 120 px tag
            // opens a new row, a 100 px tag joins this one.
            lineLayout.measure(0, 0);
            //measure this layout's width after children views add into this layout.
            int lineWidth = lineLayout.getMeasuredWidth();
            //measure new tag, get the tag's width
            int tagWidth = textViewTag.getMeasuredWidth();
            //if line layout's width add new tag width is greater than screen's width, need a new line for create layout for new tag item
            if (screenWight - (Utils.dip2px(mContext, 12) * 2) - lineWidth < tagWidth) {

                //tag are more than on line, create a new line layout, then add it to tag layout.
                LinearLayout moreLineLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Rows after the first get an 11-dip top margin to separate them from the row
                // above.
                layoutParams.setMargins(0, Utils.dip2px(mContext, 11), 0, 0);
                moreLineLayout.setLayoutParams(layoutParams);
                moreLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                moreLineLayout.addView(textViewTag);

                // The pre-increment moves tagsIndex to the new row before insertion, so the row is
                // appended at the end and becomes the one measured for the next tag.
                holder.tags_layout.addView(moreLineLayout, ++tagsIndex);

            } else {
                lineLayout.addView(textViewTag);
            }
        }
    }

    /**
     * Builds one label with 5-dip side margins, 9×5-dip padding, the tag_bg background, gray
     * single-line centred text and a 50-dip minimum width. It measures the label with an
     * UNSPECIFIED spec before returning, so initTagView can read its width before the label has a
     * parent.
     */
    private TextView createLabelTextView(Context mContext, String tagName) {
        TextView textViewTag = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.dip2px(mContext, 5), 0, Utils.dip2px(mContext, 5), 0);
        textViewTag.setLayoutParams(layoutParams);
        textViewTag.setPadding(Utils.dip2px(mContext, 9), Utils.dip2px(mContext, 5),
                Utils.dip2px(mContext, 9), Utils.dip2px(mContext, 5));
        textViewTag.setBackgroundResource(R.drawable.tag_bg);
        textViewTag.setTextColor(mContext.getResources().getColor(R.color.gray));
        textViewTag.setGravity(Gravity.CENTER);
        textViewTag.setSingleLine(true);
        // Because of this minimum, even a one-character name measures at least 50 dip plus nothing
        // else, which the row-width check then uses.
        textViewTag.setMinWidth(Utils.dip2px(mContext, 50));
        textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                getDimensionPixelSize(R.dimen.text_size_35px));

        textViewTag.setText(tagName);

        textViewTag.measure(0, 0);

        return textViewTag;
    }
}
