/*
 * Feeds a looping cover-flow carousel with promoted product sources, each card showing an image, a
 * title key and a description. A non-empty list reports a huge count, and item lookups wrap the
 * position modulo the list size, so the carousel can keep scrolling in either direction. The
 * adapter also acts as the carousel's selection and click listener. It turns the wrapped position
 * into a real list index for OnSelectedItemClick and passes the chosen item to OnItemClick. Both
 * callbacks are optional and are skipped while unset.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHotBrandAdapter extends FancyCoverFlowAdapter implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so addAll appends to that
     * same list object.
     */
    private List<AppProductSrc> appProductSrcsList = new ArrayList<>();
    private int indicateSize;
    private int indicateMargin;
    /**
     * Receives the real list index of the newly selected card, not the carousel's wrapped
     * position.
     */
    public interface OnSelectedItemClick {
        void onSelectItemClick(int postion);
    }

    public interface OnItemClick {
        void onItemClick(AppProductSrc productItem);
    }

    private OnItemClick onItemClick;
    private OnSelectedItemClick onSelectedItemClick;

    public HomeHotBrandAdapter(Context context, List<AppProductSrc> appProductSrcs) {
        mContext = context;
        this.appProductSrcsList = appProductSrcs;
        indicateSize = Utils.dip2px(mContext, 6);
        indicateMargin = Utils.dip2px(mContext, 5);
    }

    public void setOnSelectItemClick(OnSelectedItemClick onSelectedItemClick) {
        this.onSelectedItemClick = onSelectedItemClick;
    }

    public void setOnItemClick(OnItemClick itemClick) {
        onItemClick = itemClick;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        View root = reusableView;
        // A recycled view is returned unchanged, and only a newly created view is filled from the
        // item at this position.
        if(root == null){
            root = createView(mContext, getItem(position), position);
        }

        return root;
    }

    public void addAll(List<AppProductSrc> productSrcList) {
        appProductSrcsList.addAll(productSrcList);
    }

    // A non-empty list reports an effectively endless count so the cover flow loops
    @Override
    public int getCount() {
        if (!appProductSrcsList.isEmpty()) {
            return Integer.MAX_VALUE;
        } else {
            return appProductSrcsList.size();
        }
    }

    @Override
    public AppProductSrc getItem(int i) {
        // The position wraps onto the list, for example 4 items and position 10 give item 2. The
        // list must be non-empty, because i % 0 throws ArithmeticException.
        return appProductSrcsList.get(i % appProductSrcsList.size());
    }

    @Override
    public long getItemId(int i) {
        // Uses the same wrap as getItem, but returns 0 for an empty list instead of dividing by
        // zero.
        return appProductSrcsList.isEmpty() ? 0 : i % appProductSrcsList.size();
    }

    private View createView(Context context, AppProductSrc productSrc, int pos) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_hot_sales_brand, null, false);

        // Each card gets a fixed 234 by 300 dp size, converted to pixels for the carousel's layout
        // params.
        v.setLayoutParams(new FancyCoverFlow.LayoutParams(Utils.dip2px(context, 234), Utils.dip2px(context, 300)));

        ImageView productImageView = (ImageView) v.findViewById(R.id.image);
        TextView mBrandView = (TextView) v.findViewById(R.id.brand);
        TextView mNameView = (TextView) v.findViewById(R.id.name);
        // The stored image path is turned into a full URL by WccConfigDispatcher before Glide
        // loads it.
        GlideHelper.loadProductImage(productImageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));
        mBrandView.setText(productSrc.getTitle_key());
        mNameView.setText(productSrc.getDescriptions());
        return v;
    }

    private void initIndicateLayout(int pos) {
        if (onSelectedItemClick != null) {
            onSelectedItemClick.onSelectItemClick(pos);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the carousel position the same way, for example 3 items and position 7 report
        // index 1.
        initIndicateLayout(position % appProductSrcsList.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClick != null) {
            onItemClick.onItemClick(getItem(position));
        }
    }
}
