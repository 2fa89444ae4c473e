/*
 * Shows the user's previously viewed products in a dropdown dialog anchored to the top of the
 * screen, spanning the full screen width and 250dp tall. The constructor only stores the context
 * and the list. onCreate inflates the layout, sizes and positions the window, and then does one of
 * two things. If there are no products, it shows the empty-state view. Otherwise it binds the list
 * to a recycler adapter, and tapping a product logs an analytics event and opens that product's
 * detail screen.
 */
package com.sh.wcc.view.product.footprint;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.adapter.HowtowearProductAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

@SuppressLint({"SetTextI18n", "InflateParams"})
public class DropDownMultiPagerView extends Dialog {
    // Used for inflation, resource lookups, building the adapter and launching the detail screen
    // from a click.
    private Context context;
    // Products to list; null or empty makes onCreate show the empty-state layout instead of the
    // recycler.
    private List<ProductItem> footPrints;


    public DropDownMultiPagerView(Context context, List<ProductItem> list) {
        // The same style resource serves as the dialog theme here and as the window animation
        // style in onCreate.
        super(context, R.style.DropDown);
        this.context = context;
        this.footPrints = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflaterView = LayoutInflater.from(this.context).inflate(R.layout.view_dropdownfootprint, null);
        setContentView(inflaterView);
        // Touching outside the window or pressing back dismisses the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Width is the full screen width in pixels; height is 250dp converted to pixels through
        // Utils.dip2px.
        attributes.width = this.context.getResources().getDisplayMetrics().widthPixels;
        attributes.height = Utils.dip2px(this.context, 250f);
        dialogWindow.setAttributes(attributes);
        // TOP gravity pins the window to the top edge so it appears to drop down from there.
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.DropDown);
        RecyclerView footPrintRecyclerList = (RecyclerView) inflaterView.findViewById(R.id.recyclerView);
        UIKit.initHowToWareRecycler(footPrintRecyclerList, this.context);
        LinearLayout ll_cookies_view = (LinearLayout) inflaterView.findViewById(R.id.ll_cookies_view);
        RelativeLayout rl_no_cookies_view = (RelativeLayout) inflaterView.findViewById(R.id.rl_no_cookies_view);
        // Exactly one of the two sibling views is made visible, chosen by whether there is
        // anything to list.
        if (footPrints == null || footPrints.isEmpty()) {
            rl_no_cookies_view.setVisibility(View.VISIBLE);
            ll_cookies_view.setVisibility(View.GONE);
        } else {
            rl_no_cookies_view.setVisibility(View.GONE);
            ll_cookies_view.setVisibility(View.VISIBLE);
            HowtowearProductAdapter adapter = new HowtowearProductAdapter(context, footPrints);
            adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int position, String url, ProductItem item) {
                    // The history-view event is logged before the detail screen is started for the
                    // tapped item.
                    BaiduEventHelper.onBaiduEvent(context, "product_detail_view_history");
                    ProductDetailActivity.start(context, item, EventManager.Product);
                }
            });
            footPrintRecyclerList.setAdapter(adapter);
        }
    }


}
