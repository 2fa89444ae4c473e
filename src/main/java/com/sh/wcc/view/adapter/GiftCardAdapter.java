/*
 * Shows gift card images as fixed-size tiles and opens each card's link on tap. Each holder sizes
 * its image from the screen dimensions passed to the constructor, and binding only loads the card
 * image. A tap converts the adapter position to a list index around the base class's header and
 * footer rows. It records a click event when the card has a link, then passes the link to
 * BannerUrlDispatcher.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.customer.GiftCardItem;
import com.sh.wcc.statistics.PageEventManager;

import java.util.List;

public class GiftCardAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private List<GiftCardItem> mItems;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private DisplayMetrics mdisplayMetrics;


    public GiftCardAdapter(Context context, List<GiftCardItem> items, DisplayMetrics displayMetrics) {
        mContext = context;
        mItems = items;
        mdisplayMetrics = displayMetrics;

        // Only the width and height are kept; they give the image the screen's aspect ratio.
        screenWidth = mdisplayMetrics.widthPixels;
        screenHeight = mdisplayMetrics.heightPixels;

    }

    private GiftCardItem getItem(int position) {
        return mItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_card_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        GiftCardItem item = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        GlideHelper.loadImage(itemViewHolder.imageView,item.image);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView lable;

        public ItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            lable = (TextView) v.findViewById(R.id.tvGiftItemName);
            // The cast requires the image's parent in gift_card_item to be a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = Utils.dip2px(mContext, 200);
            // Width is 200dp; the height is 200 times screen height over screen width in integer
            // math, then turned into pixels. A 1080x1920 screen gives 384000 / 1080 = 355, so the
            // image is 200dp by 355dp.
            params.height = Utils.dip2px(mContext, 200 * screenHeight / screenWidth);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    // A holder not bound to a row reports NO_POSITION; returning here keeps
                    // getItem away from index -1, or -2 after the header shift.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With a header, adapter position 1 is the first card, index 0.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Positions at or past the item count are the footer row, which has no card.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    final GiftCardItem giftCardItem = getItem(position);

                    // Only cards with a non-empty link are logged; the dispatch below still runs
                    // when the link is empty or null.
                    if (!TextUtils.isEmpty(giftCardItem.link)) {
                        PageEventManager.getInstance().saveClickEvent(mContext, "MyAccount", "send_gift", giftCardItem.image, giftCardItem.link);
                    }

                    BannerUrlDispatcher.dispatch(mContext, giftCardItem.link);
                }
            });
        }
    }

}
