/*
 * Static helpers that split product lists into groups and build recommendation views from them.
 * The split methods return consecutive subList views: setArrListProductItem makes fixed-size
 * pages, and averageAssign makes a fixed number of near-equal groups. Each builder inflates fresh
 * views and sizes them from the caller's width in pixels. It fills in the image, price and like
 * count of each ProductItem, attaches an onItemClickListener, and appends the result to the given
 * LinearLayout. The builders keep no state between calls and never change the item list.
 */
package com.sh.wcc.present;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.recommend.RecommendDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PRecommentCategory {

	/**
	 * 获取单品排序
	 *
	 * @param pageSize 一页的item数
	 */
	public static List<List<ProductItem>> setArrListProductItem(
			List<ProductItem> productItemList, int pageSize) {
		// pageSize must be above zero or the modulo throws ArithmeticException. With 10 items and
		// a page size of 4, this gives 3 pages: [0,4), [4,8) and [8,10). An empty list gives no
		// pages.
		List<List<ProductItem>> arr = new ArrayList<List<ProductItem>>();
		int count = productItemList.size();
		int number = 0;
		if (count % pageSize == 0) {
			number = count / pageSize;
		} else {
			number = count / pageSize + 1;
		}
		for (int i = 0; i < number; i++) {
			int fromIndex = i * pageSize;
			int toIndex = (i + 1) * pageSize;
			if (toIndex > count) {
				toIndex = count;
			}
			System.out.println(fromIndex + ":" + toIndex);
			// Pages are views over productItemList, not copies. Structurally changing that list
			// afterwards makes them unusable.
			arr.add(productItemList.subList(fromIndex, toIndex));
		}
		return arr;
	}

	/**
	 * 平均数
	 */
	public static <T> List<List<T>> averageAssign(List<T> list, int n) {
		// Splits the list into exactly n consecutive groups whose sizes differ by at most one; the
		// first list.size() % n groups each take one extra item, and n must be above zero. With 10
		// items and n = 3, remaider is 1 and number is 3, giving [0,4), [4,7) and [7,10). With 2
		// items and n = 3, the groups are [0,1), [1,2) and an empty [2,2).
		List<List<T>> result = new ArrayList<List<T>>();
		int remaider = list.size() % n;
		int number = list.size() / n;
		int offset = 0;
		for (int i = 0; i < n; i++) {
			List<T> value = null;
			if (remaider > 0) {
				value = list.subList(i * number + offset, (i + 1) * number + offset + 1);
				remaider--;
				// offset counts how many earlier groups took an extra item, and it shifts every
				// later start by that many.
				offset++;
			} else {
				value = list.subList(i * number + offset, (i + 1) * number + offset);
			}
			result.add(value);
		}
		return result;
	}

	/**
	 * 4个单品
	 */
	public static void setFourItemView(Context context,
			List<ProductItem> productItems, int width, LinearLayout layout) {
		// Lays out at most the first four items in a 2x2 grid, filled row by row (index = i * 2 +
		// j). Missing cells are left out and any items past the fourth are ignored. Each cell is
		// width / 2 wide with an image 250 dp high.
		GridLayout gridLayout = new GridLayout(context);
		int margin = context.getResources().getDimensionPixelSize(
				R.dimen.activity_padding_9);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.list_category_start_padding);
		gridLayout.setColumnCount(2);
		gridLayout.setRowCount(2);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				int index = i * 2 + j;
				// This is the same test as index < size. An empty list gives an empty grid, which
				// is still added to layout.
				if (index <= productItems.size() - 1) {
					ProductItem item = productItems.get(index);
					View fourView = LayoutInflater.from(context).inflate(
							R.layout.recomment_four_item_view, null, false);
					ImageView iv = (ImageView) fourView.findViewById(R.id.iv_img);
					iv.setLayoutParams(new RelativeLayout.LayoutParams(width / 2,
							Utils.dip2px(context, 250)));
					GlideHelper.loadImage(iv, item.image_url);
					TextView tv_price = (TextView) fourView.findViewById(R.id.tv_price);
					TextView tv_like = (TextView) fourView.findViewById(R.id.tv_like);

					if (TextUtils.isEmpty(item.formatted_final_price)) {
						// Without a formatted price, the raw price is cast to int, which drops the
						// fraction: 99.9 shows as "￥ 99".
						tv_price.setText("￥ " + (int) item.final_price);
					} else {
						tv_price.setText(item.formatted_final_price);
					}
					tv_like.setText(item.like_count + "");
					fourView.setOnClickListener(new onItemClickListener(context,
							item));
					GridLayout.LayoutParams listParams = null;
					// The weighted spec(int, float) overload exists only from API 21, so older
					// versions fall back to unweighted specs.
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						GridLayout.Spec rowSpec = GridLayout.spec(i, 1f);
						GridLayout.Spec columnSpec = GridLayout.spec(j, 1f);
						listParams = new GridLayout.LayoutParams(rowSpec,
								columnSpec);
					} else {
						GridLayout.Spec rowSpec = GridLayout.spec(i);
						GridLayout.Spec columnSpec = GridLayout.spec(j);
						listParams = new GridLayout.LayoutParams(rowSpec,
								columnSpec);
					}// 设置
					listParams.width = width / 2;
					listParams.setGravity(Gravity.CENTER_HORIZONTAL);
					// padding serves as the bottom margin between rows; split in half, it also
					// forms the gap between the columns.
					listParams.setMargins(0, 0, 0, padding);
					// Left cells pad on the right and right cells pad on the left, so the two
					// halves meet to give one full padding between columns.
					if (j == 0) {
						fourView.setPadding(0, 0, padding / 2, 0);
					} else {
						fourView.setPadding(padding / 2, 0, 0, 0);
					}
					gridLayout.addView(fourView, listParams);
				}
			}
		}

		layout.addView(gridLayout);
	}

	/**
	 * 3-1布局
	 */
	public static void setThreeOneView(Context context,
			List<ProductItem> productItems, int width, LinearLayout layout) {
		// 3-1-1
		View items = LayoutInflater.from(context).inflate(
				R.layout.recomment_item_three_one_view, null, false);
		RelativeLayout rv_product_preferred_item = (RelativeLayout) items
				.findViewById(R.id.product_preferred_item);

		int rv_product_preferred_width;
		int rv_product_preferred_height;
		// The large cell takes about 65.9% of width and is about 1.32 times as tall as it is wide.
		// For a width of 1080 this gives 711 by 941 pixels, after each (int) cast truncates.
		rv_product_preferred_width = (int) (width * 0.6586111f);
		rv_product_preferred_height = (int) (rv_product_preferred_width * 1.3239139f);
		rv_product_preferred_item.getLayoutParams().height = rv_product_preferred_height;
		rv_product_preferred_item.getLayoutParams().width = rv_product_preferred_width;
		// With an empty list nothing is added to layout at all. Otherwise the large cell always
		// shows the first item.
		if (productItems.size() > 0) {
			final ProductItem item = productItems.get(0);
			ImageView product_preferred_image_1 = (ImageView) items
					.findViewById(R.id.product_preferred_image_1);
			GlideHelper.loadImage(product_preferred_image_1, item.image_url);
			TextView tv_price = (TextView) items.findViewById(R.id.tv_price);
			TextView tv_like = (TextView) items.findViewById(R.id.tv_like);

			if (TextUtils.isEmpty(item.formatted_final_price)) {
				tv_price.setText("￥ " + (int) item.final_price);
			} else {
				tv_price.setText(item.formatted_final_price);
			}

			tv_like.setText(item.like_count + "");
			// Here only the image is clickable, not the whole cell as in the grid builders.
			product_preferred_image_1.setOnClickListener(new onItemClickListener(
					context, item));

			// space is the gap between the large cell and the side column. Each side cell takes
			// the rest of the width and half the large cell's height; with width 1080 that is 1080
			// - 711 - space wide and 470 high.
			int space = Utils.dip2px(context, 8.6f);
			// 3-1-2
			RelativeLayout rv_product_preferred_image_2 = (RelativeLayout) items
					.findViewById(R.id.rv_product_preferred_image_2);
			if (productItems.size() > 1) {
				final ProductItem item1 = productItems.get(1);
				rv_product_preferred_image_2
						.setLayoutParams(new LinearLayout.LayoutParams(width
								- rv_product_preferred_width - space,
								rv_product_preferred_height / 2));
				ImageView product_preferred_image_2 = (ImageView) items
						.findViewById(R.id.product_preferred_image_2);
				GlideHelper.loadImage(product_preferred_image_2, item1.image_url);
				TextView tv_price1 = (TextView) items.findViewById(R.id.tv_price1);
				TextView tv_like1 = (TextView) items.findViewById(R.id.tv_like1);

				if (TextUtils.isEmpty(item1.formatted_final_price)) {
					tv_price1.setText("￥ " + (int) item1.final_price);
				} else {
					tv_price1.setText(item1.formatted_final_price);
				}

				tv_like1.setText(item1.like_count + "");
				product_preferred_image_2.setOnClickListener(new onItemClickListener(
						context, item1));
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space in the layout. VdsAgent
				// is told of each visibility change made in these builders.
				rv_product_preferred_image_2.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility(rv_product_preferred_image_2, View.INVISIBLE);
			}
			// 3-1-3
			RelativeLayout rv_product_preferred_image_3 = (RelativeLayout) items
					.findViewById(R.id.rv_product_preferred_image_3);
			if (productItems.size() > 2) {
				final ProductItem item2 = productItems.get(2);
				rv_product_preferred_image_3
						.setLayoutParams(new LinearLayout.LayoutParams(width
								- rv_product_preferred_width - space,
								rv_product_preferred_height / 2));
				ImageView product_preferred_image_3 = (ImageView) items
						.findViewById(R.id.product_preferred_image_3);
				GlideHelper.loadImage(product_preferred_image_3, item2.image_url);
				TextView tv_price2 = (TextView) items.findViewById(R.id.tv_price2);
				TextView tv_like2 = (TextView) items.findViewById(R.id.tv_like2);

				if (TextUtils.isEmpty(item2.formatted_final_price)) {
					tv_price2.setText("￥ " + (int) item2.final_price);
				} else {
					tv_price2.setText(item2.formatted_final_price);
				}

				tv_like2.setText(item2.like_count + "");
				product_preferred_image_3.setOnClickListener(new onItemClickListener(
						context, item2));
			} else {
				rv_product_preferred_image_3.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility(rv_product_preferred_image_3, View.INVISIBLE);
			}
			layout.addView(items);
		}
	}

	/**
	 * 3-2布局
	 */
	public static void setThreeTwoView(Context context,
			List<ProductItem> productItems, int width, LinearLayout layout) {
		// 3-2-1
		View items = LayoutInflater.from(context).inflate(
				R.layout.recomment_item_three_two_view, null, false);
		int rv_product_preferred_width;
		int rv_product_preferred_height;
		rv_product_preferred_width = (int) (width * 0.6586111f);
		rv_product_preferred_height = (int) (rv_product_preferred_width * 1.3239139f);
		RelativeLayout rv_product_preferred_item = (RelativeLayout) items
				.findViewById(R.id.product_preferred_item);
		rv_product_preferred_item.getLayoutParams().height = rv_product_preferred_height;
		rv_product_preferred_item.getLayoutParams().width = rv_product_preferred_width;
		// The large cell shows the third item. When there are fewer than three items it is hidden
		// but keeps the size set above. The side cells show the first and second items.
		if (productItems.size() > 2) {
			final ProductItem item = productItems.get(2);
			ImageView product_preferred_image_1 = (ImageView) items
					.findViewById(R.id.product_preferred_image_1);
			GlideHelper.loadImage(product_preferred_image_1, item.image_url);
			TextView tv_price = (TextView) items.findViewById(R.id.tv_price);
			TextView tv_like = (TextView) items.findViewById(R.id.tv_like);

			if (TextUtils.isEmpty(item.formatted_final_price)) {
				tv_price.setText("￥ " + (int) item.final_price);
			} else {
				tv_price.setText(item.formatted_final_price);
			}

			tv_like.setText(item.like_count + "");
			product_preferred_image_1.setOnClickListener(new onItemClickListener(
					context, item));
		} else {
			rv_product_preferred_item.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(rv_product_preferred_item, View.INVISIBLE);
		}
		// 3-2-2
		int space = Utils.dip2px(context, 8.6f);
		// The view is only added when at least one item exists, so with zero items the sizing and
		// hiding done above has no effect on layout.
		if (productItems.size() > 0) {
			final ProductItem item = productItems.get(0);
			RelativeLayout rv_product_preferred_image_2 = (RelativeLayout) items
					.findViewById(R.id.rv_product_preferred_image_2);
			rv_product_preferred_image_2
					.setLayoutParams(new LinearLayout.LayoutParams(width
							- rv_product_preferred_width - space,
							rv_product_preferred_height / 2));
			ImageView product_preferred_image_2 = (ImageView) items
					.findViewById(R.id.product_preferred_image_2);
			GlideHelper.loadImage(product_preferred_image_2, item.image_url);
			TextView tv_price = (TextView) items.findViewById(R.id.tv_price1);
			TextView tv_like = (TextView) items.findViewById(R.id.tv_like1);

			if (TextUtils.isEmpty(item.formatted_final_price)) {
				tv_price.setText("￥ " + (int) item.final_price);
			} else {
				tv_price.setText(item.formatted_final_price);
			}

			tv_like.setText(item.like_count + "");
			product_preferred_image_2.setOnClickListener(new onItemClickListener(
					context, item));

			// 3-2-3
			final RelativeLayout rv_product_preferred_image_3 = (RelativeLayout) items
					.findViewById(R.id.rv_product_preferred_image_3);
			if (productItems.size() > 1) {
				final ProductItem item1 = productItems.get(1);
				rv_product_preferred_image_3
						.setLayoutParams(new LinearLayout.LayoutParams(width
								- rv_product_preferred_width - space,
								rv_product_preferred_height / 2));
				ImageView product_preferred_image_3 = (ImageView) items
						.findViewById(R.id.product_preferred_image_3);
				GlideHelper.loadImage(product_preferred_image_3, item1.image_url);
				TextView tv_price1 = (TextView) items.findViewById(R.id.tv_price2);
				TextView tv_like1 = (TextView) items.findViewById(R.id.tv_like3);

				if (TextUtils.isEmpty(item1.formatted_final_price)) {
					tv_price1.setText("￥ " + (int) item1.final_price);
				} else {
					tv_price1.setText(item1.formatted_final_price);
				}

				tv_like1.setText(item1.like_count + "");
				product_preferred_image_3
						.setOnClickListener(new onItemClickListener(context, item1));
			} else {
				// When there is a single item, the lower side cell is hidden and its layout params
				// are left unchanged.
				rv_product_preferred_image_3.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility(rv_product_preferred_image_3, View.INVISIBLE);
			}

			layout.addView(items);
		}
	}

	/**
	 * 3个单品
	 */
	public static void setThreeItemView(Context context,
			List<ProductItem> productItems, int width, LinearLayout layout) {
		// Builds a single row with one cell per item, reusing the four-item cell layout. Each cell
		// is width / 3 wide with an image 152.6 dp high.
		GridLayout gridLayout = new GridLayout(context);
		gridLayout.setRowCount(1);
		gridLayout.setColumnCount(3);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.list_category_start_padding);
		// No cap is applied to the loop: every item gets its own column index i.
		for (int i = 0; i < productItems.size(); i++) {
			View items = LayoutInflater.from(context).inflate(
					R.layout.recomment_four_item_view, null, false);
			ImageView iv = (ImageView) items.findViewById(R.id.iv_img);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(width / 3,
					Utils.dip2px(context, 152.6f)));
			// The first cell pads on the right, the second on both sides and every later one on
			// the left, so neighbouring cells share one full padding gap.
			if (i == 0) {
				items.setPadding(0, 0, padding / 2, 0);
			} else if (i == 1) {
				items.setPadding(padding / 2, 0, padding / 2, 0);
			} else {
				items.setPadding(padding / 2, 0, 0, 0);
			}

			final ProductItem item = productItems.get(i);
			items.setOnClickListener(new onItemClickListener(context, item));
			TextView tv_price = (TextView) items.findViewById(R.id.tv_price);
			TextView tv_like = (TextView) items.findViewById(R.id.tv_like);
			GlideHelper.loadImage(iv, item.image_url);

			if (TextUtils.isEmpty(item.formatted_final_price)) {
				tv_price.setText("￥ " + (int) item.final_price);
			} else {
				tv_price.setText(item.formatted_final_price);
			}

			tv_like.setText(item.like_count + "");
			// Only a count of exactly three gets weighted column specs on API 21 and above. Any
			// other count always uses unweighted specs.
			if (productItems.size() == 3) {
				GridLayout.LayoutParams listParams = null;
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
					GridLayout.Spec columnSpec = GridLayout.spec(i, 1f);
					listParams = new GridLayout.LayoutParams(rowSpec,
							columnSpec);
				} else {
					GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
					GridLayout.Spec columnSpec = GridLayout.spec(i);
					listParams = new GridLayout.LayoutParams(rowSpec,
							columnSpec);
				}// 设置
				listParams.width = width / 3;
				listParams.setGravity(Gravity.LEFT);
				// padding is used as both the top and the bottom margin of each cell.
				listParams.setMargins(0, padding, 0, padding);
				gridLayout.addView(items, listParams);
			} else {
				GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
				GridLayout.Spec columnSpec = GridLayout.spec(i);
				GridLayout.LayoutParams listParams2 = new GridLayout.LayoutParams(
						rowSpec, columnSpec);// 行，列
				listParams2.width = width / 3;
				listParams2.setGravity(Gravity.LEFT);
				listParams2.setMargins(0, padding, 0, padding);
				gridLayout.addView(items, listParams2);
			}

		}

		layout.addView(gridLayout);
	}

	/**
	 * Opens RecommendDetailActivity for one product. Every builder above attaches a new instance
	 * for each item it shows.
	 */
	public static class onItemClickListener implements View.OnClickListener {
		private Context mContext;
		private ProductItem item;

		public onItemClickListener(Context context, ProductItem item) {
			mContext = context;
			this.item = item;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			// VdsAgent is notified of each click before the null check, so a click on a null item
			// is still passed to it but opens nothing.
			VdsAgent.onClick(this, v);
			if (item != null) {
				BaiduEventHelper.onBaiduEvent(mContext, "recommend_products");
				Intent intent = new Intent();
				intent.setClass(mContext, RecommendDetailActivity.class);
				// The item travels as the "productitem" extra, so ProductItem must be Serializable
				// or Parcelable for putExtra to accept it.
				intent.putExtra("productitem", item);
				mContext.startActivity(intent);
			}
		}
	}
}
