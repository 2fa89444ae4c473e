/*
 * Shows a bottom-sheet dialog for choosing a product's SKU options and quantity, then adds the
 * choice to the cart, a presale, a group buy or a bargain, updates a cart line, or hands the
 * choice back to the screen. A constructor loads the product's option combinations into maps keyed
 * by attribute id and by row position, and picks a default selection. show() builds the views and
 * calls refreshLayout(), which redraws one row of option chips per attribute; a chip click stores
 * the new selection and redraws. Each redraw narrows later rows to options whose parent matches
 * the row above and looks up stock and status for the chosen combination. The save button sends a
 * request built by getCartSkuItem() and reports results through the listener interfaces declared
 * at the end of the class.
 */
package com.sh.wcc.view.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.google.gson.Gson;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.Attribute;
import com.sh.wcc.rest.model.cart.Attributes;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.cart.CartUpdateResponse;
import com.sh.wcc.rest.model.checkout.SkuItem;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.kanjia.KanjiaDetailActivity;
import com.sh.wcc.view.product.buyerrecommend.RecommendedWithActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ProductOption implements View.OnClickListener {
    /**
     * Dialog modes kept in alert_type and branched on in onClick; TYPE_BUY_NOW and
     * TYPE_ADD_TO_KANJIA_CART have no branch of their own and take the final branch, which updates
     * a cart line or hands the product back.
     */
    public static int TYPE_ADD_TO_CART = 1;
    public static int TYPE_BUY_NOW = 2;
    public static int TYPE_UPDATE_PRDOUCT = 3;
    public static int TYPE_ADD_GROUP_BUY_PRODUCT = 4;
    public static int TYPE_UPDATE_GROUP_BUY_PRODUCT = 5;
    public static int TYPE_ADD_TO_KANJIA_CART = 6;


    /**
     * Chooses the save action in onClick and, for group-buy and bargain products, whether show()
     * displays the normal price or the activity price.
     */
    private int alert_type = TYPE_ADD_TO_CART;
    private BaseActivity mActivity;
    private Dialog mDialog;
    private ProductDetail mProductItem;
    /**
     * Starts at the product's minimum quantity via init(), or at the cart line's quantity for the
     * update constructors; the minus and plus buttons keep it within the minimum and maximum.
     */
    private int qty = 1;
    private LinearLayout mOptionLayout;
    private TextView priceTv;
    private TextView option_qtyTv;
    private TextView selectInfoTv;
    private OnOptionListener listener;
    /**
     * Both status fields keep their value of 1 until initSelectOption() finds the combination
     * matching the current selection; the save button refuses when product_status is not 1 or
     * stock_status is 0.
     */
    private int product_status = 1;
    private int stock_status = 1;
    private String stock_message;
    private int screenWidth;
    private TextView tv_kucun;
    private TextView tv_price_duty;
    private TextView tv_xiangou;
    /**
     * Index into the group-buy record list whose groupon id is sent in
     * TYPE_UPDATE_GROUP_BUY_PRODUCT mode; callers set it before the save button is pressed.
     */
    public int GrecordsBeanIndex = 0;

    /**
     * Attribute id to every option offered for it; first-row options appear once each, while
     * later-row options are kept once per combination so each carries its own parent_option_id.
     */
    private LinkedHashMap<Integer, List<SkuOption>> optionMap = new LinkedHashMap<Integer, List<SkuOption>>();
    /**
     * Attribute id to display label; its insertion order is the order in which refreshLayout()
     * draws the attribute rows.
     */
    private LinkedHashMap<Integer, String> attribute_lables = new LinkedHashMap<Integer, String>();
    /**
     * Row position to the chosen option, with row 0 being the first attribute in each combination;
     * getCartSkuItem() and the save branches read the selection in this order.
     */
    private LinkedHashMap<Integer, ProductOption.SkuOption> selectOption = new LinkedHashMap<Integer, SkuOption>();
    /**
     * Attribute id to its row position, taken from where the attribute first appeared, so every
     * combination has to list its attributes in the same order.
     */
    private LinkedHashMap<Integer, Integer> selectRow = new LinkedHashMap<Integer, Integer>();

    /**
     * Edit mode for an existing cart line: copies the cart fields into a ProductDetail so the rest
     * of the class works on one model.
     */
    public ProductOption(BaseActivity activity, CartProduct cartProduct) {
        ProductDetail productDetail = new ProductDetail();
        productDetail.item_id = cartProduct.item_id;
        productDetail.setProduct_id(cartProduct.product_id);
        productDetail.setName(cartProduct.product_name);
        productDetail.setImage_url(cartProduct.product_image);
        productDetail.setFormatted_final_price(cartProduct.product_price);
        if (!TextUtils.isEmpty(cartProduct.tax_amount)) {
            productDetail.formatted_tax_price = cartProduct.tax_amount;
            productDetail.tax_price = 1.0F;//修改购物车的时候更多的选项中只是判断了是否>0而已,此处只是传1...
        }
        productDetail.setOptions(cartProduct.options);
        productDetail.setAll_options(cartProduct.all_options);
        productDetail.setQty(cartProduct.product_qty);
        productDetail.setMinimum_qty(cartProduct.minimum_qty);
        productDetail.setMaximum_qty(cartProduct.maximum_qty);
        screenWidth = activity.screenWidth;
        mActivity = activity;
        mProductItem = productDetail;//this is cartproduct
        alert_type = TYPE_UPDATE_PRDOUCT;
        // init() sets qty to the minimum first, so the cart quantity is applied after it to win.
        init();
        qty = mProductItem.getQty();
    }


    /**
     * Edit mode for a product detail; in TYPE_UPDATE_PRDOUCT mode initSkuOptionData() also
     * preselects the product's current options.
     */
    public ProductOption(BaseActivity activity, ProductDetail productDetail) {
        screenWidth = activity.screenWidth;
        mActivity = activity;
        mProductItem = productDetail;
        alert_type = TYPE_UPDATE_PRDOUCT;
        init();
        qty = mProductItem.getQty();
    }

    /**
     * General mode; qty stays at the minimum quantity set by init().
     */
    public ProductOption(BaseActivity activity, ProductDetail productDetail, int type) {
        screenWidth = activity.screenWidth;
        mActivity = activity;
        mProductItem = productDetail;
        alert_type = type;
        init();
    }

    private void init() {
        // A minimum of 0 is treated as 1, so the starting quantity and the minus button's lower
        // bound are at least 1.
        if (mProductItem.getMinimum_qty() == 0) mProductItem.setMinimum_qty(1);
        qty = mProductItem.getMinimum_qty();
        initSkuOptionData(mProductItem.getAll_options(), mProductItem.getOptions());
    }

    /**
     * This listener is called without a null check when an add-to-cart request succeeds, so it has
     * to be set before TYPE_ADD_TO_CART saves.
     */
    public void setOnFragmentInteractionListener(OnOptionListener listener) {
        this.listener = listener;
    }

    public void setOnSaveCartListener(OnSaveCartListener listener) {
        this.saveCartListener = listener;
    }
    public OnSaveCartListener saveCartListener;


    public void setOnSaveProductListener(OnSaveProductListener listener) {
        this.saveProductListener = listener;
    }

    public OnSaveProductListener saveProductListener;

    /**
     * Only changes the field; a call after show() does not update the quantity text already on
     * screen.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Builds and shows the dialog and keeps it in mDialog, which the save branches dismiss;
     * onClick depends on the views looked up here, so show() must run before any click.
     */
    public Dialog show() {
        //全局变量
        mDialog = new Dialog(mActivity, R.style.MMTheme_DataSheet);
        LinearLayout dialogLayout = (LinearLayout) ((LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alert_cart_option_dialog, null);
        // A very large minimum width makes the content take all the width the dialog window
        // allows.
        dialogLayout.setMinimumWidth(10000);
        ImageView productPhoto = (ImageView) dialogLayout.findViewById(R.id.product_photo);
        TextView nameTv = (TextView) dialogLayout.findViewById(R.id.name);
        priceTv = (TextView) dialogLayout.findViewById(R.id.price);
        selectInfoTv = (TextView) dialogLayout.findViewById(R.id.select_option);
        mOptionLayout = (LinearLayout) dialogLayout.findViewById(R.id.option_layout);
        tv_kucun = (TextView) dialogLayout.findViewById(R.id.tv_kucun);
        tv_price_duty = (TextView) dialogLayout.findViewById(R.id.tv_price_formert);
        tv_xiangou = (TextView) dialogLayout.findViewById(R.id.tv_xiangou);
        // The purchase-limit text appears only when a maximum is set; a maximum of 0 means no
        // limit, matching the plus button's check.
        if (mProductItem.getMaximum_qty() > 0) {
            tv_xiangou.setText("限购" + mProductItem.getMaximum_qty() + "件");
        }
        option_qtyTv = (TextView) dialogLayout.findViewById(R.id.option_qty);
        option_qtyTv.setText("" + qty);
        Button saveButton = (Button) dialogLayout.findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        dialogLayout.findViewById(R.id.minus_qty).setOnClickListener(this);
        dialogLayout.findViewById(R.id.plus_qty).setOnClickListener(this);
        GlideHelper.loadProductImage(productPhoto, mProductItem.getImage_url());
        nameTv.setText(mProductItem.getName());
        priceTv.setText(mProductItem.getFormatted_final_price());
        // The cart constructor sets tax_price to 1 when the cart line has a tax amount, which is
        // enough to pass this test.
        if (mProductItem.tax_price > 0){
            tv_price_duty.setText("税:" + mProductItem.formatted_tax_price);
        }
        // Only one activity type is shown, checked in the order group buy, presale, flash sale,
        // bargain, and only when bar_status is 1; otherwise the formatted final price set above
        // stays. Group-buy and bargain products in TYPE_ADD_TO_CART mode also keep the normal
        // price.
        if (mProductItem.groupon != null){
            if (mProductItem.bar_status == 1){
                if (alert_type == TYPE_ADD_TO_CART){
                    priceTv.setText(mProductItem.getFormatted_final_price());
                }else {
                    priceTv.setText("拼团价:" + mProductItem.groupon.getFormat_groupon_price());
                    if (mProductItem.activity_tax_price > 0){
                        tv_price_duty.setText("税:"+mProductItem.formatted_activity_tax_price);
                    }else {
                        tv_price_duty.setVisibility(View.GONE);
                    }
                }
            }
        }else if (mProductItem.presale != null) {
            if (mProductItem.bar_status == 1) {
                priceTv.setText("定金:" + mProductItem.presale.getFormat_deposit());
                if (mProductItem.activity_tax_price > 0) {
                    tv_price_duty.setText("税:" + mProductItem.formatted_activity_tax_price);
                } else {
                    tv_price_duty.setVisibility(View.GONE);
                }
            }
        }else if (mProductItem.miaosha != null){
            if (mProductItem.bar_status == 1){
                priceTv.setText("秒杀价:" + mProductItem.miaosha.getFormat_flash_price());
                if (mProductItem.activity_tax_price > 0){
                    tv_price_duty.setText("税:"+mProductItem.formatted_activity_tax_price);
                }else {
                    tv_price_duty.setVisibility(View.GONE);
                }
            }
        }else if (mProductItem.bargain != null){
            if (mProductItem.bar_status == 1){
                if (alert_type == TYPE_ADD_TO_CART){
                    priceTv.setText(mProductItem.getFormatted_final_price());
                }else {
                    priceTv.setText("目标价:" + mProductItem.bargain.format_target_price);
                    if (mProductItem.activity_tax_price > 0){
                        tv_price_duty.setText("税:"+mProductItem.formatted_activity_tax_price);
                    }else {
                        tv_price_duty.setVisibility(View.GONE);
                    }
                    // In bargain mode the save button text and color change, but the click is
                    // still handled by onClick through alert_type.
                    saveButton.setText("发起砍价");
                    saveButton.setBackgroundColor(mActivity.getResources().getColor(R.color.cart_btn_color));
                }
            }
        }else {
            priceTv.setText(mProductItem.getFormatted_final_price());
        }
        // Draws the option rows and fills the selection text and stock message, which also sets
        // product_status and stock_status before the user can press save.
        refreshLayout();
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes(); // 获取窗口参数对象

        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(dialogLayout);
        mDialog.show();
        return mDialog;
    }

    /**
     * Builds the selected-labels text from selectOption in row order, then scans every combination
     * for one whose attribute at each position j equals the selection at row j. The first full
     * match supplies product_status, stock_status and stock_message; with no match, the previous
     * values stay. Any exception skips the text update silently.
     */
    private void initSelectOption() {
        try {
            if (selectOption != null) {
                String selectedText = "已选:　";
                for (int index : selectOption.keySet()) {
                    selectedText = selectedText + selectOption.get(index).option_label + "　";
                }
                // matchCount is reset for each combination and the inner loop stops at the first
                // mismatch, so only a combination equal on every position reaches the size test
                // below.
                int matchCount = 0;
                List<Attributes> options = mProductItem.getAll_options();
                for (int i = 0; i < options.size(); i++) {
                    Attributes attributes = options.get(i);
                    matchCount = 0;
                    List<Attribute> childOptions = attributes.getAttributes();
                    for (int j = 0; j < childOptions.size(); j++) {
                        Attribute attribute = childOptions.get(j);
                        int attribute_id = attribute.getAttribute_id();
                        int option_id = attribute.getOption_id();
                        ProductOption.SkuOption currentOption = selectOption.get(j);
                        if (currentOption.attribute_id == attribute_id && currentOption.option_id == option_id) {
                            matchCount++;
                        } else {
                            break;
                        }
                    }
                    if (matchCount == childOptions.size()) {
                        product_status = attributes.getProduct_status();
                        stock_status = attributes.getStock_status();
                        stock_message = attributes.getStock_message();
                        break;
                    }
                }
                // 刷新界面
                selectInfoTv.setText(selectedText);
                tv_kucun.setText(stock_message);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Rebuilds every option row from scratch; it runs from show() and after each chip click, so a
     * change in one row immediately re-filters all the rows below it.
     */
    private void refreshLayout() {
        mOptionLayout.removeAllViews();
        if (attribute_lables.isEmpty()) {
            return;
        }
        // Rows are drawn in attribute insertion order, and row numbers grow in that order, so a
        // row's parent selection is already final when the row is filtered.
        for (int attributeId : attribute_lables.keySet()) {
            TextView labelView = new TextView(mActivity);
            labelView.setTextColor(Color.parseColor("#000000"));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_46px));
            labelView.setText(attribute_lables.get(attributeId));
            mOptionLayout.addView(labelView);
            int row = selectRow.get(attributeId);
            View layout;
            // Rows after the first show only options whose parent is the option chosen in the
            // previous row. For example, with combinations red/S, red/M and blue/S, choosing blue
            // leaves only S in the size row.
            if (row > 0) {
                SkuOption parentSkuOption = selectOption.get(row - 1);
                layout = createView(mOptionLayout, getSkuOptionsByParentOptionId(optionMap.get(attributeId), parentSkuOption.option_id, row));
            } else {
                layout = createView(mOptionLayout, optionMap.get(attributeId));
            }
            if (layout != null) {
                mOptionLayout.addView(layout);
            }
        }
        //刷新选择条件
        initSelectOption();
    }

    /**
     * Filters the attribute's options to those under the given parent. If the option currently
     * selected at this row is not among them, the selection is replaced by the first match, so the
     * selection always points at a visible option when the list is not empty. In the red/blue
     * example, switching from red/M to blue resets the size selection from M to S.
     */
    private List<SkuOption> getSkuOptionsByParentOptionId(List<SkuOption> optionList, int parentOptionId, int row) {
        List<SkuOption> list = new ArrayList<SkuOption>();
        for (SkuOption option : optionList) {
            if (option.parent_option_id == parentOptionId) {
                list.add(option);
            }
        }
        boolean isReset = true;
        SkuOption checkedSkuOption = selectOption.get(row);
        for (int i = 0; i < list.size(); i++) {
            if (checkedSkuOption.option_id == list.get(i).option_id) {
                isReset = false;
                break;
            }
        }
        // An empty filtered list leaves the old selection in place; the row then draws no chips.
        if (isReset && !list.isEmpty()) {
            selectOption.put(row, list.get(0));
        }
        return list;
    }

    private View createFirstLineLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    /**
     * Creates one option chip and highlights it when its option id equals the selection at its
     * attribute's row.
     */
    private TextView createLabelTextView(Context context, SkuOption skuOption) {
        TextView labelTextView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), 0);
        labelTextView.setLayoutParams(params);
        labelTextView.setPadding(Utils.dip2px(context, 9), Utils.dip2px(context, 5), Utils.dip2px(context, 9), Utils.dip2px(context, 5));
        int attributeId = skuOption.attribute_id;
        int currentRow = selectRow.get(attributeId);
        SkuOption checkedOption = selectOption.get(currentRow);
        if (skuOption.option_id == checkedOption.option_id) {
            labelTextView.setBackgroundResource(R.drawable.bt_cart_option_item_check);
            labelTextView.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            labelTextView.setBackgroundResource(R.drawable.bt_cart_option_item);
            labelTextView.setTextColor(context.getResources().getColor(R.color.cart_item_sku_color));
        }
        labelTextView.setGravity(Gravity.CENTER);
        labelTextView.setSingleLine();
        labelTextView.setMinWidth(Utils.dip2px(context, 50));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_38px));
        labelTextView.setText(skuOption.option_label);
        // Measuring with unspecified sizes gives the chip a measured width before layout, which
        // createOptionView() needs to decide where to wrap.
        labelTextView.measure(0, 0);
        labelTextView.setTag(skuOption);
        // A click on an unselected chip stores it as the row's selection and redraws all rows,
        // which can reset the selections of later rows through the parent filter.
        labelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SkuOption labelOption = (SkuOption) labelTextView.getTag();
                int attribute_id = labelOption.attribute_id;
                int currentRow = selectRow.get(attribute_id);
                SkuOption checkOption = selectOption.get(currentRow);
                if (labelOption.option_id != checkOption.option_id) {
                    selectOption.put(currentRow, labelOption);
                    refreshLayout();
                }
            }
        });
        return labelTextView;
    }

    private View createView(LinearLayout parentLayout, List<SkuOption> skuOptions) {
        //初始化options
        return createOptionView(parentLayout, skuOptions);
    }

    /**
     * Lays the chips out in horizontal lines and starts a new line when the next chip does not fit
     * in the screen width minus 9dp on each side.
     */
    public View createOptionView(LinearLayout parentLayout, List<SkuOption> mOptions) {
        Context context = parentLayout.getContext();
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setPadding(0, Utils.dip2px(context, 12), 0, Utils.dip2px(context, 9));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout firstLineLayout = (LinearLayout) createFirstLineLayout(context);
        mainLayout.addView(firstLineLayout, 0);
        int currentLayoutIndex = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            //每种属性的选项
            SkuOption skuOption = mOptions.get(i);
            View labelView = createLabelTextView(mainLayout.getContext(), skuOption);
            LinearLayout currentLayout = (LinearLayout) mainLayout.getChildAt(currentLayoutIndex);
            currentLayout.measure(0, 0);
            int currentLineWidth = currentLayout.getMeasuredWidth();
            int currentLabelWidth = labelView.getMeasuredWidth();
            // Example: screenWidth 1080 with 9dp at 27px leaves 1026px; a line already 900px wide
            // has 126px left, so a 150px chip starts a new line with a 9dp top margin.
            if ((screenWidth - Utils.dip2px(context, 9) * 2 - currentLineWidth) >= currentLabelWidth) {
                currentLayout.addView(labelView);
            } else {
                LinearLayout nextLayout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Utils.dip2px(context, 9), 0, 0);
                nextLayout.setLayoutParams(params);
                nextLayout.setOrientation(LinearLayout.HORIZONTAL);
                nextLayout.addView(labelView);
                mainLayout.addView(nextLayout, ++currentLayoutIndex);
            }
        }
        return mainLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_button) {
            if (!Utils.isNetworkVisible(mActivity)) {
                Utils.showToast(mActivity, "请检查网络");
                return;
            }
            // These checks use the status that initSelectOption() found for the current selection,
            // so an unmatched selection keeps the previous combination's status.
            if (product_status != 1) {
                Utils.showToast(mActivity, "商品已下架");
                return;
            }
            if (stock_status == 0) {
                Utils.showToast(mActivity, "商品已缺货");
                return;
            }
            // Add to cart: the dialog closes and a progress indicator shows before the request;
            // each failure and success callback hides it again.
            if (alert_type == TYPE_ADD_TO_CART) {//加入购物车
                mDialog.dismiss();
                mActivity.showProgress();
                final SkuItem skuItem = getCartSkuItem(mProductItem);
                // ctype 3 products go through the presale endpoint with the presale activity id
                // when one exists, and success opens checkout instead of showing the added-to-cart
                // toast.
                if (mProductItem.ctype == 3) {//预售
                    if (mProductItem.presale.activity != null) {
                        skuItem.activity_id = mProductItem.presale.activity.getActivity_id();
                    }
                    Api.getPapiService().addProductPresaleCart(skuItem)
                            .compose(XApi.<ResponseBody>getApiTransformer())
                            .compose(XApi.<ResponseBody>getScheduler())
                            .subscribe(new ApiSubscriber<ResponseBody>() {
                                @Override
                                protected void onFail(ApiException e) {
                                    mActivity.dismissProgress();
                                    Utils.showToast(mActivity, e.getMessage());
                                }

                                @Override
                                public void onNext(ResponseBody data) {
                                    mActivity.dismissProgress();
                                    WccApplication.getInstance().setNeedAutoRefreshCart(true);
                                    listener.onAddToCartSuccess(String.valueOf(mProductItem.getProduct_id())
                                            , String.valueOf(mProductItem.getProduct_id()), qty);
                                    Intent intent = new Intent(mActivity, CheckoutActivity.class);
                                    intent.putExtra("detail_product_type", mProductItem.ctype);
                                    mActivity.startActivity(intent);
                                }
                            });
                } else {
                    Api.getPapiService().addProductCart(skuItem)
                            .compose(XApi.<ResponseBody>getApiTransformer())
                            .compose(XApi.<ResponseBody>getScheduler())
                            .subscribe(new ApiSubscriber<ResponseBody>() {
                                @Override
                                protected void onFail(ApiException e) {
                                    mActivity.dismissProgress();
                                    Utils.showToast(mActivity, e.getMessage());
                                }

                                @Override
                                public void onNext(ResponseBody data) {
                                    mActivity.dismissProgress();
                                    WccApplication.getInstance().setNeedAutoRefreshCart(true);
                                    Utils.showToast(mActivity, "成功加入至购物车");
                                    // Despite its name, addToCart() only sends a tracking event;
                                    // the cart itself was already updated by the request.
                                    addToCart(skuItem);
                                    listener.onAddToCartSuccess(String.valueOf(mProductItem.getProduct_id())
                                            , String.valueOf(mProductItem.getProduct_id()), qty);
                                }
                            });
                }
            } else if (alert_type == TYPE_ADD_GROUP_BUY_PRODUCT) {// 拼团
                // Group-buy mode also covers bargain products: when bargain data is present the
                // bargain request is sent, otherwise the group-buy request.
                mDialog.dismiss();
                mActivity.showProgress();
                SkuItem skuItem = getCartSkuItem(mProductItem);
                if (mProductItem.bargain != null){// 砍价
                    addKanjiaProduct(skuItem);
                }else {// 拼团
                    addGroupProduct(skuItem);
                }
            } else if (alert_type == TYPE_UPDATE_GROUP_BUY_PRODUCT) {// 更改商品拼团信息
                mDialog.dismiss();
                mActivity.showProgress();
                SkuItem skuItem = getCartSkuItem(mProductItem);
                // Sends the groupon id of the record at GrecordsBeanIndex, so that index must be
                // within the record list.
                skuItem.groupon_id = mProductItem.groupon.getGrecords().get(GrecordsBeanIndex).getGroupon_id();
                addGroupProduct(skuItem);
            } else {
                if (!Utils.isNetworkVisible(mActivity)) {
                    Utils.showToast(mActivity, "请检查网络");
                    return;
                }
                if (product_status != 1) {
                    Utils.showToast(mActivity, "商品已下架");
                    return;
                }
                if (stock_status == 0) {
                    Utils.showToast(mActivity, "商品已缺货");
                    return;
                }
                mDialog.dismiss();
                SkuItem skuItem = getCartSkuItem(mProductItem);
                // On the recommendation screen nothing is sent: quantity and chosen options, with
                // their attribute labels, are written back into the product and passed to
                // saveProductListener.
                if (mActivity instanceof RecommendedWithActivity){
                    mProductItem.product_qty = qty;
                    List<Attribute> options = new ArrayList<>();
                    for (int index : selectOption.keySet()) {
                        ProductOption.SkuOption productOption = selectOption.get(index);
                        Attribute attribute = new Attribute();
                        attribute.setOption_id(productOption.option_id);
                        attribute.setAttribute_id(productOption.attribute_id);
                        attribute.setOption_label(productOption.option_label);
                        attribute.setAttribute_label(attribute_lables.get(productOption.attribute_id));
                        options.add(attribute);
                    }
                    mProductItem.setOptions(options);
                    if (saveProductListener != null) {
                        saveProductListener.onSaveProduct(mProductItem);
                    }
                    return;
                }
                // 更新购物车中的商品
                mActivity.showProgress();
                // The cart line's item_id, set by the cart constructor, tells the server which
                // line to update.
                skuItem.item_id = mProductItem.item_id;
                Api.getPapiService().updateCartItem(skuItem)
                        .compose(XApi.<CartUpdateResponse>getApiTransformer())
                        .compose(XApi.<CartUpdateResponse>getScheduler())
                        .subscribe(new ApiSubscriber<CartUpdateResponse>() {
                            @Override
                            protected void onFail(ApiException e) {
                                mActivity.dismissProgress();
                                Utils.showToast(mActivity, e.getMessage());
                            }

                            @Override
                            public void onNext(CartUpdateResponse data) {
                                mActivity.dismissProgress();
                                // The response's item receives the options chosen here, without
                                // attribute labels, before it is passed on.
                                if (saveCartListener != null) {
                                    List<Attribute> options = new ArrayList<>();
                                    for (int index : selectOption.keySet()) {
                                        ProductOption.SkuOption productOption = selectOption.get(index);
                                        Attribute attribute = new Attribute();
                                        attribute.setAttribute_id(productOption.attribute_id);
                                        attribute.setOption_id(productOption.option_id);
                                        attribute.setOption_label(productOption.option_label);
                                        options.add(attribute);
                                    }
                                    data.item.options = options;
                                    saveCartListener.onUpdateSuccess(data);
                                }
                            }
                        });
            }
        } else if (id == R.id.minus_qty) {
            // A quantity of 1 or less is never lowered further; a minimum above 1 is enforced by
            // the clamp below.
            if (qty <= 1)
                return;
            qty--;
            // Example: with a minimum of 3 and qty 3, pressing minus gives 2, which is clamped
            // back to 3 with a toast; with a minimum of 1 the clamp never shows a toast.
            if (qty < mProductItem.getMinimum_qty()){
                qty = mProductItem.getMinimum_qty();
                if (mProductItem.getMinimum_qty() != 1){
                    Utils.showToast(mActivity,String.format(mActivity.getString(R.string.toast_kjt_checkout_tip4),mProductItem.getMinimum_qty()));
                }
            }
            option_qtyTv.setText("" + qty);
        } else if (id == R.id.plus_qty) {
            qty++;
            // A maximum of 0 means no upper limit. Example: with a maximum of 5 and qty 5, plus
            // gives 6, which is clamped to 5 with a toast.
            if (!(mProductItem.getMaximum_qty() == 0)){
                if (qty > mProductItem.getMaximum_qty()){
                    qty = mProductItem.getMaximum_qty();
                    Utils.showToast(mActivity,String.format(mActivity.getString(R.string.toast_kjt_checkout_tip3),mProductItem.getMaximum_qty()));
                }
            }
            option_qtyTv.setText("" + qty);
        }

    }

    /**
     * Joins the chosen option labels with "/" in row order, for example "Red/M", and records an
     * add-to-cart tracking event with the product's category, brand, sku and quantity.
     */
    private void addToCart(SkuItem skuItem){
        String skujson = "";
        for (int i = 0; i < skuItem.options.size(); i++){
            if (i == 0){
                skujson = skuItem.options.get(i).option_label;
            }else {
                skujson = skujson + "/" + skuItem.options.get(i).option_label;
            }
        }
        GrowingIOManager.getInstance().saveTrackProductDetail(GrowingIOManager.clickAddToCart,
                mProductItem.category_name,
                mProductItem.category_id,
                mProductItem.getBrand_name(),
                mProductItem.getProduct_id(),
                mProductItem.getName(),
                mProductItem.getSku(),
                skujson,
                skuItem.qty,
                0.0);
    }

    /**
     * Starts a bargain for the selection using the bargain activity id, then opens the bargain
     * detail screen with the bargain id and code read from the response body.
     */
    private void addKanjiaProduct(final SkuItem skuItem){
        skuItem.activity_id = mProductItem.bargain.activity_id;
        Api.getPapiService().addKanjiaProduct(skuItem).compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        mActivity.dismissProgress();
                        Utils.showToast(mActivity,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        mActivity.dismissProgress();
                        addToCart(skuItem);
                        PageEventManager.getInstance().saveClickEvent(mActivity, "ProductDetail", "add_to_cart", "加入购物车", "");
                        try {
                            // A body that is not JSON or lacks bargain_id or code is only printed,
                            // and no screen opens.
                            JSONObject result = new JSONObject(data.string());
                            int bargain_id = result.getInt("bargain_id");
                            int code = result.getInt("code");
                            Intent intent = new Intent(mActivity, KanjiaDetailActivity.class);
                            intent.putExtra("is_me_faqikanjia", true);
                            intent.putExtra("intent_order_id", bargain_id);
                            intent.putExtra("BARGAIN_CODE",code);
                            mActivity.startActivity(intent);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Joins or opens a group buy; a groupon id of 0 opens a new group, otherwise the given group
     * is joined. Success opens checkout unless the response status is 3.
     */
    private void addGroupProduct(final SkuItem skuItem){
        Api.getPapiService().addUpdateGroupProduct(skuItem).compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        mActivity.dismissProgress();
                        Utils.showToast(mActivity,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        mActivity.dismissProgress();
                        addToCart(skuItem);
                        PageEventManager.getInstance().saveClickEvent(mActivity, "ProductDetail", "add_to_cart", "加入购物车", "");
                        try {
                            JSONObject result = new JSONObject(data.string());
                            int status = result.getInt("status");
                            // Status 3 offers to open a new group instead; accepting resends the
                            // same item with groupon_id 0 through this method again.
                            if (status == 3) {// 老用户不能参团
                                DialogHelper.showGroupOptionDialog(mActivity, "参团仅限新人哟～", "您是老用户，请开个团吧！", "取消", "支付开团", new DialogHelper.OnClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, int which) {// 支付开团
                                        mDialog.dismiss();
                                        mActivity.showProgress();
                                        skuItem.groupon_id = 0;
                                        addGroupProduct(skuItem);
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog, int which) {
                                    }
                                });

                            } else {
                                // Checkout receives the groupon id that was actually sent, which
                                // is 0 after the user chose to open a new group.
                                Intent intent = new Intent(mActivity, CheckoutActivity.class);
                                intent.putExtra("detail_product_type", mProductItem.ctype);
                                intent.putExtra("groupon_id", skuItem.groupon_id);
                                mActivity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Turns each option combination into SkuOptions, using the attribute's position inside the
     * combination as its row and the previous attribute's option as its parent. The first
     * combination's options become the default selection. For TYPE_UPDATE_PRDOUCT the product's
     * current options then replace it. A null list leaves all maps empty, and refreshLayout() then
     * draws no rows.
     */
    private void initSkuOptionData(List<Attributes> attributesList, List<Attribute> productOptions) {
        if (attributesList == null) {
            return;
        }
        try {
            for (int index = 0; index < attributesList.size(); index++) {
                Attributes attributes = attributesList.get(index);
                // Row index within one combination; it is also the key used in selectOption for
                // the attribute first seen at this position.
                int determineOptionRow = 0;
                //每个attribute属性对应几个属性
                for (int attrIndex = 0; attrIndex < attributes.getAttributes().size(); attrIndex++) {
                    Attribute attribute = attributes.getAttributes().get(attrIndex);
                    int attribute_id = attribute.getAttribute_id();
                    SkuOption option = new SkuOption();
                    option.option_id = attribute.getOption_id();
                    option.option_label = attribute.getOption_label();
                    option.attribute_id = attribute_id;
                    // First-row options keep a parent_option_id of 0, which no parent filter
                    // checks, because row 0 is drawn unfiltered.
                    if (attrIndex > 0) option.parent_option_id = attributes.getAttributes().get(attrIndex - 1).getOption_id();
                    //是否已经有该属性(尺码/颜色)
                    if (attribute_lables.containsKey(attribute_id)) {
                        //已经加过
                        //第几个属性(颜色)
                        if (determineOptionRow > 0) {
                            // Later rows keep one entry per combination so each copy has its own
                            // parent; for example, S under red and S under blue are two entries.
                            optionMap.get(attribute_id).add(option);
                        } else {
                            // First-row options are deduplicated by option id, since they have no
                            // parent to tell copies apart.
                            boolean isAdd = true;
                            List<SkuOption> skuOptions = optionMap.get(attribute_id);
                            for (int i = 0; i < skuOptions.size(); i++) {
                                if (skuOptions.get(i).option_id == attribute.getOption_id()) {
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                optionMap.get(attribute_id).add(option);
                            }
                        }
                    } else {
                        //没有加过
                        attribute_lables.put(attribute_id, attribute.getAttribute_label());
                        List<SkuOption> skuOptions = new ArrayList<>();
                        skuOptions.add(option);
                        optionMap.put(attribute_id, skuOptions);
                        // Only an attribute's first appearance sets the default selection, so the
                        // defaults all come from the first combination that contains each
                        // attribute.
                        selectOption.put(determineOptionRow, option);
                        selectRow.put(attribute_id, determineOptionRow);
                    }
                    determineOptionRow++;
                }
            }
            // Runs after the maps are built, so the current options overwrite the defaults row by
            // row.
            if (alert_type == TYPE_UPDATE_PRDOUCT) initSelectOptions(productOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selections loaded here have parent_option_id 0; the next refreshLayout() still filters later
     * rows against them and resets any selection not offered under the chosen parent.
     */
    private void initSelectOptions(List<Attribute> productOptions) {
        if (productOptions == null) return;
        for (int i = 0; i < productOptions.size(); i++) {
            Attribute attribute = productOptions.get(i);
            SkuOption option = new SkuOption();
            option.option_id = attribute.getOption_id();
            option.attribute_id = attribute.getAttribute_id();
            option.option_label = attribute.getOption_label();
            // Position i in the product's option list is taken as row i, so the list has to follow
            // the same attribute order as the combinations.
            selectOption.put(i, option);
        }
    }

    /**
     * Builds the request body shared by all save branches: device data, product id, current qty,
     * the chosen options in row order with labels, and the page tracking ids; callers then add
     * item, activity or groupon ids as needed.
     */
    public SkuItem getCartSkuItem(ProductDetail product) {
        SkuItem skuitem = new SkuItem();
        skuitem.addCartOrigin = DeviceInfoManager.getMarket(mActivity);
        skuitem.addCartDevice = DeviceInfoManager.getDeviceType();
        skuitem.product_id = product.getProduct_id();
        skuitem.qty = qty;
        List<com.sh.wcc.rest.model.checkout.SkuOption> options = new ArrayList<>();
        for (int index : selectOption.keySet()) {
            ProductOption.SkuOption productOption = selectOption.get(index);
            com.sh.wcc.rest.model.checkout.SkuOption option = new com.sh.wcc.rest.model.checkout.SkuOption(productOption.attribute_id, productOption.option_id);
            option.setOptionLabel(productOption.option_label);
            options.add(option);
        }
        skuitem.options = options;
        skuitem.page_id = PageEventManager.getInstance().getPage_id();
        skuitem.resource_id = PageEventManager.getInstance().getResource_id();
        skuitem.image_url = PageEventManager.getInstance().getImage_url();
        Gson gson = new Gson();
        gson.toJson(skuitem);
        return skuitem;
    }

    /**
     * One selectable value of an attribute; parent_option_id ties it to the option chosen in the
     * previous row, which is how later rows are filtered.
     */
    private class SkuOption {
        public int option_id;
        public String option_label;
        public int parent_option_id;
        public int attribute_id;
    }

    /**
     * Told of a successful add-to-cart, with the product id passed as both id arguments along with
     * the quantity.
     */
    public interface OnOptionListener {
        public void onAddToCartSuccess(String item_id, String big_id, int qty);
    }

    /**
     * Receives the server's response after a cart line update, with the chosen options set on its
     * item.
     */
    public interface OnSaveCartListener {
        void onUpdateSuccess(CartUpdateResponse result);
    }

    /**
     * Receives the product with its new quantity and options when the dialog runs on the
     * recommendation screen.
     */
    public interface OnSaveProductListener {
        void onSaveProduct(ProductDetail productDetail);
    }
}
