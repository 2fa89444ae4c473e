/*
 * Feeds a ViewPager with banner pages, one per BannerItem in the list given to the constructor,
 * each showing that item's image_url loaded through GlideHelper with GIF support. Tapping a page
 * hands the matching BannerItem to whatever BannerItemClickListener is set at tap time. A page
 * indicator gets the same icon for every index through getIconResId.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class MyCenterAdapter extends PagerAdapter implements IconPagerAdapter {
    private final Context mContext;
    private List<BannerItem> mItems;
    /**
     * Null until setBannerItemClickListener is called; taps are dropped while it is null.
     */
    private BannerItemClickListener listener = null;

    public MyCenterAdapter(Context context, List<BannerItem> items) {
        mContext = context;
        mItems = items;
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
        // instantiateItem returns the added ImageView itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_mycenter, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideHelper.loadImageSuportGif(imageView, mItems.get(position).image_url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The item is read again from the shared list at tap time, using the page position
                // captured when the page was built.
                BannerItem item = mItems.get(position);
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    /**
     * Removes exactly the view that instantiateItem returned for this page; the container is cast
     * to ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.img_indicator;
    }


    public interface BannerItemClickListener {
        void onItemClick(BannerItem item);
    }
}
