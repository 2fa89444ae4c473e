package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;

import java.util.List;

/**
 * Presents a small list of links as a near-endless pager by mapping each page onto the list with a
 * modulo.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<AppLink> mList;

    private int mRoundCorners = -1;

    public void setmRoundCorners(int mRoundCorners) {
        this.mRoundCorners = mRoundCorners;
    }

    public void setOnClickImagesListener(OnClickImagesListener listener) {
        mImagesListener = listener;
    }

    private OnClickImagesListener mImagesListener;

    public interface OnClickImagesListener {
        void onImagesClick(int position);
    }

    public BannerPagerAdapter(List<AppLink> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_sales_brand, container, false);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        // The image is fixed at a 281dp square, whatever the layout file declares.
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 281), Utils.dip2px(mContext, 281)));

        TextView mTextView = (TextView) view.findViewById(R.id.tvBrandName);
        // the page count is larger than the list, so positions wrap around
        final int index = position % mList.size();
        // With 3 links, page 7 shows index 1. An empty list reports no pages, so this is
        // never reached with an empty list.
        GlideHelper.loadImage(mImageView, mList.get(index).getImage());
        mTextView.setText(mList.get(index).getTitle_key());

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener receives the list index, not the page position. It is called
                // without a null check, so it must be set before any click.
                mImagesListener.onImagesClick(index);
            }
        });

        container.addView(view);
        return view;

    }

    @Override
    public int getCount() {
        // The page count is fixed for any non-empty list, so paging appears endless in
        // both directions from a middle start. An empty list has no pages.
        return mList.isEmpty() ? 0 : 500000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view returned from instantiateItem.
        return view == object;
    }


    public void LoadImage(String url, ImageView imageView) {
        // 网络加载图片
        GlideHelper.loadImage(imageView, url);
    }

}
