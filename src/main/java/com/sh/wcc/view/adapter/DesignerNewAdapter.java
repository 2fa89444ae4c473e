/*
 * Lists promotion items as designer cards, each showing an image, title, description, optional
 * label and time text. The value given to setViewType decides the header. With OTHERS the adapter
 * always asks for a header row, and a HeaderViewListener builds and binds it; otherwise header
 * handling stays with BaseRecyclerViewAdapter. Because of that header, a card click adjusts the
 * adapter position before it looks up mItems and reports to the OnItemClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.promotion.PromotionItem;

import java.util.List;

public class DesignerNewAdapter extends BaseRecyclerViewAdapter {


  /**
   * These are the values accepted by setViewType and stored in uiType, which starts as NORMAL.
   */
  public final static int NORMAL = 0x0;
  public final static int ACTIVITY_PRODUCT_DETAIL = 0x3e9;
  public final static int OTHERS = 0x1;
  private int uiType = NORMAL;
  private final Context mContext;
  private List<PromotionItem> mItems;
  private int screenWidth;
  private OnItemClickListener onItemClickListener;
  private OnItemClickDeleteListener onItemClickDeleteListener;
  private OnItemClickMoreListener onItemClickMoreListener;
  private HeaderViewListener mHeaderViewListener;

  public DesignerNewAdapter(Context context, List<PromotionItem> items) {
    mContext = context;
    mItems = items;
    screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
  }


  public void setOnItemClickDeleteListener(OnItemClickDeleteListener onItemClickDeleteListener) {
    this.onItemClickDeleteListener = onItemClickDeleteListener;
  }

  public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
    this.onItemClickMoreListener = onItemClickMoreListener;
  }

  /**
   * uiType is read by useHeader and onCreateHeaderViewHolder, so the header row depends on the
   * type set here.
   */
  public void setViewType(int type) {
    uiType = type;
  }


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }


  /**
   * This listener supplies the header view and fills it in. Without it, header creation falls back
   * to the base class even when the type is OTHERS.
   */
  public void setHeaderViewListener(HeaderViewListener listener) {
    this.mHeaderViewListener = listener;


  }

  private PromotionItem getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public boolean useHeader() {
    // OTHERS forces a header row, and every other type keeps the base class's choice.
    if (uiType == OTHERS)
      return true;
    return super.useHeader();
  }

  protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
    // The listener must be set as well; the header view comes entirely from it, and
    // HeaderViewHolder only wraps that view.
    if (uiType == OTHERS && mHeaderViewListener != null) {
      View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
      return new HeaderViewHolder(view);
    }
    return super.onCreateHeaderViewHolder(parent, viewType);
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.designer_item_view, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    // Base binding runs first, and then the listener can populate the header.
    super.onBindHeaderView(holder, position);
    if (mHeaderViewListener != null) {
      mHeaderViewListener.onBind(holder, position);
    }


  }

  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    // getBasicItemType returns NORMAL for every position, so every card takes this branch.
    int type = getBasicItemType(position);
    if (type == NORMAL) {
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      PromotionItem item = getItem(position);
      GlideHelper.loadBannerImage(itemViewHolder.iv_item_, item.image_url);
      itemViewHolder.designer_title.setText(item.name);
      itemViewHolder.designer_content.setText(item.desc);
      // The else branch sets GONE so a recycled card does not keep the label of an earlier item.
      if (!TextUtils.isEmpty(item.design_label)) {
        itemViewHolder.tv_designer_lable.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(itemViewHolder.tv_designer_lable, View.VISIBLE);
        itemViewHolder.tv_designer_lable.setText(item.design_label);
      } else {
        itemViewHolder.tv_designer_lable.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemViewHolder.tv_designer_lable, View.GONE);
      }
      itemViewHolder.designer_crater.setText(item.timestr);
    }


  }

  @Override
  public int getBasicItemCount() {
    return mItems.size();
  }

  @Override
  public int getBasicItemType(int position) {
    return NORMAL;
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_item_;
    private TextView tv_designer_lable;
    private TextView designer_title;
    private TextView designer_content;
    private TextView designer_crater;

    public ItemViewHolder(View view) {
      super(view);
      iv_item_ = (ImageView) view.findViewById(R.id.iv_item_);
      tv_designer_lable = (TextView) view.findViewById(R.id.tv_designer_lable);
      designer_title = (TextView) view.findViewById(R.id.designer_title);
      designer_content = (TextView) view.findViewById(R.id.designer_content);
      designer_crater = (TextView) view.findViewById(R.id.designer_crater);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // When a header is used, row 0 is that header, so adapter position 3 maps to mItems
          // index 2. A detached holder reports NO_POSITION (-1), which stays negative here and is
          // rejected below.
          int position = useHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
          // When a footer is used, this also rejects the footer row, whose adjusted position
          // equals the item count.
          if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
            return;
          }

          PromotionItem item = getItem(position);
          // With no listener set, a tap does nothing after the lookup.
          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position);
          }


        }
      });
    }
  }


  /**
   * This holder is a plain wrapper for the header view supplied by HeaderViewListener.
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder {


    public HeaderViewHolder(View view) {
      super(view);


    }
  }

  /**
   * The listener receives the tapped item and its index in mItems, not its adapter position.
   */
  public interface OnItemClickListener {
    public void onItemClick(PromotionItem item, int position);
  }

  public interface OnItemClickDeleteListener {
    public void onItemDeleteClick(PromotionItem item, int position);
  }

  public interface OnItemClickMoreListener {
    public void onItemClick(int position, String name);
  }
}
