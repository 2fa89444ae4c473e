/*
 * Shows a list of BannerItem images as ViewPager pages, loading each image with GIF support and
 * sending taps to a BannerItemClickListener when one is set. instantiateItem returns the same
 * ImageView it adds to the container, which lets isViewFromObject compare by identity and
 * destroyItem remove that object. getIconResId gives a page indicator the same drawable for every
 * page.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class PaySuccessImageAdapter extends PagerAdapter implements IconPagerAdapter {

  private final Context mContext;
  private List<BannerItem> mItems;
  private BannerItemClickListener listener = null;

  public PaySuccessImageAdapter(Context context, List<BannerItem> items) {
    this.mContext = context;
    this.mItems = items;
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
    // Works because instantiateItem returns the exact view it added.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    View view = inflater.inflate(R.layout.paysuccess_imageview, null);
    ImageView imageView = view.findViewById(R.id.image);
    // The layout is inflated without a parent, so the image is given match-parent size explicitly.
    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    GlideHelper.loadImageSuportGif(imageView ,mItems.get(position).image_url);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The item is looked up by the captured position when the tap happens, so mItems must
        // still hold that index.
        BannerItem item = mItems.get(position);
        if (listener != null) {
          listener.onItemClick(item);
        }
      }
    });
    container.addView(imageView);
    return imageView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  @Override
  public int getIconResId(int index) {
    // The index is ignored. Every page gets the img_indicator drawable.
    return R.drawable.img_indicator;
  }

  public interface BannerItemClickListener {

    void onItemClick(BannerItem item);
  }
}
