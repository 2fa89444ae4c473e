/*
 * Shows comments as RecyclerView rows. Each row holds the user's avatar, nickname and comment
 * text, plus, when the comment has images, the first image and a count. Items come from the
 * constructor list and can be appended with addAll. Setting a more-products listener turns on a
 * footer row that calls it when tapped. Setting a product listener makes row taps report the
 * tapped comment, but only for holders created after it is set.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.joooonho.SelectableRoundedImageView;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.DetailCommentItemResponse;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentHowtowearProductAdapter extends BaseRecyclerViewAdapter {

  private final Context mContext;
  private List<DetailCommentItemResponse> mItems;
  private OnProductClickListener mListener;
  private OnMoreProductClickListener moreProductClickListener;

  public DetailCommentHowtowearProductAdapter(Context context, List<DetailCommentItemResponse> items) {
    mContext = context;
    // A null list is replaced with an empty one, so getBasicItemCount and addAll still work.
    mItems = items;
    if (mItems == null) {
      mItems = new ArrayList<>();
    }
  }

  public void setOnProductClickListener(OnProductClickListener listener) {
    mListener = listener;
  }

  public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
    moreProductClickListener = listener;
    // The footer is enabled only through this setter; its layout comes from
    // onCreateFooterViewHolder.
    useFooter(true);
  }

  public void addAll(List<DetailCommentItemResponse> items) {
    // Items are appended without notifying the adapter, so the caller must notify it for new rows
    // to appear. A null list throws NullPointerException.
    mItems.addAll(items);
  }

  @Override
  public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int i) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.detail_recomment_item_view, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    DetailCommentItemResponse item = getItem(position);
    ViewHolder h = (ViewHolder) holder;

    // With 3 images, the first image is loaded and the count reads "3张". A null or empty list
    // hides the whole image block, and the GONE branch resets recycled rows.
    if(item.images != null && !item.images.isEmpty()) {
      GlideHelper.loadProductImage(h.ivProductImg,item.getImageUrl(0));
      h.rvProductImageView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(h.rvProductImageView, View.VISIBLE);
      h.tvProductNum.setText(item.images.size() + "张");
      h.rvProductImageView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(h.rvProductImageView, View.VISIBLE);

    } else {
      h.rvProductImageView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(h.rvProductImageView, View.GONE);
    }


      // An empty avatar shows the default one; an empty nickname or detail empties that view.
      GlideHelper.loadImage(h.avatar,item.user_avatar,R.drawable.buyer_header_default_bg);

      h.tvNickname.setText(item.nickname);
      h.tvCommentDesc.setText(item.detail);

  }

  @Override
  protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int i) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_main_home_today_howtowear_product_loadmore, parent, false);
    return new FooterViewHolder(view);
  }

  @Override
  protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    // The handler reads the listener field when tapped, so it calls whichever listener is set at
    // that time.
    if (moreProductClickListener != null) {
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
  public int getBasicItemCount() {
    return mItems.size();
  }

  /**
   * There is no bounds check, so the position must be a valid index into mItems.
   */
  private DetailCommentItemResponse getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public int getBasicItemType(int position) {
    // All comments share one row type, 0.
    return 0;
  }


  public interface OnProductClickListener {
    public void onClick(DetailCommentItemResponse item);
  }

  public interface OnMoreProductClickListener {
    public void onClick();
  }

  /**
   * The holder is non-static because it reads mListener and calls getItem.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {


      ImageView ivProductImg;
      TextView tvProductNum;
      RelativeLayout rvProductImageView;
      SelectableRoundedImageView avatar;
      TextView tvNickname;
      TextView tvCommentDesc;



    public ViewHolder(View view) {
      super(view);

      rvProductImageView = (RelativeLayout) view.findViewById(R.id.rvProductImageView);
      ivProductImg = (ImageView) view.findViewById(R.id.ivProductImg);
      tvProductNum = (TextView) view.findViewById(R.id.tvProductNum);
      avatar = (SelectableRoundedImageView) view.findViewById(R.id.avatar);
      tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
      tvCommentDesc = (TextView) view.findViewById(R.id.tvCommentDesc);


      // The listener is checked when the holder is built, so rows created before
      // setOnProductClickListener never get a click handler.
      if (mListener != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A holder being removed or not yet laid out reports NO_POSITION, and the lookup is
            // skipped. Otherwise the adapter position is used directly as the mItems index, with
            // no header offset.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
              return;
            }
            DetailCommentItemResponse item = getItem(getAdapterPosition());
            mListener.onClick(item);
          }
        });
      }
    }


  }

}
