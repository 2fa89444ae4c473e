/*
 * Supplies ViewPager pages for product banner images, plus one trailing page that shows a fixed
 * detail graphic. getCount is one more than the item list. instantiateItem builds an image view
 * that loads each item's URL, and for the last position a padded white layout holding the detail
 * drawable. getIconResId gives that last page no indicator icon. Each page view is also its own
 * key object, which isViewFromObject and destroyItem rely on.
 */
package com.sh.wcc.view.product;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class ProductDetailBannerAdapter extends PagerAdapter implements IconPagerAdapter {
    private final Context mContext;
    private List<BannerItem> mItems;
    private int mWidth;
    /**
     * Shared by every image page. It must be set before pages are created, because pages already
     * built do not receive it.
     */
    private View.OnClickListener mOnBannerClickListener = null;

    public ProductDetailBannerAdapter(Context context, List<BannerItem> items) {
        mContext = context;
        mItems = items;
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnBannerClickListener(View.OnClickListener listener) {
        mOnBannerClickListener = listener;
    }

    @Override
    public int getIconResId(int index) {
        // index equals mItems.size() only for the trailing detail page, which gets 0 instead of
        // the indicator drawable. For example, 3 items give pages 0 to 3, and only page 3 has no
        // icon.
        if (index == mItems.size()) {
            return 0; // Do not show indicator for last item
        } else {
            return R.drawable.img_indicator;
        }
    }

    @Override
    public int getCount() {
        // Never below 1, so an empty list still yields the detail page. mItems itself must be
        // non-null.
        return mItems.size() + 1; // 1 more for detail banner
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so key and view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // check is last, then use detail banner
        if (position == getCount() - 1) {
            // getCount() - 1 equals mItems.size(), so the item list is only indexed for positions
            // below it.
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 30 dp left padding, together with left and vertical-center gravity, places the
            // detail image near the left edge.
            linearLayout.setPadding(Utils.dip2px(mContext, 30), 0, 0, 0);
            linearLayout.setLayoutParams(params);
            ImageView imageView = new ImageView(linearLayout.getContext());
            imageView.setBackgroundResource(R.drawable.banner_detail);
            linearLayout.addView(imageView);
            container.addView(linearLayout);
            return linearLayout;
        }

        ImageView imageView = new ImageView(container.getContext());
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        GlideHelper.loadImage(imageView, mItems.get(position).image_url);

        // The detail page never gets this listener, only image pages do.
        if (mOnBannerClickListener != null) {
            imageView.setOnClickListener(mOnBannerClickListener);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so removing it undoes that call's
        // addView.
        container.removeView((View) object);
    }
}
