/*
 * Fills a looping cover-flow of top-selling products and draws a dot indicator row into a
 * LinearLayout supplied by the caller. As with the other carousel, a non-empty list reports
 * Integer.MAX_VALUE items, and positions wrap modulo the list size. Each card shows the image,
 * brand, name and final price, plus a struck-through original price that is hidden when it equals
 * the final price. It also shows a sold-out label and a rank badge. Selecting a card rebuilds the
 * dots with the current one in black. Clicking a card logs an analytics event, opens the product
 * detail screen and then notifies the optional listener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlowAdapter;

import java.util.List;

public class HomeHotSalesAdapter extends FancyCoverFlowAdapter implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private List<ProductItem> mItems;
    /**
     * The caller owns this container, and the adapter clears and refills it on every selection
     * change.
     */
    private LinearLayout indicateLayout;
    /**
     * Dot size (6 dp) and side margin (5 dp) are converted to pixels once in the constructor.
     */
    private int indicateSize;
    private int indicateMargin;
    /**
     * Rank badges are looked up by position modulo the list size, so they cover lists of at most
     * three products.
     */
    private int[] indexIcons = new int[]{R.drawable.top_sales_1, R.drawable.top_sales_2, R.drawable.top_sales_3};

    public interface OnItemClick {
        void onItemClick(ProductItem productItem);
    }

    private OnItemClick onItemClick;

    public HomeHotSalesAdapter(Context context, LinearLayout indicateLayout, List<ProductItem> items) {
        mContext = context;
        this.mItems = items;
        this.indicateLayout = indicateLayout;
        indicateSize = Utils.dip2px(mContext, 6);
        indicateMargin = Utils.dip2px(mContext, 5);
    }

    public void setOnItemClick(OnItemClick itemClick) {
        onItemClick = itemClick;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        View root = reusableView;
        if(root == null){
            root = createView(mContext, getItem(position), position);
        }

        return root;
    }

    public void addAll(List<ProductItem> items) {
        mItems.addAll(items);
    }

    // A non-empty list reports an effectively endless count so the cover flow loops
    @Override
    public int getCount() {
        if (!mItems.isEmpty()) {
            return Integer.MAX_VALUE;
        } else {
            return mItems.size();
        }
    }

    @Override
    public ProductItem getItem(int i) {
        // Wraps onto the real list, for example 3 products and position 5 give product 2. An empty
        // list would divide by zero.
        return mItems.get(i % mItems.size());
    }

    @Override
    public long getItemId(int i) {
        return mItems.isEmpty() ? 0 : i % mItems.size();
    }

    private View createView(Context context, ProductItem item, int pos) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_hot_sales_product, null, false);

        // Cards are 201 dp wide and as tall as their content.
        v.setLayoutParams(new FancyCoverFlow.LayoutParams(Utils.dip2px(context, 201), ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView productImageView = (ImageView) v.findViewById(R.id.image);
        TextView mBrandView = (TextView) v.findViewById(R.id.brand);
        TextView mNameView = (TextView) v.findViewById(R.id.name);
        TextView mPriceView = (TextView) v.findViewById(R.id.price);
        TextView mBasePriceView = (TextView) v.findViewById(R.id.base_price);
        // The strike-through flag is OR-ed into the existing paint flags, so other text flags are
        // kept.
        mBasePriceView.setPaintFlags(mBasePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView mSoldOutView = (TextView) v.findViewById(R.id.soldout);
        // Comparing from the literal side means a null stock flag shows the sold-out label rather
        // than throwing.
        if ("1".equals(item.is_in_stock)) {
            mSoldOutView.setVisibility(View.GONE);
        } else {
            mSoldOutView.setVisibility(View.VISIBLE);
        }

        ImageView ivIndex = (ImageView) v.findViewById(R.id.index);
        // For example, position 4 with 3 products picks the second badge.
        ivIndex.setImageResource(indexIcons[pos % mItems.size()]);
        GlideHelper.loadProductImage(productImageView, item.image_url);
        mBrandView.setText(item.brand_name);
        mNameView.setText(item.name);
        mPriceView.setText(item.formatted_final_price);
        mBasePriceView.setText(item.formatted_price);
        // The original price appears only when it differs from the final price, i.e. when a
        // discount applies.
        if (item.price == item.final_price) {
            mBasePriceView.setVisibility(View.GONE);
        } else {
            mBasePriceView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private void initIndicateLayout(int pos) {
        // All dots are rebuilt on each selection, one per product. For example, 3 products with
        // index 1 selected give gray, black, gray.
        indicateLayout.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            View v = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicateSize, indicateSize);
            // The margins are horizontal only, spacing the dots along the row.
            params.setMargins(indicateMargin, 0, indicateMargin, 0);
            v.setLayoutParams(params);
            if (i == pos) {
                v.setBackgroundResource(R.drawable.black_circle);
            } else {
                v.setBackgroundResource(R.drawable.gray_circle);
            }
            indicateLayout.addView(v);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        initIndicateLayout(position % mItems.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductItem productItem = getItem(position);
        // The same event id and label, built from the current category plus a fixed suffix, are
        // passed to the detail screen for tracking.
        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + "热销商品");
        ProductDetailActivity.start(mContext, productItem,
                "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + "热销商品");

        // The listener runs after navigation has started, so it cannot stop the detail screen from
        // opening.
        if (onItemClick != null) {
            onItemClick.onItemClick(productItem);
        }
    }
}
