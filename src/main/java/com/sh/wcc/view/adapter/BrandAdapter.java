/*
 * Drives a brand list screen made of one header row and then one row per BrandCategory. The header
 * holds a banner pager and a horizontal strip of category tiles. Each category row shows a head
 * letter and a grid of brand names. The header is built in onCreateHeaderViewHolder and filled in
 * onBindHeaderView, and onRefresh swaps the category list and redraws everything. Picking a tile
 * moves the shared CheckTag highlight and hands its AppLink to the BrandTopItemClickListener,
 * while tapping a brand name logs an analytics event and opens BrandDetailActivity with the brand
 * id and mCategoryId.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.brand.BrandCategory;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.tab.category.BrandChildFragment;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseRecyclerViewAdapter {
	private Context mContext;
	private List<BrandCategory> mItems;
	private List<BannerItem> mBannerItems;
	private List<AppLink> mCategories;
	private BannerAdapter mBannerAdapter;
    /**
     * Passed to BrandDetailActivity as the "category_id" extra; it stays 0 until setCategoryId is
     * called.
     */
    private int mCategoryId;

	private int mWidth;
	/**
	 * Index of the selected category tile. As an int field it starts at 0, so the first tile shows
	 * its marker until another is tapped, and the value survives header rebinds.
	 */
	private int CheckTag;

	private BrandTopItemClickListener listener;
	private List<BrandItem> mRecommendBrands;
	/**
	 * Selection markers of the tiles, indexed like mCategories. The list is rebuilt on every
	 * header bind so the click handler can hide the old marker and show the new one.
	 */
	private List<ImageView> imageViews;

    private String source;

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

	public interface BrandTopItemClickListener {
		void onItemClick(AppLink entity, int position);
	}

	public void setOnBrandTopItemClickListener(BrandTopItemClickListener listener) {
		this.listener = listener;
	}

	public BrandAdapter(Context context, List<BrandCategory> alphabeticalItems, List<BannerItem> bannerItems,
			List<AppLink> categories) {
		mContext = context;
		mItems = alphabeticalItems;
		mBannerItems = bannerItems;
		mCategories = categories;
	}

	/**
	 * Only the alphabetical rows are replaced; banners and categories keep the lists given to the
	 * constructor.
	 */
	public void onRefresh(List<BrandCategory> alphabeticalItems) {
		this.mItems = alphabeticalItems;
		this.notifyDataSetChanged();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_list_header, parent, false);
		HeaderViewHolder holder = new HeaderViewHolder(itemView);
		// Banner height keeps a 750:460 ratio to the screen width. For example, a 1080-pixel
		// screen gives 1080 × 460 / 750 = 662.4, cast to 662 pixels.
		mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		holder.bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (460.0f / 750.0f * mWidth)));
		return holder;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
		HeaderViewHolder itemHolder = (HeaderViewHolder) holder;
		if (mBannerItems != null && !mBannerItems.isEmpty()) {
			itemHolder.banner.setVisibility(View.VISIBLE);
			// A new BannerAdapter is attached on every header bind, and the indicator is pointed
			// at the pager again so its icons match the current banner list.
			mBannerAdapter = new BannerAdapter(mContext, mBannerItems);
			mBannerAdapter.isBrandBanner(true);
			itemHolder.bannerPager.setAdapter(mBannerAdapter);
			itemHolder.indicator.setViewPager(itemHolder.bannerPager);
			itemHolder.indicator.notifyDataSetChanged();
			// With a single banner there is nothing to page through, so the whole indicator row is
			// hidden.
			if (mBannerItems.size() < 2){
				itemHolder.indicator_layout.setVisibility(View.GONE);
			} else {
				itemHolder.indicator_layout.setVisibility(View.VISIBLE);
			}
		} else {
			itemHolder.banner.setVisibility(View.GONE);
		}
		if (mCategories != null && !mCategories.isEmpty()) {
			itemHolder.mGaller.setVisibility(View.VISIBLE);
			// Tiles are rebuilt from scratch on each bind; clearing first keeps a rebind from
			// appending a second set.
			itemHolder.mGaller.removeAllViews();
			imageViews = new ArrayList<>();
			for (int i = 0; i < mCategories.size(); i++) {
				final View itemView = LayoutInflater.from(mContext).inflate(R.layout.brand_top_item_view, null);
				ImageView bgImg = (ImageView) itemView.findViewById(R.id.lv_brand_bg);
				TextView brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
				ImageView up = (ImageView) itemView.findViewById(R.id.iv_up);
				ImageView iv_alpha = (ImageView) itemView.findViewById(R.id.iv_alpha);

				String name = mCategories.get(i).getTitle_key();

				// Only the tile whose index matches the stored selection shows its marker; the
				// others keep the layout's default.
				if (i == CheckTag) {
					up.setVisibility(View.VISIBLE);
				}
				String url = mCategories.get(i).getImage();

				// The first tile gets a solid dark colour instead of a remote image.
				if(0 == i){
					bgImg.setImageResource(R.color.black_deep);
				}else {
                    GlideHelper.loadImage(bgImg, WccConfigDispatcher.getWccImageUrl(url), R.drawable.bg_placeholder_transparent);
				}

				// An alpha of 180 out of 255 makes the overlay mostly opaque, so the title stays
				// readable over the picture.
				iv_alpha.getBackground().setAlpha(180);
				itemView.setTag(i);
				imageViews.add(up);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							// The tag holds the loop index, because the anonymous listener cannot
							// read i.
							int index = (int) itemView.getTag();
							// Tapping the tile that is already selected does nothing, so the
							// listener is not called twice for the same category. When no listener
							// is registered, the highlight does not move either.
							if (CheckTag == index){
								return;
							}
							imageViews.get(CheckTag).setVisibility(View.GONE);
							CheckTag = index;
							imageViews.get(CheckTag).setVisibility(View.VISIBLE);
							listener.onItemClick(mCategories.get(CheckTag), CheckTag);
						}
					}
				});
				brandName.setText(name);
				itemHolder.mGaller.addView(itemView);
			}
		} else {
			itemHolder.mGaller.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_alphabet, parent, false);
		return new AlphabeticalItemViewHolder(itemView);
	}
	
	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		AlphabeticalItemViewHolder itemHolder = (AlphabeticalItemViewHolder) holder;
		// position counts from the first data row, so it indexes mItems directly.
		BrandCategory alphabeticalItem = mItems.get(position);
		itemHolder.tvHeadLetter.setText(alphabeticalItem.headLetter);
		// The grid is emptied before names are added, because a recycled row still holds the names
		// of the letter it showed before.
		itemHolder.glBrandContainer.removeAllViews();
		for (int i = 0; i < alphabeticalItem.brandItems.size(); i++) {
			final BrandItem brandItem = alphabeticalItem.brandItems.get(i);
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_name, null, false);
			BestItemViewHolder mHolder = new BestItemViewHolder(convertView);
			mHolder.tvBrandName.setText(brandItem.name);
			// The flags are checked for exactly 1; any other value hides the badge.
			if (brandItem.label_hot == 1) {
				mHolder.hot_image.setVisibility(View.VISIBLE);
			} else {
				mHolder.hot_image.setVisibility(View.GONE);
			}
			if (brandItem.label_new == 1) {
				mHolder.new_image.setVisibility(View.VISIBLE);
			} else {
				mHolder.new_image.setVisibility(View.GONE);
			}
			// The last brand under a letter gets an INVISIBLE divider rather than GONE, so the
			// divider keeps its space. For example, with three brands only index 2 hides its line.
			if (i == alphabeticalItem.brandItems.size() - 1) {
				mHolder.line.setVisibility(View.INVISIBLE);
			} else {
				mHolder.line.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The event label joins the category name from BrandChildFragment's static
                    // field and the brand name with an underscore. The same string is passed on as
                    // the EXTRA_INFO extra.
                    BaiduEventHelper.onBaiduEvent(mContext, "brand_item", BrandChildFragment.mCategoryName + "_" +brandItem.name);
					Intent intent = new Intent(mContext, BrandDetailActivity.class);
					intent.putExtra("PARAM_TITLE", brandItem.name);
					intent.putExtra("PARAM_BRAND_ID", brandItem.brand_id);
					intent.putExtra("category_id", mCategoryId);
                    intent.putExtra(BaseActivity.SOURCE, "brand_item");
                    intent.putExtra(BaseActivity.EXTRA_INFO, BrandChildFragment.mCategoryName + "_" +brandItem.name);

					mContext.startActivity(intent);
				}
			});
			itemHolder.glBrandContainer.addView(convertView);
		}
	}

	@Override
	public int getBasicItemCount() {
		return mItems.size();
	}

	@Override
	public boolean useHeader() {
		// The header is always used, even when the banner and category lists are both empty and
		// their sections are hidden.
		return true;
	}

	@Override
	public int getBasicItemType(int position) {
		// All data rows share one view type, so holders can be reused across letters.
		return 0;
	}

	public static class AlphabeticalItemViewHolder extends RecyclerView.ViewHolder {
		public TextView tvHeadLetter;
		public GridLayout glBrandContainer;

		public AlphabeticalItemViewHolder(View itemView) {
			super(itemView);
			tvHeadLetter = (TextView) itemView.findViewById(R.id.head_letter);
			glBrandContainer = (GridLayout) itemView.findViewById(R.id.brand_container);
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public View banner;
		public ViewPager bannerPager;
		public IconPageIndicator indicator;
		public GridLayout brand_gridLayout;
		public View indicator_layout;
		public LinearLayout mGaller;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			banner = itemView.findViewById(R.id.banner);
			bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
			indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);
			brand_gridLayout = (GridLayout) itemView.findViewById(R.id.brand_gridLayout);
			indicator_layout = itemView.findViewById(R.id.indicator_layout);
			mGaller = (LinearLayout) itemView.findViewById(R.id.id_gallery);
		}
	}

	/**
	 * Not a RecyclerView holder but a lookup of the child views inside one inflated brand-name
	 * cell. A new one is created for each brand on every bind.
	 */
	public static class BestItemViewHolder {
		public View line;
		public ImageView hot_image;
		public ImageView new_image;
		public TextView tvBrandName;

		public BestItemViewHolder(View itemView) {
			line = itemView.findViewById(R.id.line);
			hot_image = (ImageView) itemView.findViewById(R.id.hot_image);
			new_image = (ImageView) itemView.findViewById(R.id.new_image);
			tvBrandName = (TextView) itemView.findViewById(R.id.brand_name);
		}
	}
}
