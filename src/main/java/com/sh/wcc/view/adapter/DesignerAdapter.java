/*
 * Shows a vertical list of entries, each a banner image above a horizontal strip of products. Each
 * row gets its own horizontal LinearLayoutManager and spacing decoration when its holder is
 * created. Binding loads the entry's featured image and installs a new HowtowearProductAdapter
 * over that entry's products. Tapping the banner passes the entry's permalink to
 * BannerUrlDispatcher, and tapping a product that has data opens its detail page.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.wordpress.WordpressItem;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.SpaceItemDecoration;
import com.viewpagerindicator.IconPageIndicator;

import java.util.List;

public class DesignerAdapter extends BaseRecyclerViewAdapter {

  private Context mContext;
  private List<WordpressItem> mItems;


  public DesignerAdapter(Context context, List<WordpressItem> items) {
    mContext = context;
    mItems = items;
  }


  @Override
  public boolean useHeader() {
    return false;
  }


  @Override
  public int getBasicItemCount() {
    return mItems.size();
  }


  @Override
  public int getBasicItemType(int position) {
    // Every entry uses the single row type 0.
    return 0;
  }


  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_designer, parent, false);
    ItemViewHolder viewHolder = new ItemViewHolder(view);

    // The layout manager and decoration are set once per holder here rather than in binding, so a
    // recycled row does not add another decoration to its inner list each time it is rebound.
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    viewHolder.recyclerView.setLayoutManager(layoutManager);

    // This pixel size becomes the fourth argument of SpaceItemDecoration, and the other three
    // arguments are zero.
    int side_horizontalMargin =
        mContext.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
    viewHolder.recyclerView.addItemDecoration(
        new SpaceItemDecoration(0, 0, 0, side_horizontalMargin));

    return viewHolder;
  }


  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    final WordpressItem item = mItems.get(position);
    ItemViewHolder vh = (ItemViewHolder) holder;
    GlideHelper.loadBannerImage(vh.image, item.featured_image);

    // A fresh product adapter is built on every bind and replaces whatever adapter the recycled
    // inner list held before.
    HowtowearProductAdapter productAdapter =
        new HowtowearProductAdapter(mContext, item.products);
    productAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
      @Override
      public void onClick(int productId, String productName, ProductItem product) {
        // A null product is ignored instead of opening a detail page with no data.
        if (product == null) {
          return;
        }
        ProductDetailActivity.start(mContext, product, "");
      }
    });
    vh.recyclerView.setAdapter(productAdapter);

    vh.image.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The listener captures the final item from this bind, so a tap follows the entry bound at
        // that moment.
        BannerUrlDispatcher.dispatch(mContext, item.permalink);
      }
    });
  }


  /**
   * The holder is non-static because its constructor reads mContext for the display metrics.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public RecyclerView recyclerView;


    public ItemViewHolder(View view) {
      super(view);

      image = (ImageView) view.findViewById(R.id.image);
      recyclerView = (RecyclerView) view.findViewById(R.id.product_list);

      DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
      int width = metrics.widthPixels;
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
      // The image height follows the screen width. On a 1080-pixel-wide screen it becomes 518
      // (1080 × 0.48, truncated). The cast requires the image's parent to be a RelativeLayout.
      layoutParams.height = (int)(width * 0.48000002f);
    }
  }

  /**
   * The holder is static, so the context is passed in rather than read from the adapter.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder {

    private ViewPager bannerPager;
    private IconPageIndicator indicator;

    public HeaderViewHolder(View view, Context context) {
      super(view);

      bannerPager = (ViewPager) view.findViewById(R.id.banner_pager);
      indicator = (IconPageIndicator) view.findViewById(R.id.indicator);

      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      int width = metrics.widthPixels;
      // The pager gets new params with the full screen width and a height of width × 0.6133. On a
      // 1080-pixel screen that is 662 pixels.
      bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)(width * 0.6133333333f)));
    }
  }
}
