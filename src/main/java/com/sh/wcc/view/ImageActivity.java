/*
 * Full-screen image viewer: it reads an ImageModel from the PARAM_IMAGES extra and shows its
 * images as pages of a HackyViewPager, each a zoomable PhotoView, with an icon indicator under
 * them. bindBanner sets the adapter, attaches the indicator, jumps to the model's idx and hides
 * the indicator row when there are fewer than two images. The inner adapter creates one PhotoView
 * per page and removes it again when the pager drops that page.
 */
package com.sh.wcc.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.view.widget.HackyViewPager;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageActivity extends BaseActivity {

    public static final String PARAM_IMAGES = "PARAM_IMAGES";

    private IconPageIndicator indicator;
    private RelativeLayout indicator_layout;
    private HackyViewPager mViewPager;
    private ImageModel mImageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        mViewPager = (HackyViewPager) findViewById(R.id.viewPager);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_page_margin));
        // The caller must put this extra; bindBanner reads model.images and idx from it.
        mImageModel = (ImageModel) getIntent().getSerializableExtra(PARAM_IMAGES);


        indicator_layout= (RelativeLayout) findViewById(R.id.indicator_layout);
        indicator = (IconPageIndicator) findViewById(R.id.indicator);
        bindBanner(mImageModel);
    }

    public void bindBanner(ImageModel model) {
        // The adapter is set before setViewPager because the indicator reads its icons from the
        // pager's adapter.
        mViewPager.setAdapter(new ImageIndicatorAdapter(this,model.images));
        indicator.setViewPager(mViewPager);
        // The start page comes from the mImageModel field, not from the model argument.
        mViewPager.setCurrentItem(mImageModel.idx);
        indicator.notifyDataSetChanged();

        // A null list or one image hides the indicator row; two or more keep it visible.
        if(model.images==null||model.images.size()<2){
            indicator_layout.setVisibility(View.GONE);
        }
    }

    public void onClickClose(View v) {
       finish();
    }

    /**
     * Pages images with one PhotoView each; a null item list yields zero pages.
     */
    public class ImageIndicatorAdapter extends PagerAdapter implements IconPagerAdapter {

        private List<ImageItem> mItems;
        private Context mContext;
        public ImageIndicatorAdapter(Context context, List<ImageItem> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // Screen width and height are passed to GlideHelper as the target size of the loaded
            // image.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            PhotoView photoView = new PhotoView(container.getContext());
            // CENTER_INSIDE fits the whole image in the page without cropping and never scales it
            // up.
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            GlideHelper.loadImage(photoView, mItems.get(position).url, R.drawable.bg_placeholder_transparent,displayMetrics.widthPixels,displayMetrics.heightPixels);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            // Removes the page view when the pager discards that position.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same icon; the indicator shows which one is current.
            return R.drawable.img_indicator;
        }

    }
}
