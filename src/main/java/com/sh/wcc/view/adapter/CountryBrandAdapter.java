/*
 * Feeds a looping cover-flow carousel of brand banners, each cell showing an AppLink's image and
 * title. For a non-empty list the adapter reports a near-endless count, and getItem, getItemId and
 * onItemSelected wrap positions back into the list by taking them modulo its size. The adapter
 * also serves as the carousel's selection and click listener. A selection is reduced to a list
 * index and passed to OnSelectedItemClick, and a click passes the wrapped AppLink to OnItemClick.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

//请求网络轮播图
public class CountryBrandAdapter extends FancyCoverFlowAdapter implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{
    /**
     * The constructor replaces this with the caller's own list, so the caller's list and addAll
     * change the same list.
     */
    private List<AppLink> appProductSrcsList = new ArrayList<AppLink>();
    private Context mContext;
    /**
     * Six dp and five dp, converted to pixels once in the constructor.
     */
    private int indicateSize;
    private int indicateMargin;

    public CountryBrandAdapter(Context context, List<AppLink> imageurlList){
        super();
        this.mContext = context;
        this.appProductSrcsList =imageurlList;
        indicateSize = Utils.dip2px(mContext, 6);
        indicateMargin = Utils.dip2px(mContext, 5);
    }

    private OnSelectedItemClick onSelectedItemClick;
    public void setOnSelectItemClick(OnSelectedItemClick l) {
        onSelectedItemClick = l;
    }

    public interface OnSelectedItemClick {
        void onSelectItemClick(int position);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick l) {
        onItemClick = l;
    }

    public interface OnItemClick {
        void onItemClick(AppLink appProduct);

    }

    /**
     * A recycled view is returned as it is; a new cell is built for the wrapped item at this
     * position only when none is offered.
     */
    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        if (reuseableView != null) {
            return reuseableView;
        } else {
            return createView(mContext, getItem(position), position);
        }
    }

    public void addAll(List<AppLink> productsList) {
        this.appProductSrcsList.addAll(productsList);
    }

    @Override
    public int getCount() {
        // A non-empty list reports an effectively endless count so the cover flow loops
        if (this.appProductSrcsList.isEmpty()) return  this.appProductSrcsList.size();
        return Integer.MAX_VALUE;
    }

    @Override
    public AppLink getItem(int index) {
        // Wraps the carousel position into the list; with 3 links, position 7 gives index 7 % 3 =
        // 1.
        return this.appProductSrcsList.get(index % this.appProductSrcsList.size());
    }

    @Override
    public long getItemId(int i) {
        // An empty list reports id 0; otherwise the id is the wrapped index, so every repeat of
        // one link shares an id.
        if (this.appProductSrcsList.isEmpty()) return 0;
        return i % this.appProductSrcsList.size();
    }

    /**
     * Inflates without a parent and then forces a 271 by 271 dp cell; WccConfigDispatcher builds
     * the image URL from the link's image.
     */
    private View createView(Context c, AppLink appProduct,  int position) {
        View strengthView = LayoutInflater.from(c).inflate(R.layout
                .item_country_sales_brand, null, false);
        strengthView.setLayoutParams(new FancyCoverFlow.LayoutParams(Utils.dip2px(c, 271), Utils.dip2px(c, 271)));
        ImageView productImage = (ImageView) strengthView.findViewById(R.id.image);
        TextView textView = (TextView) strengthView.findViewById(R.id.tvBrandName);
        GlideHelper.loadProductImage(productImage, WccConfigDispatcher.getWccImageUrl(appProduct
                .getImage()));
        textView.setText(appProduct.getTitle_key());
        return strengthView;
    }

    //初始化indicationView
    private void initIndicateLayout(int selectedIndex) {
        // Forwards the already wrapped index, and does nothing when no selection callback is set.
        if(onSelectedItemClick!=null){
            onSelectedItemClick.onSelectItemClick(selectedIndex);
        }

    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reports the selection to the GrowingIO agent before the adapter handles it.
        VdsAgent.onItemSelected(this, parent, view, position, id);
        // The carousel position runs far past the list length, so it is reduced to a real index:
        // position 1000 with 3 links becomes 1.
        position = position % appProductSrcsList.size();
        initIndicateLayout(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (onItemClick != null) {
            // getItem wraps the position, so the callback receives the underlying link.
            onItemClick.onItemClick(getItem(position));
        }
    }
}
