/*
 * Feeds ProductItem search suggestions to a list and adds one extra "more results" footer row once
 * there are at least MAX_SUGGESTION_COUNT items. getCount, getItemViewType and getViewTypeCount
 * together decide that footer: rows 0 to n-1 use the product layout, and row n, when present, uses
 * the footer layout with the click listener from the constructor. The Filter from getFilter does
 * no matching of its own; it republishes the current item list so the widget shows it for any
 * typed text.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<ProductItem> implements Filterable{

	public static final int MAX_SUGGESTION_COUNT = 4;
	private View.OnClickListener mMoreResultsListener;
	private List<ProductItem> mItems;
	private String mQuery;
	
	public SuggestionAdapter(Context context, String query, List<ProductItem> items, View.OnClickListener moreResultsListener) {
		super(context, R.layout.item_search_suggestion, items);
		mItems = items;
		mQuery = query;
		mMoreResultsListener = moreResultsListener;
	}

	@Override
	public int getViewTypeCount() {
		if(getCount() < MAX_SUGGESTION_COUNT){
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// getCount here is the padded count, so with 4 items it is 5 and only position 4 is the
		// footer; with 3 items there is no footer and every row is type 0.
		if(position >= getCount() - 1 && getCount() >= MAX_SUGGESTION_COUNT){
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getCount() {
		// super.getCount is the real item count; e.g. 3 items give 3 rows, while 4 items give 5
		// rows.
		if(super.getCount() < MAX_SUGGESTION_COUNT){
			return super.getCount();
		} else {
			return super.getCount() + 1;
		}
	}

	@Override
	public ProductItem getItem(int position) {
		// The footer position lies past the list and returns null, so callers must not treat every
		// row as a product.
		if(position < mItems.size()){
			return mItems.get(position);
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 0){
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.item_search_suggestion, null);
			}
			ImageView productImage = (ImageView) convertView.findViewById(R.id.product_photo);
			TextView brandNameLabel = (TextView)convertView.findViewById(R.id.brand_name);
			TextView productNameLabel = (TextView)convertView.findViewById(R.id.product_name);
			ProductItem item = getItem(position);
			String brandName = item.brand_name;
			if(!TextUtils.isEmpty(brandName)){
				brandNameLabel.setText(Html.fromHtml(brandName));
			} else {
				brandNameLabel.setText("");
			}
			GlideHelper.loadProductImage(productImage, item.image_url);
			productNameLabel.setText(item.name);
		}else if(getItemViewType(position) == 1){
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.item_search_suggestion_footer, null);
				// The listener is attached only when the footer view is inflated; a recycled
				// footer already carries it, because convert views are handed back per view type.
				convertView.setOnClickListener(mMoreResultsListener);
			}
		} else {
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter nameFilter = new Filter() {
			@Override
			public CharSequence convertResultToString(Object resultValue) {
				if (resultValue == null) {
					return "";
				} else {
					return ((ProductItem) resultValue).name;
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// Returns the same list the adapter already holds, whatever the constraint.
				filterResults.values = mItems;
				filterResults.count = mItems.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults filterResults) {
				if (filterResults != null && filterResults.count > 0) {
					// The values are copied first because mItems is the list given to
					// ArrayAdapter, which clear() empties; without the copy, addAll would add
					// nothing.
					List<ProductItem> filteredList = new ArrayList<ProductItem>((List<ProductItem>) filterResults.values);
					SuggestionAdapter.this.clear();
					SuggestionAdapter.this.addAll(filteredList);
					SuggestionAdapter.this.notifyDataSetChanged();
				}
			}
		};
		return nameFilter;
	}
}
