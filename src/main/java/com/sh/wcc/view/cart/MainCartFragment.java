/*
 * Shows the shopping cart: a header lists the valid items grouped by warehouse and then by
 * promotion, then the invalid items, and a bottom bar shows totals with checkout, select-all,
 * delete and collect actions. Cart data sits in mResponse and is walked as validList, then each
 * warehouse's list of promotion groups, then each group's cartItems. Most actions change flags on
 * those objects, recompute the warehouse and select-all checkboxes, and call
 * mAdapter.refreshRecyclerView so the header is rebuilt. Server work goes through the PCart
 * presenter, and the public methods here take its results back into the view. A manage mode held
 * in isDeleteCart switches the rows from checkout selection to delete selection.
 */
package com.sh.wcc.view.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PCart;
import com.sh.wcc.rest.model.cart.CartDeleteItemsResponse;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.cart.CartPromotionItem;
import com.sh.wcc.rest.model.cart.CartUpdateItemData;
import com.sh.wcc.rest.model.cart.CartUpdateResponse;
import com.sh.wcc.rest.model.cart.CartsResponse;
import com.sh.wcc.rest.model.cart.CheckInstantlyItem;
import com.sh.wcc.rest.model.cart.WarehouseItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.sameproduct.SameProductActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosted either in MainActivity or in CartActivity. Several methods branch on which one
 * it is, for the back button, the refresh flag and when onStartLazy reloads.
 */
public class MainCartFragment extends BaseRefreshFragment<PCart> implements HeaderViewListener {
    /**
     * Request code that onActivityResult accepts, together with 1, before it reloads the cart on
     * RESULT_OK.
     */
    private static final int ACTIVITY_CHANGE_OPTION = 1001;
    /**
     * Adapter created in initAdapter. This fragment is its header listener, so the whole cart body
     * is drawn in onBind, and items are listed below it.
     */
    public ProductAdapter mAdapter;
    /**
     * Cart data last shown. Null means nothing has loaded yet: reload then shows the loading
     * state, and onFail replaces the list with a full error view.
     */
    public CartsResponse mResponse;
    /**
     * Product list the adapter is built on. loadSuccess refills this same instance in place so the
     * adapter sees the change, and onBind shows the title strip only when it is non-empty.
     */
    private List<ProductItem> items = new ArrayList<>();
    private Button mGoHomeButton;
    /**
     * Screen width in pixels, written by the HeaderViewHolder constructor and used to size the
     * banner image.
     */
    private int screenWidth;
    private Button mCheckoutButton;
    private TextView totalPrice, taxPriceTv, taxPriceYf;
    private View mBottomView;
    private View check_view, checkbox, rv_manage;
    private LinearLayout bottomDeleteLayout;
    private LinearLayout check_view_delete;
    private View checkbox_delete;
    private TextView tv_add_collect_view;
    private TextView tv_message_name, tv_cart_delete;
    /**
     * State of the checkout select-all box in normal mode. It is flipped by check_view, reversed
     * by AllSelectOnFail and recomputed from the warehouse flags by SelectAllChecked and
     * selectAllDefaultView.
     */
    public boolean isSelectAll = false;
    /**
     * Manage mode flag. When true, rows draw and toggle isDeleteSelected instead of isSelected,
     * loadSelectItemsIds collects delete selections, and the delete bar replaces the checkout bar.
     */
    private boolean isDeleteCart = false;
    /**
     * State of the select-all box in the delete bar. It is reset whenever manage mode is left or
     * the list reloads in manage mode.
     */
    private boolean isSelectAllDelete;
    /**
     * Holder from the most recent onCreateHeaderView call. onBind draws into this field rather
     * than into the holder it is passed.
     */
    private HeaderViewHolder headerViewHolder = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static MainCartFragment newInstance() {
        return new MainCartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public PCart newP() {
        return new PCart();
    }

    /**
     * Tags the page with EventManager.CartList after the base setup.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setObject_type(EventManager.CartList);
    }

    /**
     * When the page stops, it records the page variable and sets the status bar to a white colour
     * with dark font, fitting system windows.
     */
    @Override
    protected void onStopLazy() {
        super.onStopLazy();
        GrowingIOManager.getInstance().saveEvar("pageEvar", "购物车");
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_color).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    /**
     * Binds the toolbar first because initToobalView sets rv_manage and tv_message_name, which
     * later listeners use. It then binds the go-home button, the checkout bar and the delete bar
     * and wires their clicks.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initToobalView(rootView);
        mGoHomeButton = (Button) rootView.findViewById(R.id.button);
        mGoHomeButton = (Button) rootView.findViewById(R.id.button);
        mGoHomeButton.setText(getString(R.string.start_app));
        mGoHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        mBottomView = rootView.findViewById(R.id.bottomLayout);
        mCheckoutButton = (Button) rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckout();
            }
        });
        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        taxPriceTv = (TextView) rootView.findViewById(R.id.tax_price);
        taxPriceYf = (TextView) rootView.findViewById(R.id.tv_youhui_price);
        check_view = rootView.findViewById(R.id.check_view);
        // The select-all tap does nothing until a response exists. It flips isSelectAll before
        // telling the presenter, so the presenter call always matches the new value; for example,
        // false becomes true and SelectAllCart is sent.
        check_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResponse == null) {
                    return;
                }
                if (isSelectAll) {
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                }
                if (isSelectAll) {
                    getP().SelectAllCart();
                } else {
                    getP().noSelectAllCart();
                }
            }
        });
        checkbox = rootView.findViewById(R.id.checkbox);
        bottomDeleteLayout = (LinearLayout) rootView.findViewById(R.id.bottomDeleteLayout);
        check_view_delete = (LinearLayout) rootView.findViewById(R.id.check_view_delete);
        // The delete-bar select-all works only on local flags, without a server call. It flips
        // isSelectAllDelete and copies the new value onto every warehouse and every product in
        // validList.
        check_view_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleclick(View v) {
                if (isSelectAllDelete) {
                    isSelectAllDelete = false;
                } else {
                    isSelectAllDelete = true;
                }
                setChecked(checkbox_delete, isSelectAllDelete);
                for (int j = 0; j < mResponse.items.validList.size(); j++) {
                    WarehouseItem warehouseItem = mResponse.items.validList.get(j);
                    warehouseItem.isDeleteSelected = isSelectAllDelete;
                    for (int i = 0; i < warehouseItem.list.size(); i++) {
                        CartPromotionItem citem = warehouseItem.list.get(i);
                        for (int k = 0; k < citem.cartItems.size(); k++) {
                            CartProduct cartProduct = citem.cartItems.get(k);
                            cartProduct.isDeleteSelected = isSelectAllDelete;
                        }
                    }
                }
                // Redraws the header so each row shows the new delete check state.
                mAdapter.refreshRecyclerView();
            }
        });
        checkbox_delete = rootView.findViewById(R.id.checkbox_delete);
        tv_add_collect_view = (TextView) rootView.findViewById(R.id.tv_add_collect_view);
        // Collect and delete both go through confirm dialogs built from the current selection. The
        // no-double-click listener guards both buttons.
        tv_add_collect_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleclick(View v) {
                CartAddCollect();
            }
        });
        tv_cart_delete = (TextView) rootView.findViewById(R.id.tv_cart_delete);
        tv_cart_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleclick(View v) {
                DeleteCartList();
            }
        });
    }

    /**
     * Reverses the isSelectAll flip made by the check_view tap, so one call after that tap
     * restores the previous value. It does not redraw anything.
     */
    public void AllSelectOnFail() {
        if (isSelectAll) {
            isSelectAll = false;
        } else {
            isSelectAll = true;
        }
    }

    /**
     * Pushes isSelectAll down to every warehouse isAllSelected and every product isSelected in
     * validList, then updates the bottom checkbox and redraws. The previous per-item choices are
     * overwritten.
     */
    public void ShowAllSelectView() {
        for (int j = 0; j < mResponse.items.validList.size(); j++) {
            WarehouseItem warehouseItem = mResponse.items.validList.get(j);
            warehouseItem.isAllSelected = isSelectAll;
            for (int i = 0; i < warehouseItem.list.size(); i++) {
                CartPromotionItem citem = warehouseItem.list.get(i);
                for (int k = 0; k < citem.cartItems.size(); k++) {
                    CartProduct cartProduct = citem.cartItems.get(k);
                    cartProduct.isSelected = isSelectAll;
                }
            }
        }
        // Only the checkout-mode checkbox is touched here; the delete-bar box is left as it is.
        setChecked(checkbox, isSelectAll);
        mAdapter.refreshRecyclerView();
    }

    /**
     * Draws a check state as a background drawable: the red check when selected and the default
     * icon otherwise. Any view can be passed, such as a row, a warehouse or a bar checkbox.
     */
    private void setChecked(View checkView, boolean isSelect) {
        if (isSelect) {
            checkView.setBackgroundResource(R.drawable.ic_cart_item_check_red);
        } else {
            checkView.setBackgroundResource(R.drawable.ic_cart_item_default);
        }
    }

    /**
     * Refreshes the bottom bar from mResponse.totals. It does nothing while no response or no
     * totals exist, so in that case the bar keeps its previous visibility and text.
     */
    public void setTotals() {
        if (mResponse == null) {
            return;
        }
        if (mResponse.totals != null) {
            mBottomView.setVisibility(View.VISIBLE);
            totalPrice.setText(mResponse.totals.formatted_grand_total);
            taxPriceTv.setText("税：" + mResponse.totals.formatted_tax_amount);
            taxPriceYf.setText("不含运费");
            // The checkout button is styled as active only when grand_total is above zero. A total
            // of 0 gives the gray style, but the button stays clickable and initCheckout still
            // runs.
            if (mResponse.totals.grand_total > 0) {
                mCheckoutButton.setTextColor(getResources().getColor(R.color.add_cart_textcolor));
                mCheckoutButton.setBackgroundColor(getResources().getColor(R.color.cart_btn_color));
            } else {
                mCheckoutButton.setTextColor(getResources().getColor(R.color.dark_gray));
                mCheckoutButton.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        }
    }

    /**
     * Handles the pre-checkout check result. It stops at the first item whose product_status,
     * stock_status or low_stock_status is not 1, shows one alert, and reloads the cart instead of
     * opening checkout. A null or empty list returns early and does neither.
     */
    public void CheckInstantly(List<CheckInstantlyItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean isPass = true;
        // With items A passing and B having stock_status 0, A passes all three tests, B fails the
        // second, one dialog is shown, the loop breaks and reload runs.
        for (int i = 0; i < list.size(); i++) {
            CheckInstantlyItem item = list.get(i);
            if (item.product_status != 1) {
                DialogHelper.showAlertDialog(getActivity(), "提示", getString(R.string.check_instantly), "", "知道了", new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                            }
                        }
                );
                isPass = false;
                break;
            } else if (item.stock_status != 1) {
                DialogHelper.showAlertDialog(getActivity(), "提示", getString(R.string.check_instantly), "", "知道了", new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                            }
                        }
                );
                isPass = false;
                break;
            } else if (item.low_stock_status != 1) {
                DialogHelper.showAlertDialog(getActivity(), "提示", getString(R.string.check_instantly), "", "知道了", new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                            }
                        }
                );
                isPass = false;
                break;
            }
        }
        // Checkout opens only when every item passed all three status tests.
        if (isPass) {
            startActivity(new Intent(getActivity(), CheckoutActivity.class));
        } else {
            reload();
        }
    }

    /**
     * Sends the selected item ids to the presenter for checking. It is ignored while a
     * pull-to-refresh is running, and a toast is shown instead when nothing is selected.
     */
    private void initCheckout() {
        // Skipping during refresh keeps the selection from being read while the cart may be
        // reloading.
        if (mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        String selectItemsIds = loadSelectItemsIds();
        if (TextUtils.isEmpty(selectItemsIds)) {
            Utils.showToast(getActivity(), "请选择商品!");
        } else {
            getP().CheckoutCartList(selectItemsIds);
        }
    }

    /**
     * Asks for confirmation before sending the chosen ids to CheckoutDeleteCartList. In manage
     * mode loadSelectItemsIds returns the delete selection.
     */
    private void DeleteCartList() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        final String selectItemsIds = loadSelectItemsIds();
        if (TextUtils.isEmpty(selectItemsIds)) {
            Utils.showToast(getActivity(), "请选择商品!");
        } else {
            // Counts the ids for the message. "12,34,56" has a comma at index 2, so it splits into
            // 3 parts; "12" has no comma and keeps the default "1".
            String the_number = "1";
            if (selectItemsIds.indexOf(",") > 0) {
                the_number = "" + selectItemsIds.split(",").length;
            }
            String message = "确定要删除这" + the_number + "件商品吗？";
            DialogHelper.showAlertDialog(getActivity(), "提示", message, getString(R.string.cancel), getString(R.string.confirm), new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    // The final ids string is captured, so the request uses the selection as it
                    // was when the dialog opened.
                    getP().CheckoutDeleteCartList(selectItemsIds);
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Applies a finished delete or collect locally instead of reloading. It parses each
     * comma-separated id, removes matching products, drops promotion groups and warehouses that
     * end up empty, and takes the new totals from the response. A non-numeric id would throw
     * NumberFormatException in Integer.parseInt.
     */
    public void DeleteAndCollectCartOk(String selectItemsIds, CartDeleteItemsResponse response) {
        // A single id without a comma fills a one-element array. With "12,34" the array becomes
        // {"12","34"}.
        String[] arrays = new String[1];
        if (selectItemsIds.indexOf(",") > 0) {
            arrays = selectItemsIds.split(",");
        } else {
            arrays[0] = selectItemsIds;
        }
        List<WarehouseItem> validList = mResponse.items.validList;
        for (int m = 0; m < arrays.length; m++) {
            int itemId = Integer.parseInt(arrays[m]);
            for (int j = 0; j < validList.size(); j++) {
                WarehouseItem warehouseItem = validList.get(j);
                List<CartPromotionItem> list = warehouseItem.list;
                for (int i = 0; i < list.size(); i++) {
                    CartPromotionItem citem = list.get(i);
                    List<CartProduct> cartItems = citem.cartItems;
                    for (int k = 0; k < cartItems.size(); k++) {
                        // Matching is on item_id, the same value that loadSelectItemsIds wrote
                        // into the string.
                        if (itemId == cartItems.get(k).item_id) {
                            cartItems.remove(k);
                        }
                    }
                    // A promotion group left without products is removed so that no empty group
                    // header is drawn.
                    if (list.get(i).cartItems.size() == 0) {
                        list.remove(i);
                    }
                }
                // A warehouse left without promotion groups is removed as well.
                if (list.size() == 0) {
                    validList.remove(j);
                }

            }
        }
        // Totals come from the server response, not from local arithmetic.
        mResponse.totals = response.totals;
        setTotals();
        // When the last valid item is gone, it leaves manage mode and hides the manage button and
        // both bottom bars.
        if (mResponse.items.validList.size() == 0) {
            isDeleteCart = false;
            setChecked(checkbox_delete, isDeleteCart);
            tv_message_name.setText("管理");
            rv_manage.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            bottomDeleteLayout.setVisibility(View.GONE);
        }
        mAdapter.refreshRecyclerView();
    }

    /**
     * Moves the selected items to favourites after confirmation through the presenter's
     * CartFavorite. The same refresh guard and count rule as DeleteCartList apply.
     */
    private void CartAddCollect() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        final String selectItemsIds = loadSelectItemsIds();
        if (TextUtils.isEmpty(selectItemsIds)) {
            Utils.showToast(getActivity(), "请选择商品!");
        } else {
            String the_number = "1";
            if (selectItemsIds.indexOf(",") > 0) {
                the_number = "" + selectItemsIds.split(",").length;
            }
            // For example, three selected ids put 3 into the confirmation text.
            String message = "当前选中的" + the_number + "件商品关注成功后，将从购物车删除，请您确认？";
            DialogHelper.showAlertDialog(getActivity(), "提示", message, getString(R.string.cancel), getString(R.string.OK), new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    getP().CartFavorite(selectItemsIds);
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Builds a comma-separated item_id string by walking warehouses, then groups, then products in
     * display order. It reads isDeleteSelected in manage mode and isSelected otherwise, and
     * returns "" when nothing matches. For example, products 12 and 34 checked give "12,34".
     */
    private String loadSelectItemsIds() {
        String itemIds = "";
        // Both branches walk validList only, so invalid items are never included.
        if (isDeleteCart) {
            List<WarehouseItem> validList = mResponse.items.validList;
            for (int j = 0; j < validList.size(); j++) {
                WarehouseItem warehouseItem = validList.get(j);
                List<CartPromotionItem> list = warehouseItem.list;
                for (int i = 0; i < list.size(); i++) {
                    CartPromotionItem citem = list.get(i);
                    List<CartProduct> cartItems = citem.cartItems;
                    for (int k = 0; k < cartItems.size(); k++) {
                        CartProduct cartProduct = cartItems.get(k);
                        if (cartProduct.isDeleteSelected) {
                            if (TextUtils.isEmpty(itemIds)) {
                                itemIds = "" + cartProduct.item_id;
                            } else {
                                itemIds = itemIds + "," + cartProduct.item_id;
                            }
                        }
                    }
                }

            }
        } else {
            List<WarehouseItem> validList = mResponse.items.validList;
            for (int j = 0; j < validList.size(); j++) {
                WarehouseItem warehouseItem = validList.get(j);
                List<CartPromotionItem> list = warehouseItem.list;
                for (int i = 0; i < list.size(); i++) {
                    CartPromotionItem citem = list.get(i);
                    List<CartProduct> cartItems = citem.cartItems;
                    for (int k = 0; k < cartItems.size(); k++) {
                        CartProduct cartProduct = cartItems.get(k);
                        if (cartProduct.isSelected) {
                            if (TextUtils.isEmpty(itemIds)) {
                                itemIds = "" + cartProduct.item_id;
                            } else {
                                itemIds = itemIds + "," + cartProduct.item_id;
                            }
                        }
                    }
                }

            }
        }
        return itemIds;
    }

    /**
     * Sets up the toolbar title and the manage toggle. The back button is shown only when the host
     * is CartActivity, which gets the click.
     */
    private void initToobalView(View rootView) {
        View left_btn_layout = rootView.findViewById(R.id.left_btn_layout);
        if (getActivity() instanceof CartActivity) {
            final CartActivity cartActivity = (CartActivity) getActivity();
            left_btn_layout.setVisibility(View.VISIBLE);
            left_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartActivity.onLeftButtonClicked();
                }
            });
        }
        TextView tvTitle = (TextView) rootView.findViewById(R.id.titleText);
        tvTitle.setText("购物车");
        rv_manage = rootView.findViewById(R.id.rv_manage);
        tv_message_name = (TextView) rootView.findViewById(R.id.tv_message_name);
        // The manage toggle swaps the label between 完成 and 管理, swaps the checkout bar and the
        // delete bar, and redraws so rows switch between the two check flags. Delete selections
        // are not cleared here.
        rv_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteCart) {
                    isDeleteCart = false;
                    tv_message_name.setText("管理");
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomDeleteLayout.setVisibility(View.GONE);
                    mAdapter.refreshRecyclerView();
                } else {
                    isDeleteCart = true;
                    tv_message_name.setText("完成");
                    mBottomView.setVisibility(View.GONE);
                    bottomDeleteLayout.setVisibility(View.VISIBLE);
                    mAdapter.refreshRecyclerView();
                }
            }
        });
    }

    /**
     * Opens MainActivity by class name with PARAM_TAB_INDEX 0.
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), MainActivity.class.getName());
        intent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(intent);
    }

    /**
     * Decides whether to reload when the page becomes visible. In MainActivity it reloads only
     * when the application's auto-refresh flag is set, and first resets manage mode and clears
     * that flag. In CartActivity it always reloads. Anywhere else it reloads only on the first
     * visit.
     */
    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        GrowingIOManager.getInstance().savePageVariable(this, "购物车");
        // The flag is one-shot: it is cleared before reload, so the next start does not reload
        // again unless needRefresh sets it.
        if (WccApplication.getInstance().isNeedAutoRefreshCart() && getActivity() instanceof MainActivity) {
            isDeleteCart = false;
            isSelectAllDelete = false;
            tv_message_name.setText("管理");
            mBottomView.setVisibility(View.VISIBLE);
            bottomDeleteLayout.setVisibility(View.GONE);
            setChecked(checkbox_delete, isSelectAllDelete);
            WccApplication.getInstance().setNeedAutoRefreshCart(false);
            reload();
        } else if (getActivity() instanceof CartActivity) {
            reload();
        } else if (mResponse == null) {
            reload();
        }
    }

    /**
     * Sets the application-wide auto-refresh flag only when hosted in CartActivity. The flag lives
     * on the application object, so a fragment hosted in MainActivity sees it in its next
     * onStartLazy.
     */
    public void needRefresh() {
        if (getActivity() instanceof CartActivity) {
            WccApplication.getInstance().setNeedAutoRefreshCart(true);
        }
    }

    /**
     * Replaces the adapter with a new one bound to the items list and to this header listener, and
     * ends both the loading view and the swipe spinner.
     */
    public void initAdapter() {
        stopLoading();
        // The select-all state is derived from the response before the new adapter draws the rows.
        selectAllDefaultView();
        mAdapter = new ProductAdapter(getContext(), items);
        mAdapter.setViewType(1);
        mAdapter.setHeaderViewListener(this);
        mSwipeRefreshLayout.setRefreshing(false);
        getRecyclerView().setAdapter(mAdapter);
    }

    /**
     * Updates the product list under the cart. A null list keeps the old items. The header is
     * always redrawn.
     */
    public void loadSuccess(List<ProductItem> productItems) {
        if (productItems != null) {
            items.clear();
            items.addAll(productItems);
        }
        // A reload in manage mode clears the delete select-all box, because the rows may have
        // changed.
        if (isDeleteCart && isSelectAllDelete) {
            isSelectAllDelete = false;
            setChecked(checkbox_delete, isSelectAllDelete);
        }
        mAdapter.refreshRecyclerView();
    }

    /**
     * A failed load before any data exists hides the list and the manage button and shows an error
     * view whose retry reloads. After data exists it only stops the spinner and shows the message
     * as a toast, so the old cart stays visible.
     */
    public void onFail(ApiException ex) {
        if (mResponse == null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            rv_manage.setVisibility(View.GONE);
            showError(ex, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utils.showToast(getActivity(), ex.getMessage());
        }
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
    }

    /**
     * Both branches call loadData. The first load also shows the loading view and hides the
     * checkout bar until totals arrive.
     */
    @Override
    public void reload() {
        if (mResponse == null) {
            loadData();
            startLoading();
            mBottomView.setVisibility(View.GONE);
        } else {
            loadData();
        }
    }

    /**
     * Turns off load-more on the list, then asks the presenter for the cart.
     */
    public void loadData() {
        getRecyclerView().setIsMoreData(false);
        getP().loadCartListInfo(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    /**
     * Reloads after a result activity returns RESULT_OK for request code 1001 or 1. Other results
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == ACTIVITY_CHANGE_OPTION || requestCode == 1)) {
            reload();
        }
    }

    /**
     * Derives the checkbox states from loaded data. Products with is_partial_checkout equal to 1
     * are forced to selected, a warehouse is marked all-selected when none of its products is
     * false, and isSelectAll is set when no warehouse is false. It does nothing without a
     * response.
     */
    public void selectAllDefaultView() {
        if (mResponse == null) {
            return;
        }
        String isAllchecks = "";
        String isWarechecks = "";
        List<WarehouseItem> validList = mResponse.items.validList;
        for (int j = 0; j < validList.size(); j++) {
            WarehouseItem warehouseItem = validList.get(j);
            List<CartPromotionItem> list = warehouseItem.list;
            isAllchecks = "";
            for (int i = 0; i < list.size(); i++) {
                CartPromotionItem citem = list.get(i);
                List<CartProduct> cartItems = citem.cartItems;
                for (int k = 0; k < cartItems.size(); k++) {
                    CartProduct cartProduct = cartItems.get(k);
                    // This is the only place here, besides updateCartItem, where server data
                    // switches a selection on by itself.
                    if (cartProduct.is_partial_checkout == 1) {
                        cartProduct.isSelected = true;
                    }
                    isAllchecks = isAllchecks + cartProduct.isSelected;
                }
            }
            // The flags are joined as text, for example "truefalse", and checked for "false". A
            // warehouse whose products are all true becomes selected, but one already marked true
            // is never set back to false here. A warehouse with no products has an empty string
            // and counts as all selected.
            if (!isAllchecks.contains("false")) {
                warehouseItem.isAllSelected = true;
            }
            isWarechecks = isWarechecks + warehouseItem.isAllSelected;
        }
        // With no warehouses the string is empty and select-all comes out true.
        if (!isWarechecks.contains("false")) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        setChecked(checkbox, isSelectAll);
    }

    /**
     * Manage-mode warehouse tap, with no server call. It copies the warehouse's new
     * isDeleteSelected onto all of its products, then recomputes the delete select-all box and
     * redraws.
     */
    private void SelectDeleteWarehouse(WarehouseItem warehouseItem) {
        for (int i = 0; i < warehouseItem.list.size(); i++) {
            CartPromotionItem citem = warehouseItem.list.get(i);
            for (int k = 0; k < citem.cartItems.size(); k++) {
                CartProduct cartProduct = citem.cartItems.get(k);
                cartProduct.isDeleteSelected = warehouseItem.isDeleteSelected;
            }
        }
        SelectAllChecked();
        mAdapter.refreshRecyclerView();
    }

    /**
     * Manage-mode product tap. The argument j is the warehouse index taken from the row's tag.
     * Unchecking a product in a fully marked warehouse clears the warehouse mark. Otherwise the
     * warehouse is marked when none of its products is false, for example ",true,true".
     */
    private void SelectDeleteItemProduct(CartProduct cartProduct, int j) {
        WarehouseItem warehouseItem = mResponse.items.validList.get(j);
        // The order matters: the early branch handles unchecking, so the full scan runs only when
        // a product was checked or the warehouse was not marked.
        if (!cartProduct.isDeleteSelected && warehouseItem.isDeleteSelected) {
            warehouseItem.isDeleteSelected = false;
        } else {
            String isAllChecks = "";
            for (int i = 0; i < warehouseItem.list.size(); i++) {
                CartPromotionItem citem = warehouseItem.list.get(i);
                for (int k = 0; k < citem.cartItems.size(); k++) {
                    CartProduct bcartProduct = citem.cartItems.get(k);
                    isAllChecks = isAllChecks + "," + bcartProduct.isDeleteSelected;
                }
            }
            if (!isAllChecks.contains("false")) {
                warehouseItem.isDeleteSelected = true;
            }
        }
        SelectAllChecked();
        mAdapter.refreshRecyclerView();
    }

    /**
     * Normal-mode warehouse tap. It applies the warehouse's new isAllSelected to every product at
     * once, then sends all of their ids with that value and the warehouse to the presenter's
     * updateWarehouseItems. Nothing is redrawn here.
     */
    private void SubmitWarehouse(WarehouseItem warehouseItem) {
        String itemIds = "";
        for (int i = 0; i < warehouseItem.list.size(); i++) {
            CartPromotionItem citem = warehouseItem.list.get(i);
            for (int k = 0; k < citem.cartItems.size(); k++) {
                CartProduct cartProduct = citem.cartItems.get(k);
                cartProduct.isSelected = warehouseItem.isAllSelected;
                if (TextUtils.isEmpty(itemIds)) {
                    itemIds = "" + cartProduct.item_id;
                } else {
                    itemIds = itemIds + "," + cartProduct.item_id;
                }
            }
        }
        getP().updateWarehouseItems(itemIds, warehouseItem.isAllSelected, warehouseItem);
    }

    /**
     * Normal-mode product tap. It sends the single item_id, its new isSelected, the product and
     * the warehouse index j to the presenter's updateCartStatus, without a local redraw.
     */
    private void SubmitItem(CartProduct cartProduct, int j) {
        getP().updateCartStatus("" + cartProduct.item_id, cartProduct.isSelected, cartProduct, j);
    }

    /**
     * Local counterpart of SubmitWarehouse: it applies the warehouse flag to its products,
     * recomputes select-all and redraws, without a presenter call.
     */
    public void SelectWarehouse(WarehouseItem warehouseItem) {
        String itemIds = "";
        for (int i = 0; i < warehouseItem.list.size(); i++) {
            CartPromotionItem citem = warehouseItem.list.get(i);
            for (int k = 0; k < citem.cartItems.size(); k++) {
                CartProduct cartProduct = citem.cartItems.get(k);
                cartProduct.isSelected = warehouseItem.isAllSelected;
                if (TextUtils.isEmpty(itemIds)) {
                    itemIds = "" + cartProduct.item_id;
                } else {
                    itemIds = itemIds + "," + cartProduct.item_id;
                }
            }
        }
        SelectAllChecked();
        mAdapter.refreshRecyclerView();
    }

    /**
     * Applies a product's isSelected change to its warehouse at index j, using the same rule as
     * SelectDeleteItemProduct. It then recomputes the bottom select-all and redraws.
     */
    public void SelectItemProduct(CartProduct cartProduct, int j) {

        WarehouseItem warehouseItem = mResponse.items.validList.get(j);
        if (!cartProduct.isSelected && warehouseItem.isAllSelected) {
            warehouseItem.isAllSelected = false;
        } else {
            String isAllChecks = "";
            for (int i = 0; i < warehouseItem.list.size(); i++) {
                CartPromotionItem citem = warehouseItem.list.get(i);
                for (int k = 0; k < citem.cartItems.size(); k++) {
                    CartProduct bcartProduct = citem.cartItems.get(k);
                    isAllChecks = isAllChecks + "," + bcartProduct.isSelected;
                }
            }
            if (!isAllChecks.contains("false")) {
                warehouseItem.isAllSelected = true;
            }
        }
        SelectAllChecked();
        mAdapter.refreshRecyclerView();
    }

    /**
     * Recomputes the select-all box of the current mode from the warehouse flags alone. Any false
     * warehouse clears it, and an empty validList sets it. For example, warehouses true, false
     * give ",true,false", so the box is cleared.
     */
    private void SelectAllChecked() {
        String isAllChecks = "";
        if (isDeleteCart) {
            for (int j = 0; j < mResponse.items.validList.size(); j++) {
                WarehouseItem warehouseItem = mResponse.items.validList.get(j);
                isAllChecks = isAllChecks + "," + warehouseItem.isDeleteSelected;
            }
            if (!isAllChecks.contains("false")) {
                isSelectAllDelete = true;
                setChecked(checkbox_delete, isSelectAllDelete);
            } else {
                isSelectAllDelete = false;
                setChecked(checkbox_delete, isSelectAllDelete);
            }
        } else {
            for (int j = 0; j < mResponse.items.validList.size(); j++) {
                WarehouseItem warehouseItem = mResponse.items.validList.get(j);
                isAllChecks = isAllChecks + "," + warehouseItem.isAllSelected;
            }
            if (!isAllChecks.contains("false")) {
                isSelectAll = true;
                setChecked(checkbox, isSelectAll);
            } else {
                isSelectAll = false;
                setChecked(checkbox, isSelectAll);
            }
        }

    }

    /**
     * Applies the result of changing a product's options in place. rowIndexes is the "j,i,k" tag
     * of the tapped row; for example, "1,0,2" is warehouse 1, group 0, product 2. The method
     * returns early on a null response and ends by refreshing totals and the header.
     */
    private void updateCartItem(CartUpdateResponse response, CartProduct cartProduct, String rowIndexes) {
        if (response == null) {
            return;
        }
        CartUpdateItemData item = response.item;
        // When merged is set, the tapped row is removed and the item with the returned item_id in
        // the same promotion group receives the new data. Only that group is searched.
        if (item.merged) {
            String[] arrays = rowIndexes.split(",");
            int j = Integer.parseInt(arrays[0]);
            int i = Integer.parseInt(arrays[1]);
            int k = Integer.parseInt(arrays[2]);
            WarehouseItem warehouseItem = mResponse.items.validList.get(j);
            List<CartPromotionItem> list = warehouseItem.list;
            CartPromotionItem citem = list.get(i);
            citem.cartItems.remove(k);
            // Indexes after k shift down by one after the removal; the loop searches the group as
            // it is now.
            for (int m = 0; m < citem.cartItems.size(); m++) {
                CartProduct mCartProduct = citem.cartItems.get(m);
                if (item.item_id == mCartProduct.item_id) {
                    mCartProduct.item_id = item.item_id;
                    mCartProduct.product_id = item.product_id;
                    mCartProduct.product_price = item.price;
                    mCartProduct.is_partial_checkout = item.is_partial_checkout;
                    if (mCartProduct.is_partial_checkout == 1) {
                        mCartProduct.isSelected = true;
                    }
                    mCartProduct.product_qty = item.qty;
                    mCartProduct.product_rowtotal = item.row_total;
                    mCartProduct.tax_amount = item.tax_amount;
                    mCartProduct.tax_percent = item.tax_percent;
                    mCartProduct.options = item.options;
                    break;
                }
            }
        } else {
            // Without a merge, the tapped product object itself takes the server's price,
            // quantity, tax, options and partial-checkout state. A partial-checkout value of 1
            // also selects the product.
            cartProduct.item_id = item.item_id;
            cartProduct.product_id = item.product_id;
            cartProduct.product_price = item.price;
            cartProduct.is_partial_checkout = item.is_partial_checkout;
            if (cartProduct.is_partial_checkout == 1) {
                cartProduct.isSelected = true;
            }
            cartProduct.product_qty = item.qty;
            cartProduct.product_rowtotal = item.row_total;
            cartProduct.tax_amount = item.tax_amount;
            cartProduct.tax_percent = item.tax_percent;
            cartProduct.options = item.options;
        }
        // Totals are always replaced from the response.
        mResponse.totals = response.totals;
        setTotals();
        mAdapter.refreshRecyclerView();
    }

    /**
     * Inflates the warehouse container and stores a new holder in headerViewHolder, which onBind
     * then fills.
     */
    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_warehouse_item_view, parent, false);
        headerViewHolder = new HeaderViewHolder(view, getContext());
        return view;
    }

    /**
     * Rebuilds all cart content on each bind by clearing lv_content_view first. With no response
     * the area stays empty. With both lists empty it shows the empty-cart view, hides the manage
     * button and both bars, and resets all three mode flags.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder headerHolder, int position) {
        // Clearing comes before the null check, so a bind without data leaves nothing stale
        // behind.
        headerViewHolder.lv_content_view.removeAllViews();
        if (mResponse == null) {
            return;
        }
        List<WarehouseItem> validList = mResponse.items.validList;
        List<CartProduct> invalidList = mResponse.items.invalidList;
        // Empty validList and empty invalidList together mean the cart itself is empty.
        if (validList.isEmpty() && invalidList.isEmpty()) {
            headerViewHolder.addNoProductView();
            rv_manage.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            bottomDeleteLayout.setVisibility(View.GONE);
            isDeleteCart = false;
            isSelectAll = false;
            isSelectAllDelete = false;
        } else {
            // Invalid items alone give nothing to manage or check out, so the manage button and
            // both bars are hidden.
            if (validList.isEmpty()) {
                rv_manage.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
                bottomDeleteLayout.setVisibility(View.GONE);
            } else {
                rv_manage.setVisibility(View.VISIBLE);
            }
            headerViewHolder.addValidList();
            headerViewHolder.addUnValidList();
        }
        // The title strip above the product list follows whether items is empty.
        if (items.isEmpty()) {
            headerViewHolder.title_layout.setVisibility(View.GONE);
        } else {
            headerViewHolder.title_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_shopping_bag;
    }

    /**
     * Holds the header area. Each cart build adds warehouse blocks, an invalid-items block and
     * spacer views to lv_content_view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View title_layout;
        private TextView tv_cart_tip;
        private ImageView ivTopImg;
        private LinearLayout lv_content_view;
        private Context mContext;

        public HeaderViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContext = context;
            tv_cart_tip = (TextView) itemView.findViewById(R.id.tv_cart_tip);
            lv_content_view = (LinearLayout) itemView.findViewById(R.id.lv_content_view);
            title_layout = itemView.findViewById(R.id.title_layout);
            title_layout.setBackgroundColor(getResources().getColor(R.color.recomment_filter));
            ivTopImg = (ImageView) itemView.findViewById(R.id.ivTopImg);
            // Writes the outer fragment's screenWidth before the banner is sized.
            screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // The banner appears only when the config group exists with at least one link. The
            // first link with a non-empty image replaces the cart tip text, and a link without an
            // image hides the image and shows the tip. Without config, both keep their layout
            // defaults.
            AppConfigGroup config = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "cart_banner_group");
            if (config != null && config.getLinks().size() > 0) {
                final AppLink appLink = config.getLinks().get(0);
                if (!TextUtils.isEmpty(appLink.getImage())) {
                    // The height is the screen width times a fixed ratio; for example, 1080 px
                    // wide gives (int) 198.05, which is 198 px.
                    ivTopImg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.1833811f)));
                    tv_cart_tip.setVisibility(View.GONE);
                    GlideHelper.loadImageSuportGif(ivTopImg, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                    ivTopImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url());
                        }
                    });
                } else {
                    ivTopImg.setVisibility(View.GONE);
                    tv_cart_tip.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Draws one block per warehouse in validList, each with a checkable header, its promotion
         * groups and their product rows, followed by a spacer. A non-empty cartTip replaces the
         * tip text, and a null items object stops the method after that.
         */
        public void addValidList() {
            if (mResponse == null) {
                return;
            }
            if (!TextUtils.isEmpty(mResponse.cartTip)) {
                tv_cart_tip.setText(mResponse.cartTip);
            }
            if (mResponse.items == null) {
                return;
            }
            List<WarehouseItem> validList = mResponse.items.validList;
            for (int j = 0; j < validList.size(); j++) {
                LinearLayout lv_warehousecontent_view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.warehouse_item_view, null);
                int padng_20 = getResources().getDimensionPixelSize(R.dimen.activity_padding);
                final View iv_warechouse_ = lv_warehousecontent_view.findViewById(R.id.iv_warechouse_);
                TextView tv_warehouse_name = (TextView) lv_warehousecontent_view.findViewById(R.id.tv_warehouse_name);
                TextView tv_warehouse_value = (TextView) lv_warehousecontent_view.findViewById(R.id.tv_warehouse_value);
                RelativeLayout rv_warehouse_top_view = (RelativeLayout) lv_warehousecontent_view.findViewById(R.id.rv_warehouse_top_view);
                final WarehouseItem warehouseItem = validList.get(j);
                tv_warehouse_name.setText(warehouseItem.warehouse);
                tv_warehouse_value.setText(warehouseItem.warehouse_remark);
                // Warehouse and product checks show the delete flags in manage mode and the
                // checkout flags otherwise.
                if (isDeleteCart) {
                    setChecked(iv_warechouse_, warehouseItem.isDeleteSelected);
                } else {
                    setChecked(iv_warechouse_, warehouseItem.isAllSelected);
                }
                // Warehouse header tap: in manage mode it flips the delete flag and updates
                // locally; otherwise it flips isAllSelected and submits to the presenter through
                // SubmitWarehouse.
                rv_warehouse_top_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDeleteCart) {
                            if (warehouseItem.isDeleteSelected) {
                                warehouseItem.isDeleteSelected = false;
                            } else {
                                warehouseItem.isDeleteSelected = true;
                            }
                            SelectDeleteWarehouse(warehouseItem);
                        } else {
                            if (warehouseItem.isAllSelected) {
                                warehouseItem.isAllSelected = false;
                            } else {
                                warehouseItem.isAllSelected = true;
                            }
                            SubmitWarehouse(warehouseItem);
                        }
                    }
                });
                List<CartPromotionItem> list = warehouseItem.list;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        RelativeLayout rv_event_view;
                        LinearLayout lv_pro_view;
                        TextView tv_mj_;
                        TextView tv_mj_value;
                        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_promotion_item_view, null);
                        rv_event_view = (RelativeLayout) view.findViewById(R.id.rv_event_view);
                        rv_event_view.setPadding(padng_20, getResources().getDimensionPixelSize(R.dimen.one_padding_top), padng_20, 0);
                        tv_mj_ = (TextView) view.findViewById(R.id.tv_mj_);
                        tv_mj_value = (TextView) view.findViewById(R.id.tv_mj_value);
                        // A promotion_id of -1 marks a group without a promotion, so its header
                        // row keeps its layout visibility.
                        if (list.get(i).promotion_id != -1) {
                            rv_event_view.setVisibility(View.VISIBLE);
                            tv_mj_value.setText(list.get(i).promotion_name);
                        }
                        lv_pro_view = (LinearLayout) view.findViewById(R.id.lv_pro_view);
                        lv_pro_view.setPadding(0, 0, padng_20, 0);
                        final View match_view = view.findViewById(R.id.match_view);
                        // This is the same element as list.get(i); its products become rows inside
                        // lv_pro_view.
                        CartPromotionItem citem = warehouseItem.list.get(i);
                        List<CartProduct> cartProducts = citem.cartItems;
                        for (int k = 0; k < cartProducts.size(); k++) {
                            final CartProduct cartProduct = cartProducts.get(k);
                            View cart_pro_view = LayoutInflater.from(mContext).inflate(R.layout.cart_product_item_view, null);
                            final View line_view = cart_pro_view.findViewById(R.id.line_view);
                            final View product_left_check = cart_pro_view.findViewById(R.id.product_left_check);
                            ImageView iv_product_img = (ImageView) cart_pro_view.findViewById(R.id.iv_product_img);
                            TextView tv_product_name = (TextView) cart_pro_view.findViewById(R.id.tv_product_name);
                            final RelativeLayout rv_product_chima_view = (RelativeLayout) cart_pro_view.findViewById(R.id.rv_product_chima_view);
                            TextView tv_chima_name = (TextView) cart_pro_view.findViewById(R.id.tv_chima_name);
                            TextView tv_price = (TextView) cart_pro_view.findViewById(R.id.tv_price);
                            TextView tv_price_formert = (TextView) cart_pro_view.findViewById(R.id.tv_price_formert);
                            LinearLayout lv_huabei_view = (LinearLayout) cart_pro_view.findViewById(R.id.lv_huabei_view);
                            TextView tvHuabeiValue = (TextView) cart_pro_view.findViewById(R.id.tvHuabeiValue);
                            LinearLayout lv_jiangjia_view = (LinearLayout) cart_pro_view.findViewById(R.id.lv_jiangjia_view);
                            TextView tv_jiangjia_value = (TextView) cart_pro_view.findViewById(R.id.tv_jiangjia_value);
                            RelativeLayout rv_promotion_view = (RelativeLayout) cart_pro_view.findViewById(R.id.rv_promotion_view);
                            TextView tv_promotion_name = (TextView) cart_pro_view.findViewById(R.id.tv_promotion_name);
                            TextView tv_stock_message = (TextView) cart_pro_view.findViewById(R.id.tv_stock_message);
                            RelativeLayout rv_left_product_view = (RelativeLayout) cart_pro_view.findViewById(R.id.rv_left_product_view);
                            // The row's check follows the current mode at the time of the build.
                            if (isDeleteCart) {
                                setChecked(product_left_check, cartProduct.isDeleteSelected);
                            } else {
                                setChecked(product_left_check, cartProduct.isSelected);
                            }
                            // The warehouse index travels on the tag and is read back at click
                            // time as the j passed to SelectDeleteItemProduct or SubmitItem.
                            product_left_check.setTag(j);
                            // Tapping the left area toggles the product in the current mode; in
                            // normal mode the new state goes to the server through SubmitItem.
                            rv_left_product_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) product_left_check.getTag();
                                    if (isDeleteCart) {
                                        if (cartProduct.isDeleteSelected) {
                                            cartProduct.isDeleteSelected = false;
                                        } else {
                                            cartProduct.isDeleteSelected = true;
                                        }
                                        SelectDeleteItemProduct(cartProduct, index);
                                    } else {
                                        if (cartProduct.isSelected) {
                                            cartProduct.isSelected = false;
                                        } else {
                                            cartProduct.isSelected = true;
                                        }
                                        SubmitItem(cartProduct, index);
                                    }
                                }
                            });
                            // Tapping the row opens the product detail page with a ProductItem
                            // built from cart fields.
                            cart_pro_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProductItem productItem = new ProductItem();
                                    productItem.product_id = cartProduct.product_id;
                                    productItem.name = cartProduct.product_name;
                                    productItem.brand_name = cartProduct.brand_name;
                                    // price and final_price are both parsed from
                                    // product_final_price; a non-numeric string would throw
                                    // NumberFormatException inside this click.
                                    productItem.price = Double.parseDouble(cartProduct.product_final_price);
                                    productItem.final_price = Float.parseFloat(cartProduct.product_final_price);
                                    productItem.formatted_final_price = cartProduct.product_price;
                                    productItem.image_url = cartProduct.product_image;
                                    productItem.send_type = cartProduct.send_type;
                                    ProductDetailActivity.start(getActivity(), productItem, "");
                                }
                            });
                            GlideHelper.loadImage(iv_product_img, cartProduct.product_image);
                            if (!TextUtils.isEmpty(cartProduct.stock_message)) {
                                tv_stock_message.setVisibility(View.VISIBLE);
                                tv_stock_message.setText(cartProduct.stock_message);
                            }
                            // Flash-deal products get a "[秒杀]" prefix whose four characters,
                            // indexes 0 to 4, are coloured by the span.
                            String snameString = cartProduct.product_name;
                            if (cartProduct.is_flash_deal_product == 1) {
                                snameString = "[秒杀]" + snameString;
                                SpannableString builder = new SpannableString(snameString);
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_product_name.setText(builder);
                            } else {
                                tv_product_name.setText(snameString);
                            }
                            // Joins option labels with a leading space each; for example, quantity
                            // 2 with labels S and Red shows "2件  S Red".
                            String options = "";
                            for (int e = 0; e < cartProduct.options.size(); e++) {
                                options = options + " " + cartProduct.options.get(e).getOption_label();
                            }
                            // The huabei_label row, the price reduction row and the promotion row
                            // each appear only when their data is present. Their taps open the
                            // huabei_info dialog or ask the presenter for loadPromotionCheck.
                            tv_chima_name.setText(cartProduct.product_qty + "件 " + options);
                            if (!TextUtils.isEmpty(cartProduct.huabei_label)) {
                                lv_huabei_view.setVisibility(View.VISIBLE);
                                tvHuabeiValue.setText(cartProduct.huabei_label);
                                lv_huabei_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.showShoppingHuabeiTips(mContext, cartProduct.huabei_info, new DialogHelper.OnClickListener() {
                                            @Override
                                            public void onPositiveClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onNegativeClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                    }
                                });
                            }
                            if (cartProduct.price_reduction > 0) {
                                lv_jiangjia_view.setVisibility(View.VISIBLE);
                                tv_jiangjia_value.setText("已降价" + cartProduct.price_reduction_formatted);
                            }

                            if (cartProduct.promotion_id != -1) {
                                rv_promotion_view.setVisibility(View.VISIBLE);
                                tv_promotion_name.setText(cartProduct.promotion_name);
                                rv_promotion_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getP().loadPromotionCheck(cartProduct);
                                    }
                                });
                            }
                            tv_price.setText(cartProduct.product_price);
                            // Tax text is set only when tax_amount is non-empty and not exactly
                            // "0".
                            if (!TextUtils.isEmpty(cartProduct.tax_amount)) {
                                if (!cartProduct.tax_amount.equals("0")) {
                                    tv_price_formert.setText("税：" + cartProduct.tax_amount);
                                }
                            }
                            // A divider is shown under every product except the last, and only
                            // when the group has more than one product.
                            if (cartProducts.size() > 1) {
                                line_view.setVisibility(View.VISIBLE);
                                if (k == cartProducts.size() - 1) {
                                    line_view.setVisibility(View.GONE);
                                }
                            }
                            // warehouse, promotion and product index of this row
                            final String rowIndexes = j + "," + i + "," + k;
                            rv_product_chima_view.setTag(rowIndexes);
                            // Tapping the size row opens the option picker, but only outside
                            // manage mode. The row's "j,i,k" tag is read when the update comes
                            // back.
                            rv_product_chima_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isDeleteCart) {
                                        ProductOption productOption = new ProductOption((BaseActivity) getActivity(), cartProduct);
                                        productOption.setOnSaveCartListener(new ProductOption.OnSaveCartListener() {
                                            @Override
                                            public void onUpdateSuccess(CartUpdateResponse response) {
                                                // If the server kept the same item_id, the row is
                                                // patched through updateCartItem; a different id
                                                // falls back to onReload.
                                                if (cartProduct.item_id == response.item.item_id) {
                                                    updateCartItem(response, cartProduct, (String) rv_product_chima_view.getTag());
                                                } else {
                                                    onReload();
                                                }
                                            }
                                        });
                                        productOption.show();
                                    }
                                }
                            });
                            lv_pro_view.addView(cart_pro_view);
                        }
                        // Promotion groups get the same rule: a separator after each group except
                        // the last, when there are several.
                        if (list.size() > 1) {
                            match_view.setVisibility(View.VISIBLE);
                            if (i == list.size() - 1) {
                                match_view.setVisibility(View.GONE);
                            }
                        }
                        lv_warehousecontent_view.addView(view);
                    }
                }
                // Each warehouse block is followed by a full-width spacer with the height of
                // shopping_bag_item_padding.
                lv_content_view.addView(lv_warehousecontent_view);
                View view = new View(mContext);
                int _18dp = getResources().getDimensionPixelSize(R.dimen.shopping_bag_item_padding);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _18dp));
                lv_content_view.addView(view);
            }

        }

        /**
         * Draws the invalid-items block only when invalidList is non-empty: a count header, bulk
         * delete and collect actions, and one row per item, followed by a spacer.
         */
        public void addUnValidList() {
            if (mResponse == null) {
                return;
            }
            List<CartProduct> invalidList = mResponse.items.invalidList;
            if (invalidList != null && invalidList.size() > 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.cart_invalidlist_view, null);
                TextView tv_invalid_number = (TextView) view.findViewById(R.id.tv_invalid_number);
                tv_invalid_number.setText("失效商品" + mResponse.items.invalidList.size() + "件");
                TextView tv_delete_product = (TextView) view.findViewById(R.id.tv_delete_product);
                TextView tv_add_collect = (TextView) view.findViewById(R.id.tv_add_collect);
                // Both bulk actions confirm first, then call the presenter with no ids, so they
                // cover the invalid items as a group.
                tv_delete_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showAlertDialog(getActivity(), "提示", "确定要删除无效商品吗？", getString(R.string.cancel), getString(R.string.OK), new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                getP().DeleteInvalidProduct();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
                tv_add_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showAlertDialog(getActivity(), "提示", "收藏成功后将从购物车删除，请您确认？", getString(R.string.cancel), getString(R.string.OK), new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                getP().addInvalidCollect();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
                LinearLayout lv_lose_product_view = (LinearLayout) view.findViewById(R.id.lv_lose_product_view);
                for (int j = 0; j < invalidList.size(); j++) {
                    final CartProduct cartProduct = invalidList.get(j);
                    int padng_18 = getResources().getDimensionPixelSize(R.dimen.shopping_bag_item_padding);
                    int padng_20 = getResources().getDimensionPixelSize(R.dimen.two_padding_top);
                    View cart_pro_view = LayoutInflater.from(mContext).inflate(R.layout.cart_invalidlist_item_view, null);
                    cart_pro_view.setPadding(0, padng_18, padng_20, 0);
                    TextView rv_left_name_view = (TextView) cart_pro_view.findViewById(R.id.rv_left_name_view);
                    ImageView iv_invalid_product_img = (ImageView) cart_pro_view.findViewById(R.id.iv_invalid_product_img);
                    TextView tv_product_name = (TextView) cart_pro_view.findViewById(R.id.tv_product_name);
                    TextView tv_product_value = (TextView) cart_pro_view.findViewById(R.id.tv_product_value);
                    TextView tv_zhaoxiangsi = (TextView) cart_pro_view.findViewById(R.id.tv_zhaoxiangsi);
                    View main_line_view = cart_pro_view.findViewById(R.id.main_line_view);
                    GlideHelper.loadImage(iv_invalid_product_img, cartProduct.product_image);
                    // The label is chosen in order: product_status other than 1 first, then
                    // stock_status 0. An item matching neither keeps the layout's default texts.
                    if (cartProduct.product_status != 1) {
                        rv_left_name_view.setText("下架");
                        tv_product_value.setText("商品已下架，再去看看其他");
                    } else if (cartProduct.stock_status == 0) {
                        rv_left_name_view.setText("售罄");
                        tv_product_value.setText("商品已售罄，正在努力补货");
                    }
                    cart_pro_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductItem productItem = new ProductItem();
                            productItem.product_id = cartProduct.product_id;
                            productItem.name = cartProduct.product_name;
                            productItem.brand_name = cartProduct.brand_name;
                            productItem.price = Double.parseDouble(cartProduct.product_final_price);
                            productItem.final_price = Float.parseFloat(cartProduct.product_final_price);
                            productItem.formatted_final_price = cartProduct.product_price;
                            productItem.image_url = cartProduct.product_image;
                            productItem.send_type = cartProduct.send_type;
                            ProductDetailActivity.start(getActivity(), productItem, "");
                        }
                    });
                    tv_product_name.setText(cartProduct.product_name);
                    // Opens SameProductActivity for this product id using the holder's context.
                    tv_zhaoxiangsi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,SameProductActivity.class);
                            intent.putExtra(SameProductActivity.PRODUCT_ID,cartProduct.product_id);
                            mContext.startActivity(intent);
                        }
                    });
                    lv_lose_product_view.addView(cart_pro_view);
                    // With several invalid items the last divider is made INVISIBLE rather than
                    // GONE, so it still takes its space.
                    if (invalidList.size() > 1) {
                        main_line_view.setVisibility(View.VISIBLE);
                        if (j == invalidList.size() - 1) {
                            main_line_view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The block is added after all valid warehouses because onBind calls addValidList
                // first.
                lv_content_view.addView(view);
                View v = new View(mContext);
                int _18dp = getResources().getDimensionPixelSize(R.dimen.shopping_bag_item_padding);
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _18dp));
                lv_content_view.addView(v);
            }

        }

        /**
         * Adds the empty-cart view whose button goes to the main tab like the other go-home
         * button.
         */
        public void addNoProductView() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_shopping_bag_header, null);
            Button go_button = (Button) view.findViewById(R.id.go_button);
            go_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goHome();
                }
            });
            lv_content_view.addView(view);
        }
    }
}
