/*
 * Pages through a list of detail images in a ViewPager, one centre-cropped ImageView per page
 * loaded by GlideHelper. The first time a page is instantiated, its picture size is computed from
 * the image's height, its width and the screen width. That size is cached by position in
 * mPictureSizes, and if the page is the one currently shown, the pager's own height and width are
 * set to it. getPictureSize returns the cache itself, so a caller sees each size as soon as its
 * page has been created.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PictureSize;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.buyer.BuyerDetailImg;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class DetailBannerAdapter extends PagerAdapter implements IconPagerAdapter {

  private final Context mContext;
  private List<BuyerDetailImg> mItems;
  private int mCategoryId;
  /**
   * Sizes are keyed by page position. Entries are never removed, so they outlive pages being
   * destroyed and re-created.
   */
  private SimpleArrayMap<Integer, PictureSize> mPictureSizes = new SimpleArrayMap<>();
  private BannerItemClickListener listener = null;
  private int screenWidth;

  public DetailBannerAdapter(Context context, List<BuyerDetailImg> items
  ) {
    mContext = context;
    mItems = items;
    // The screen width is held in whole pixels and passed into each size calculation.
    screenWidth = (int) (Utils.getScreenWidth(context) + 0.0f);
  }

  public SimpleArrayMap<Integer, PictureSize> getPictureSize() {
    return mPictureSizes;
  }


  public void setBannerItemClickListener(BannerItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is the ImageView returned by instantiateItem.
    return view == object;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    ImageView image = new ImageView(container.getContext());
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    image.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    GlideHelper.loadBannerImage(image, mItems.get(position).file_path);
    container.addView(image);
    PictureSize mSize = mPictureSizes.get(position);
    // Size the pager to the computed picture size of the shown page
    if (mSize == null) {
      // The arguments are passed in the order height, width, then screen width.
      mSize = PictureSize.caculatePictureSize(mItems.get(position).height, mItems.get(position).width, screenWidth);
      mPictureSizes.put(position,mSize);
      // The cast requires the pager to sit in a RelativeLayout. Only the shown page resizes the
      // shared container; neighbour pages and pages re-created from the cache leave the size alone.
      if (position == ((ViewPager) container).getCurrentItem()) {
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        mParams.height = mSize.getScaleHeight();
        mParams.width = mSize.getScaleWidth();
        container.setLayoutParams(mParams);
      }
      // A relayout is requested only after a newly computed size.
      image.requestLayout();
    }

    return image;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }


  @Override
  public int getIconResId(int index) {
    return R.drawable.img_indicator;
  }


  public interface BannerItemClickListener {
    public void onItemClick(BannerItem item);
  }

}
