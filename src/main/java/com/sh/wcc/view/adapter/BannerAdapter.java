/*
 * Pages through banner images, one full-size, stretched ImageView per BannerItem. Pages can be
 * tapped unless the three-argument constructor turns this off. A tap goes to the
 * BannerItemClickListener if one is set. Otherwise it goes to the first true page flag, checked in
 * order: sign page, new arrival, best seller, promotion, brand. That branch records a Baidu event
 * and dispatches the banner URL under the same event name and label. The flags are set by the
 * is... methods and read at tap time.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.view.main.tab.category.BrandChildFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements IconPagerAdapter {

    private final Context mContext;
    private List<BannerItem> mItems;

    private boolean mIsClickable;
    public void isSignPage(boolean isSignPage){
        this.isSignPage=isSignPage;
    }
    private boolean  isSignPage=false;
    public void setmCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    private int mCategoryId;
    public void isNewArrival(boolean isNewArrival){
        this.isNewArrival=isNewArrival;
    }
    private boolean isNewArrival=false;

    public void isBestSeller(boolean isBestSeller){
      this.isBestSeller=isBestSeller;
    }
    private boolean isBestSeller=false;

    public void isPromotion(boolean isPromotion){
        this.isPromotion=isPromotion;
    }

    private boolean isPromotion=false;

    public void isBrandBanner(boolean isBrandBanner){
        this.isBrandBanner=isBrandBanner;
    }
   private  boolean isBrandBanner=false;

    /**
     * Pages are tappable by default.
     */
    public BannerAdapter(final Context context, final List<BannerItem> items) {
        this(context, items, true);
    }

    public BannerAdapter(final Context context, final List<BannerItem> items, final boolean isClickable) {
        mContext = context;
        mItems = items;
        mIsClickable = isClickable;
    }

    public static interface BannerItemClickListener {
        void onItemClick(BannerItem ITEM);
    }

    private BannerItemClickListener listener = null;

    public void setBannerItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @Override
    public int getIconResId(final int index) {
        // Every indicator icon uses the same drawable, whatever the index.
        return R.drawable.img_indicator;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView mImageView = new ImageView(container.getContext());
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Loaded through the helper's GIF-capable path, so animated banners can play.
        GlideHelper.loadImageSuportGif(mImageView, mItems.get(position).image_url);

        if (mIsClickable) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);

                    // The item is read by position at tap time, so it reflects the list as it is
                    // then.
                    final BannerItem ITEM = mItems.get(position);

                    // A set listener takes over from the whole flag chain. With no listener and
                    // every flag false, the tap does nothing.
                    if(listener !=null){

                        listener.onItemClick(ITEM);

                    }else{

                        if(isSignPage){
                            BaiduEventHelper.onBaiduEvent(mContext, "sign_page_banner");

                            BannerUrlDispatcher.dispatch(mContext, ITEM.url,  "sign_page_banner");

                        }else if(isNewArrival) {
                            // Both the event and the dispatch carry the current category string.
                            // Only this branch also passes the banner's effective_at and
                            // expire_at.
                            BaiduEventHelper.onBaiduEvent(mContext, "new_products_banner",WccConfigDispatcher.getCategoryString(mContext));

                            BannerUrlDispatcher.dispatch(mContext, ITEM.url,  "new_products_banner",WccConfigDispatcher.getCategoryString(mContext), ITEM.effective_at, ITEM.expire_at);
                        }else if (isBestSeller){
                            BaiduEventHelper.onBaiduEvent(mContext, "hot_products_banner",WccConfigDispatcher.getCategoryString(mContext));

                            BannerUrlDispatcher.dispatch(mContext, ITEM.url, "hot_products_banner",WccConfigDispatcher.getCategoryString(mContext));

                        }else if(isPromotion){
                            // The label is the category string plus "_" and the image URL.
                            BaiduEventHelper.onBaiduEvent(mContext, "discovery_top_banners",WccConfigDispatcher.getCategoryString(mContext)+"_"+ITEM.image_url);

                            BannerUrlDispatcher.dispatch(mContext, ITEM.url,  "discovery_top_banners",WccConfigDispatcher.getCategoryString(mContext)+"_"+ITEM.image_url);
                        }else if(isBrandBanner){
                            // The label joins the static BrandChildFragment.mCategoryName, title,
                            // url and image_url with "_". For example, name A and title B give
                            // "A_B_" followed by the URL, "_" and the image URL.
                            BaiduEventHelper.onBaiduEvent(mContext, "brand_top_banners",BrandChildFragment.mCategoryName+"_"+ITEM.title+"_"+ITEM.url+"_"+ITEM.image_url);
                            BannerUrlDispatcher.dispatch(mContext, ITEM.url, "brand_top_banners",BrandChildFragment.mCategoryName+"_"+ITEM.title+"_"+ITEM.url+"_"+ITEM.image_url);
                        }


                    }
                }
            });

        }
        // The view must be added to the container before it is returned as the page key.
        container.addView(mImageView);
        return mImageView;
    }

    /**
     * Casts the container to ViewPager and removes the page view that instantiateItem added.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
