/*
 * Fills one product-detail list item from a ProductDetail: the image pager with its tag list and
 * side panel, a price header chosen by activity type, collapsible description, size and attribute
 * sections, delivery and service rows, and the brand and matching blocks. initNoticeData is the
 * entry point; it rebuilds the views, starts countdowns bound to the host activity, and fires
 * requests whose callbacks fill the service labels and brand card later. Header builders share
 * view fields that the latest inflation rebinds, so setTopView and the tax overrides must run
 * after the layout they target. Shared rows route taps through one onClick by view identity.
 */
package com.sh.wcc.view.product.initData;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.cart.CartItemPromotionResponse;
import com.sh.wcc.rest.model.group.GrecordsBean;
import com.sh.wcc.rest.model.group.GroupBuyItem;
import com.sh.wcc.rest.model.product.AddtionalData;
import com.sh.wcc.rest.model.product.BargainResponse;
import com.sh.wcc.rest.model.product.DetailBrandResponse;
import com.sh.wcc.rest.model.product.ImageUrlItem;
import com.sh.wcc.rest.model.product.Presale;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.SeckillResponse;
import com.sh.wcc.view.ImageActivity;
import com.sh.wcc.view.adapter.DetailRecommendHowtowearProductAdapter;
import com.sh.wcc.view.adapter.HowtowearProductAdapter;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.presale.PresaleActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductDetailBannerAdapter;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.product.buyerrecommend.RecommendedWithActivity;
import com.sh.wcc.view.product.rule.ProductDetailPromotionListActivity;
import com.sh.wcc.view.product.viewholder.NoticeViewHolder;
import com.sh.wcc.view.widget.CustScrollView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Holds the view references and listeners for one bound notice item; onClick serves the promotion
 * row, the presale row, the current tax row and the two bottom pager buttons, all of which
 * register this object as their listener.
 */
public class InitProductNoticeData implements View.OnClickListener{

    /**
     * The host activity seen as a Context, used for inflation, resources and starting screens; the
     * constructor casts the same object to ProductDetailActivity and keeps it in activity.
     */
    private Context mContent;
    private NoticeViewHolder viewHolder;
    /**
     * The public header fields below are rebound by whichever header builder ran last
     * (addDetailTopView, or addTopDetailAllView plus a status view), and setTopView writes to
     * whatever they point at when it runs.
     */
    public View brandLineView;
    public LinearLayout lvBrandModeView;
    public TextView tvPriceNumber;
    public TextView tvPrice;
    public TextView tvDiscount;
    public TextView tvGroudTotal;
    public LinearLayout lvTaxDetailView;
    public TextView tvTaxNum;
    public ImageView ivTaxDetail;
    public TextView tvSelfRun;
    public TextView tvName;
    public TextView tvBrandName;
    public TextView tvPointValue;
    public TextView tvLabelName;
    public TextView tvForm;
    private ProductDetail productDetail;
    private ProductDetailActivity activity;
    private Disposable mDisponsable ;
    /**
     * Every countdown started by daojishi is added here; initNoticeData clears the set first,
     * which disposes the old timers so they stop writing into views from an earlier bind.
     */
    private final CompositeDisposable mCountdowns = new CompositeDisposable();
    /**
     * Divider next to the tax row in the activity item layout; it is bound by the status-1
     * branches and by AddDetailValueView, and is hidden together with the tax row when there is no
     * activity tax.
     */
    private View priceLIneView;
    private LinearLayout lvPresaleTopView; // 预售上方的
    private RelativeLayout rvGroupRuleView;
    private ProductDetailBannerAdapter bannerAdapter;
    private RelativeLayout rvLikeview;
    private ImageView ivLikeView;
    private TextView tvBrandDesc;
    private TextView tvDBrandName;
    private ProgressBar progressBar;
    private TextView tvBrandProductNum;
    private ImageView brandImageView;
    /**
     * Brand card root, inflated on the first initDetailBrandView call and reused on later ones.
     */
    private View view;
    private RecyclerView recyclerView;
    private HowtowearProductAdapter adapter;
    /**
     * Matching-product data stored by initModuleNoticeLeftData; while it is null, bindBanner hides
     * the matching button and showLeftView only shows a toast.
     */
    private DetailBrandResponse bindResponse;
    private LinearLayoutManager mLayoutManager;
    /**
     * Screen width in pixels, read once in the constructor; bindBanner sizes both the pager and
     * the side panel from it.
     */
    private int screenWidth;
    /**
     * The only way to create the helper; the context must be a ProductDetailActivity and the
     * holder a NoticeViewHolder, or the constructor's casts throw ClassCastException.
     */
    public static InitProductNoticeData newInstance(Context context, RecyclerView.ViewHolder holder
            , ProductDetail productDetail, RecyclerView mRecyclerView) {
        return  new InitProductNoticeData(context, holder, productDetail, mRecyclerView);
    }
    /**
     * The list that hosts this item; the constructor adds the touch listener to it.
     */
    private RecyclerView mRecycleView;

    private InitProductNoticeData(Context context, RecyclerView.ViewHolder holder
            , ProductDetail productDetail, RecyclerView mRecyclerView){
        this.mContent = context;
        // This cast ties the helper to ProductDetailActivity, which supplies window metrics,
        // login, progress display, loadData, ptrLayout, list scrolling and the lifecycle binding
        // used by every request and countdown.
        activity = (ProductDetailActivity) context;
        viewHolder = (NoticeViewHolder) holder;
        this.productDetail = productDetail;
        // Screen size in pixels comes from the default display at construction time.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        this.mRecycleView = mRecyclerView;
        // Before the RecyclerView decides whether to intercept a touch on one of its items, this
        // checks whether the finger lies inside the side scroll view; if so it asks the
        // RecyclerView and its parents not to intercept the rest of the gesture, so the panel can
        // scroll by itself. The listener always returns false, so it never takes the gesture over
        // itself.
        mRecycleView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e!= null){
                    View child = mRecycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null){ // 没有条目点击为null,有条目点击不为null
                        boolean flag = isTouchNsv(e.getRawX(), e.getRawY());
                        mRecycleView.requestDisallowInterceptTouchEvent(flag);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

        });

        viewHolder.recommendRecyclerView.setFocusableInTouchMode(false);
        viewHolder.recommendRecyclerView.requestFocus();
        UIKit.initHowToWareRecycler(viewHolder.recommendRecyclerView, mContent);
        // The adapter starts without items; initDetailRecommendData appends the fetched products
        // later.
        mAdapter = new DetailRecommendHowtowearProductAdapter(mContent, null);
        viewHolder.recommendRecyclerView.setAdapter(mAdapter);
        // padingLeft and drawable are used by createLabelTextView: the drawable is the separator
        // placed to the right of each service label, and its bounds are set here because
        // setCompoundDrawables expects a drawable whose bounds are already set.
        padingLeft = mContent.getResources().getDimensionPixelSize(R.dimen.activity_padding_10);

        drawable = mContent.getResources().getDrawable(R.drawable.detail_service_tab_color);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());


    }

    /**
     * Compares raw screen coordinates with the scroll view's on-screen rectangle from
     * getLocationOnScreen and its measured size, edges included. Example: a view at (0, 200)
     * measuring 455 x 800 px returns true for a touch at (100, 500) and false for one at (500,
     * 500).
     */
    public boolean isTouchNsv(float x, float y){
        int[] location1 = new int[2];
        viewHolder.nvScrollView.getLocationOnScreen(location1);// 获取视图在屏幕的坐标
        int width = viewHolder.nvScrollView.getMeasuredWidth();  // 自定义视图的宽度
        int height = viewHolder.nvScrollView.getMeasuredHeight();//  自定义视图的高度
        return (x >= location1[0] && x <= location1[0] + width  //  判断点击的x坐标落在了这个控件范围内
                && y >= location1[1] && y <= location1[1] + height);    //  判断点击的y坐标落在了这个控件范围内
    }

    /**
     * Rebuilds the whole notice item from productDetail. Countdowns are cleared and appended
     * containers emptied first, the header variant is picked next, the visibility of the promotion
     * rows follows from activity type and bar_status, and the request-backed parts (services,
     * brand) are started last and fill in when their responses arrive.
     */
    public void initNoticeData(){

        mCountdowns.clear();
        // addProductInfoView appends to this container, so it is emptied first to avoid duplicate
        // rows on a rebind.
        viewHolder.lvProductDetailView.removeAllViews();
        // Only image_url is copied into each BannerItem; a missing or empty images_v1 gives an
        // empty list, which bindBanner treats as no banner.
        List<BannerItem> lists = new ArrayList<>();
        if (productDetail.images_v1 != null && productDetail.images_v1.size() > 0){
            for (int i = 0; i < productDetail.images_v1.size(); i++) {
                BannerItem item = new BannerItem();
                item.image_url = productDetail.images_v1.get(i).image_url;
                lists.add(item);
            }
        }
        bindBanner(lists); // 设置banner

        // Exactly one header variant is added: groupon wins over presale, then miaosha, then
        // bargain, and a product with none of these gets the plain price header. Example: a
        // product with both groupon and presale set shows the group header.
        viewHolder.lvTopView.removeAllViews();
        if (productDetail.groupon != null){
            addDetailGroupView();
        }else if (productDetail.presale != null){
            addPreSalleView();
        }else  if (productDetail.miaosha != null){
            addDetailSeckillView();
        }else if (productDetail.bargain != null){
            addDetailKanjiaView();
        }else {
            addDetailTopView();
        }

        // For presale and groupon products, bar_status 0 or 1 hides the presale, event and
        // promotion rows; any other status, and every other kind of product, goes through
        // showPromotionEventView. Example: a groupon with bar_status 2 still gets its label and
        // rule rows.
        if (productDetail.presale != null){
            if (productDetail.bar_status == 0|| productDetail.bar_status == 1){
                viewHolder.rvPresaleView.setVisibility(View.GONE);
                viewHolder.rvEventView.setVisibility(View.GONE);
                viewHolder.rvPromotionView.setVisibility(View.GONE);
            }else {
                // The presale activity row needs presale.activity, because onClick reads that
                // activity's link and id when the row is tapped.
                if (productDetail.presale.activity != null){
                    viewHolder.rvPresaleView.setVisibility(View.VISIBLE);
                    viewHolder.tvPreMore.setText(productDetail.presale.activity.getActivity_name());
                    viewHolder.rvPresaleView.setOnClickListener(this);
                }else {
                    viewHolder.rvPresaleView.setVisibility(View.GONE);
                }
                showPromotionEventView();
            }
        }else if (productDetail.groupon != null){
            if (productDetail.bar_status == 0|| productDetail.bar_status == 1){
                viewHolder.rvPresaleView.setVisibility(View.GONE);
                viewHolder.rvEventView.setVisibility(View.GONE);
                viewHolder.rvPromotionView.setVisibility(View.GONE);
            }else {
                showPromotionEventView();
            }
        }else {
            showPromotionEventView();
        }

        if (!TextUtils.isEmpty(productDetail.getItem_description())){
            viewHolder.tvDetail.setText(productDetail.getItem_description());
        }else {
            viewHolder.lvProductDetailVeiw.setVisibility(View.GONE);
        }

        // Each collapsible section toggles on the current visibility of its body; closeView and
        // showView also rotate the arrow image next to it.
        viewHolder.rvProductdetailView.setOnClickListener(new View.OnClickListener() {  // 商品详情介绍
            @Override
            public void onClick(View v) {
                if (viewHolder.tvDetail.getVisibility() == View.VISIBLE){
                    closeView(viewHolder.tvDetail, viewHolder.ivUpDown);
                }else {
                    showView(viewHolder.tvDetail, viewHolder.ivUpDown);
                }
            }
        });

        viewHolder.rvSizeInfoView.setOnClickListener(new View.OnClickListener() { // 尺码信息
            @Override
            public void onClick(View v) {
                if (viewHolder.lvSizeInfoDetailView.getVisibility() == View.VISIBLE){
                    closeView(viewHolder.lvSizeInfoDetailView, viewHolder.ivSizeInfo);
                }else {
                    showView(viewHolder.lvSizeInfoDetailView, viewHolder.ivSizeInfo);
                }
            }
        });
        viewHolder.rvProductInfoView.setOnClickListener(new View.OnClickListener() { // 商品信息
            @Override
            public void onClick(View v) {
                if (viewHolder.lvProductDetailView.getVisibility() == View.VISIBLE){
                    closeView(viewHolder.lvProductDetailView, viewHolder.ivProductInfo);
                }else {
                    showView(viewHolder.lvProductDetailView, viewHolder.ivProductInfo);
                }
            }
        });

        // The size section requires size_info to be non-null; addSizeInfoView returns early on an
        // empty list, so the section is then shown without a table.
        if (productDetail.getAddtional_data() != null && productDetail.getAddtional_data().size_info != null){
            AddtionalData addtional_data = productDetail.getAddtional_data();
            addSizeInfoView(addtional_data);  // 尺码信息
            viewHolder.lvSizeInfoView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.lvSizeInfoView.setVisibility(View.GONE);
        }

        // Attribute rows need a non-empty items list. addProductInfoView also starts the brand
        // request, so a product without attribute items gets no brand card.
        if (productDetail.getAddtional_data() == null){
            viewHolder.lvProductInfoView.setVisibility(View.GONE);
        }else if (productDetail.getAddtional_data().items == null || productDetail.getAddtional_data().items.isEmpty()){
            viewHolder.lvProductInfoView.setVisibility(View.GONE);
        }else {
            AddtionalData addtional_data = productDetail.getAddtional_data();
            addProductInfoView(addtional_data);  //  商品信息
            viewHolder.lvProductInfoView.setVisibility(View.VISIBLE);
        }
        // Asynchronous: the service labels appear when the response arrives, which can be after
        // the rest of the item is drawn.
        getServiceShow(productDetail.getProduct_id());

        // The warehouse title is the concatenation of both parts and is set only when the first
        // part is non-empty; otherwise the layout's text stays.
        if (!TextUtils.isEmpty(productDetail.getWarehouse_first())){
            viewHolder.tvDeliveryTitle.setText(productDetail.getWarehouse_first()+productDetail.getWarehouse_last());
        }
        // Without notice text the whole delivery row is hidden; with it, tapping the row toggles
        // the description and swaps the arrow between the expand and collapse icons.
        if (!TextUtils.isEmpty(productDetail.getNotice_info())){
            viewHolder.tvDeliveryDesc.setText(productDetail.getNotice_info());
            viewHolder.lvDeliveryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.tvDeliveryDesc.getVisibility() == View.VISIBLE){
                        viewHolder.tvDeliveryDesc.setVisibility(View.GONE);
                        viewHolder.ivDeliveryView.setImageResource(R.drawable.ic_zhankai);
                    }else {
                        viewHolder.tvDeliveryDesc.setVisibility(View.VISIBLE);
                        viewHolder.ivDeliveryView.setImageResource(R.drawable.ic_shouqi);
                    }
                }
            });
        }else {
            viewHolder.lvDeliveryView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the event row only when the product label has a link, using its image name as the text
     * and dispatching the link on tap. The promotion row appears whenever rule_info exists, and
     * its tap goes to onClick, which loads the promotion list.
     */
    private void showPromotionEventView() {
        final  AppProductLabel lable = productDetail.product_label;
        if (lable != null){
            if (!TextUtils.isEmpty(lable.getLink_url())){
                viewHolder.rvEventView.setVisibility(View.VISIBLE);
                viewHolder.tvEventContent.setText(lable.getImage_name());
                viewHolder.rvEventView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerUrlDispatcher.dispatch(mContent, lable.getLink_url());
                    }
                });
            }else {
                viewHolder.rvEventView.setVisibility(View.GONE);
            }
        }else {
            viewHolder.rvEventView.setVisibility(View.GONE);
        }

        if (productDetail.rule_info != null){
            viewHolder.rvPromotionView.setVisibility(View.VISIBLE);
            viewHolder.tvPromotionContent.setText(productDetail.rule_info.name);
            if (!TextUtils.isEmpty(productDetail.rule_info.notice)){
                viewHolder.tvCoupnName.setVisibility(View.VISIBLE);
                viewHolder.tvCoupnName.setText(productDetail.rule_info.notice);
            }
            viewHolder.rvPromotionView.setOnClickListener(this);
        }else {
            viewHolder.rvPromotionView.setVisibility(View.GONE);
        }
    }

    /**
     * Plain header for products without groupon, presale, miaosha or bargain. It binds the shared
     * header fields to a freshly inflated layout, fills the rounded price, the struck-through
     * original price and the discount, runs setTopView, and only then adds the layout to
     * lvTopView.
     */
    private void addDetailTopView() {

        View view = LayoutInflater.from(mContent).inflate(R.layout.detail_notice_top_view, null);
        tvPriceNumber = (TextView) view.findViewById(R.id.tv_price_number);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        tvGroudTotal = (TextView) view.findViewById(R.id.tv_groud_total);
        lvTaxDetailView = (LinearLayout) view.findViewById(R.id.lvTaxDetailView);
        tvTaxNum = (TextView) view.findViewById(R.id.tv_tax_num);
        ivTaxDetail = (ImageView) view.findViewById(R.id.iv_tax_detail);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);
        tvLabelName = (TextView) view.findViewById(R.id.tvLabelName);
        lvBrandModeView = (LinearLayout) view.findViewById(R.id.lv_brand_mode_view);
        tvSelfRun = (TextView) view.findViewById(R.id.tv_selfRun);
        brandLineView = view.findViewById(R.id.brandLineView);
        tvPointValue = (TextView) view.findViewById(R.id.tvPointValue);
        tvForm = (TextView) view.findViewById(R.id.tv_form);

        // The final price is rounded to an int for display and comparison, while the original
        // price stays a float. Example: a final price of 99.6 rounds to 100; against an original
        // of 100.0 the two count as equal, so neither the strike price nor the discount text is
        // filled.
        int finalPrice  = Math.round(productDetail.getFinal_price());
        float originalPrice   = productDetail.getOriginal_price();
        tvPrice.setText(""+finalPrice);
        if (finalPrice != originalPrice){
            tvGroudTotal.setText(productDetail.getFormatted_original_price());
            tvGroudTotal.setPaintFlags(tvGroudTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (finalPrice > 0 && originalPrice >0 ){
                // The ratio is computed in float and scaled to tenths, then rounded to one decimal
                // through a US-locale DecimalFormat so the text always uses a dot and parses back.
                // Example: final 85 over original 100 gives 8.5 and the label 8.5折; final 80 gives
                // 8.0, which has no fractional part and shows as 8折.
                double discount = (finalPrice / originalPrice) * 10;
                DecimalFormat format = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                double numDiscount = Double.parseDouble(format.format(discount));
                boolean flagDis= numDiscount % 1.0 == 0;
                if (flagDis){
                    tvDiscount.setText((int)numDiscount+"折");
                }else {
                    tvDiscount.setText(numDiscount+"折");
                }
                // Example: final 120 over original 100 gives 12.0, which hides both the strike
                // price and the discount; final 999 over 1000 gives 9.99, formatted as 10.0, which
                // hides only the discount.
                if (finalPrice > originalPrice)
                    tvGroudTotal.setVisibility(View.GONE);
                if (numDiscount >= 10)
                    tvDiscount.setVisibility(View.GONE);
            }else {
                // A zero or negative price on either side leaves no meaningful ratio, so both
                // extra texts are hidden.
                tvDiscount.setVisibility(View.GONE);
                tvGroudTotal.setVisibility(View.GONE);
            }
        }
        setTopView();
        viewHolder.lvTopView.addView(view);
    }

    /**
     * Fills the title block shared by every header variant, writing to whichever views the header
     * fields were last bound to. The tax line here shows the tax-inclusive price; the activity
     * builders overwrite it afterwards for bar_status 1, so this call must come before those
     * overrides.
     */
    private void setTopView() {
        if (productDetail.tax_price > 0){
            tvTaxNum.setText("含税价: "+ productDetail.getFormatted_final_price_icl_tax());
            lvTaxDetailView.setOnClickListener(this);
        }else {
            lvTaxDetailView.setVisibility(View.GONE);
        }
        tvName.setText(productDetail.getName());

        if (!TextUtils.isEmpty(productDetail.huabei_info)){
            tvBrandName.setVisibility(View.VISIBLE);
            tvBrandName.setText(productDetail.huabei_info);
        }else {
            tvBrandName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(productDetail.points_used_rate)) {
            tvPointValue.setVisibility(View.VISIBLE);
            tvPointValue.setText(productDetail.points_used_rate);
        } else {
            tvPointValue.setVisibility(View.GONE);
        }

        // The label line joins the label title and the product prefix with one space. Example:
        // title A and prefix B give "A B"; a title alone gives "A " with a trailing space; a
        // prefix alone gives "B"; both empty hide the line.
        String lableName = "";
        if (!TextUtils.isEmpty(productDetail.getProduct_label_title())) {
            lableName += productDetail.getProduct_label_title();
        }
        if (!TextUtils.isEmpty(lableName)) {
            lableName += " ";
        }

        if (!TextUtils.isEmpty(productDetail.getProduct_prefix())) {
            lableName += productDetail.getProduct_prefix();
        }

        if (!TextUtils.isEmpty(lableName)) { // 品牌标签和原产国
            tvLabelName.setVisibility(View.VISIBLE);
            tvLabelName.setText(lableName);
        } else {
            tvLabelName.setVisibility(View.GONE);
        }

        // Self-operated products show the fixed text in the layout's color; all others show the
        // goods origin in gray.
        if (productDetail.getSelf_support() == 1) {
            tvSelfRun.setText("自营");
        } else {
            tvSelfRun.setText(productDetail.getGoodes_origin());
            tvSelfRun.setTextColor(mContent.getResources().getColor(R.color.gray));

        }

        // Only the not-returnable case touches brandLineView and tvForm here; the group header
        // relies on this to have made tvForm visible before it rewrites the text.
        if (productDetail.getNot_returnable()  ==  1){
            brandLineView.setVisibility(View.VISIBLE);
            tvForm.setVisibility(View.VISIBLE);
            tvForm.setText("不支持无理由退货");
            tvForm.setTextColor(mContent.getResources().getColor(R.color.cart_btn_color));
        }
    }

    /**
     * Group-buy header: the shared top layout plus one status view in lvPresaleTopView. bar_status
     * 0 shows the upcoming group price with a countdown and the normal price block; 1 shows the
     * group price, sold count, countdown, single-buy price, rule row and one joinable row per open
     * group; any other value shows only the tip text and the normal price block.
     */
    private void addDetailGroupView() {
        LinearLayout   view = addTopDetailAllView();
        View linePreView = view.findViewById(R.id.linePreView);
        linePreView.setVisibility(View.VISIBLE);
        final  GroupBuyItem groupItem = productDetail.groupon;
        if (productDetail.bar_status == 0 ){  // 拼团未开始
            View preView = LayoutInflater.from(mContent).inflate(R.layout.seckill_weikaishi, null);
            lvPresaleTopView.addView(preView);
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType); // 拼团标签
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime); //  剩余时间
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable);
            tvPresalePrice.setText(productDetail.groupon.getGroupon_price());  // 拼团价格
            tvPresaleType.setText(productDetail.bar_label);  // 拼团标签
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            ImageView seckillrightWhite = (ImageView) preView.findViewById(R.id.seckillrightWhite);
            seckillrightWhite.setVisibility(View.GONE);
            // The countdown runs from bar_count_down_time; when it ends the activity reloads its
            // data.
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0);
            // setPresalePriceVeiw rebinds lvTaxDetailView and tvTaxNum to the price block it
            // inflates, so setTopView later puts the tax line there.
            setPresalePriceVeiw(lvPresaleTopView);

            View ruleView = LayoutInflater.from(mContent).inflate(R.layout.group_rule_view, null);
            rvGroupRuleView = (RelativeLayout) ruleView.findViewById(R.id.rvGroupRuleView);
            rvGroupRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rule image comes from the app config, and the dialog shows it through
                    // the URL that WccConfigDispatcher resolves.
                    AppImage config = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "groupon_rule_image");
                    DialogHelper.showImageViewDialog(mContent, WccConfigDispatcher.getWccImageUrl(config.getImage()));
                }
            });
            view.addView(ruleView);
        }else if (productDetail.bar_status == 1){ // 拼团进行中
            View preView = LayoutInflater.from(mContent).inflate(R.layout.detail_presale_item_one_view, null);
            lvPresaleTopView.addView(preView);

            LinearLayout lvLeftTwoView = (LinearLayout) preView.findViewById(R.id.lvLeftTwoView);  // 定金
            RelativeLayout rvRightDaojishiView = (RelativeLayout) preView.findViewById(R.id.rvRightDaojishiView);  //预售倒计时
            LinearLayout lvDaojishiView = (LinearLayout) preView.findViewById(R.id.lvDaojishiView);  //预售倒计时
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable); //  预售 尚未开始
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime);
            View whiteLineView = preView.findViewById(R.id.whiteLineView);  // 分割线
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);  // 价格
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType);  // 购买类型
            LinearLayout lvDingView = (LinearLayout) preView.findViewById(R.id.lvDingView); // 定金，和减免价格
            TextView tvPresaleDing = (TextView) preView.findViewById(R.id.tvPresaleDing);// 定金
            TextView tvDingJlj = (TextView) preView.findViewById(R.id.tvDingJlj);// 定金 减免
            LinearLayout lvOriginalPriceView  = (LinearLayout) preView.findViewById(R.id.lvOriginalPriceView);
            ImageView seckillrightWhite = (ImageView) preView.findViewById(R.id.seckillrightWhite);
            seckillrightWhite.setVisibility(View.GONE);
            priceLIneView = preView.findViewById(R.id.priceLIneView);
            TextView tvOriginalPrice = (TextView) preView.findViewById(R.id.tvOriginalPrice);
            lvTaxDetailView = (LinearLayout) preView.findViewById(R.id.lvTaxDetailView);
            tvTaxNum = (TextView) preView.findViewById(R.id.tv_tax_num);

            tvPresalePrice.setText(productDetail.groupon.getGroupon_price());  // 拼团价格
            // A positive record count replaces the label with a count text. Example: 12 records
            // show 已拼12件.
            if (groupItem.getRecords_count()>0){
                tvPresaleType.setText("已拼"+groupItem.getRecords_count()+"件");
            }else {
                tvPresaleType.setText(productDetail.bar_label);  // 拼团标签
            }
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0); // 共用倒计时
            lvLeftTwoView.setVisibility(View.GONE);

            tvOriginalPrice.setText("单买价: "+ productDetail.getFormatted_final_price());

            View ruleView = LayoutInflater.from(mContent).inflate(R.layout.group_rule_view, null);
            rvGroupRuleView = (RelativeLayout) ruleView.findViewById(R.id.rvGroupRuleView);
            rvGroupRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppImage config = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "groupon_rule_image");
                    DialogHelper.showImageViewDialog(mContent, WccConfigDispatcher.getWccImageUrl(config.getImage()));
                }
            });
            view.addView(ruleView);

            // One row per open group; each join button's tag holds its row index, which becomes
            // the option sheet's GrecordsBeanIndex so it knows which group record to join.
            if ( groupItem.getGrecords() != null && !groupItem.getGrecords().isEmpty()){
                for (int i = 0; i < groupItem.getGrecords().size(); i++) {
                    View groupBuyView = LayoutInflater.from(mContent).inflate(R.layout.detail_groupbuy_item_view, null);
                    final  GrecordsBean item = groupItem.getGrecords().get(i);
                    ImageView  avatar = (ImageView) groupBuyView.findViewById(R.id.avatar);
                    TextView  nickname = (TextView) groupBuyView.findViewById(R.id.tv_nickname);
                    final TextView  tvGoGroup = (TextView) groupBuyView.findViewById(R.id.tvGoGroup);
                    TextView  tvItemGroupNum = (TextView) groupBuyView.findViewById(R.id.tvItemGroupNum);
                    TextView  tvItemGroupTime = (TextView) groupBuyView.findViewById(R.id.tvItemGroupTime);
                    GlideHelper.loadImage(avatar, item.getLeader_avatar(),R.drawable.buyer_header_default_bg);
                    nickname.setText(item.getLeader_nickname());
                    tvGoGroup.setTag(i);
                    if (item.getGroupon_type() == 2){
                        tvGoGroup.setText("新人参团");
                    }
                    tvGoGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on a sold-out product are ignored; logged-out users are sent to
                            // login first.
                            if (productDetail.isSoldOut()) return;
                            if (!WccApplication.isLogin()) {
                                activity.goLogin();
                            } else {
                                ProductOption option = new ProductOption(activity, productDetail, ProductOption.TYPE_UPDATE_GROUP_BUY_PRODUCT);
                                option.GrecordsBeanIndex = (Integer) tvGoGroup.getTag();
                                option.show();
                            }
                        }
                    });


                    SpannableString ss = new SpannableString(item.getGroupon_left_label());
                    int textColor = mContent.getResources().getColor(R.color.cart_btn_color);
                    ForegroundColorSpan textColorSpan = new ForegroundColorSpan(textColor);
                    // Colors the middle of the remaining-count label, from index 2 up to two
                    // characters before the end. Example: a label of length 9 gets color on
                    // indices 2 through 6, because the span end is exclusive.
                    ss.setSpan(textColorSpan, 2, item.getGroupon_left_label().length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvItemGroupNum.setText(ss);
                    // Each row gets its own countdown with the 剩 prefix (inOrder 1); like the
                    // header timer, its completion triggers a reload.
                    daojishi(item.getGroupon_validity_period(), tvItemGroupTime, 1);

                    view.addView(groupBuyView);
                }
            }
        }else { // 拼团已结束
            View preView = LayoutInflater.from(mContent).inflate(R.layout.line_gray_txt_view, null);
            TextView tvTips = (TextView) preView.findViewById(R.id.tvTips);
            tvTips.setText(productDetail.bar_tips);
            lvPresaleTopView.addView(preView);
            setPresalePriceVeiw(lvPresaleTopView);

        }
        // Runs after the status view so that the tax fields point at the views that status
        // inflated.
        setTopView();

        // For the running group the tax row shows the group tax; with no activity tax both the tax
        // row and its divider are hidden. priceLIneView is bound only in the status-1 branch,
        // which is exactly the case this check selects.
        if (productDetail.bar_status == 1){
            if (productDetail.activity_tax_price > 0){
                tvTaxNum.setText("拼团税: "+productDetail.formatted_activity_tax_price);
                lvTaxDetailView.setOnClickListener(this);
            }else {
                lvTaxDetailView.setVisibility(View.GONE);
                priceLIneView.setVisibility(View.GONE);
            }
        }
        // When the product is not returnable, setTopView has already made tvForm visible and red,
        // and the group type label is appended after a space. Otherwise the type label alone turns
        // the line on.
        if (productDetail.getNot_returnable()  ==  1){
            String formText = "不支持无理由退货";
            if (!TextUtils.isEmpty(groupItem.getGroupon_type_label())){
                formText += " "+groupItem.getGroupon_type_label();
            }
            tvForm.setText(formText);
        }else if (!TextUtils.isEmpty(groupItem.getGroupon_type_label())){
            brandLineView.setVisibility(View.VISIBLE);
            tvForm.setVisibility(View.VISIBLE);
            tvForm.setTextColor(mContent.getResources().getColor(R.color.cart_btn_color));
            tvForm.setText(groupItem.getGroupon_type_label());
        }
    }

    /**
     * 秒杀
     */
    private void addDetailSeckillView() {
        // Same three-state structure as the group header, with the miaosha flash price rounded to
        // an int and the countdown area dispatching the item's tab link.
        LinearLayout   view = addTopDetailAllView();
        View linePreView = view.findViewById(R.id.linePreView);
        linePreView.setVisibility(View.VISIBLE);
        final  SeckillResponse item = productDetail.miaosha;
        if (productDetail.bar_status == 0 ){  // 秒杀未开始
            View preView = LayoutInflater.from(mContent).inflate(R.layout.seckill_weikaishi, null);
            lvPresaleTopView.addView(preView);
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType); // 秒杀标签
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime); //  剩余时间
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable);
            // Math.round on the flash price: 59.5 becomes 60.
            tvPresalePrice.setText(Math.round(item.getFlash_price())+"");  // 秒杀价格
            tvPresaleType.setText(productDetail.bar_label);  // 秒杀标签
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0); // 共用倒计时
            RelativeLayout rvRightDaojishiView = (RelativeLayout) preView.findViewById(R.id.rvRightDaojishiView);
            rvRightDaojishiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(mContent, item.getTab_link());
                }
            });

            setPresalePriceVeiw(lvPresaleTopView);
        }else if (productDetail.bar_status == 1){ // 秒杀进行中
            View preView = LayoutInflater.from(mContent).inflate(R.layout.detail_presale_item_one_view, null);
            lvPresaleTopView.addView(preView);

            LinearLayout lvLeftTwoView = (LinearLayout) preView.findViewById(R.id.lvLeftTwoView);  // 定金
            RelativeLayout rvRightDaojishiView = (RelativeLayout) preView.findViewById(R.id.rvRightDaojishiView);  //预售倒计时
            LinearLayout lvDaojishiView = (LinearLayout) preView.findViewById(R.id.lvDaojishiView);  //预售倒计时
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable); //  预售 尚未开始
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime);
            View whiteLineView = preView.findViewById(R.id.whiteLineView);  // 分割线
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);  // 价格
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType);  // 购买类型
            LinearLayout lvDingView = (LinearLayout) preView.findViewById(R.id.lvDingView); // 定金，和减免价格
            TextView tvPresaleDing = (TextView) preView.findViewById(R.id.tvPresaleDing);// 定金
            TextView tvDingJlj = (TextView) preView.findViewById(R.id.tvDingJlj);// 定金 减免
            LinearLayout lvOriginalPriceView  = (LinearLayout) preView.findViewById(R.id.lvOriginalPriceView);
            priceLIneView = preView.findViewById(R.id.priceLIneView);
            TextView tvOriginalPrice = (TextView) preView.findViewById(R.id.tvOriginalPrice);
            lvTaxDetailView = (LinearLayout) preView.findViewById(R.id.lvTaxDetailView);
            tvTaxNum = (TextView) preView.findViewById(R.id.tv_tax_num);

            rvRightDaojishiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  // 秒杀活动跳转
                    BannerUrlDispatcher.dispatch(mContent, item.getTab_link());
                }
            });

            tvPresalePrice.setText(Math.round(item.getFlash_price())+"");  // 秒杀价格
            tvPresaleType.setText(productDetail.bar_label);  // 秒杀
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0); // 共用倒计时
            lvLeftTwoView.setVisibility(View.GONE);

            // The original-price row is removed when the flash price equals the original exactly
            // (float comparison); the strike-through flag is still applied to the text view.
            if (item.getFlash_price() == productDetail.getOriginal_price()){ // 秒价格等于原始价格不显示
                lvOriginalPriceView.setVisibility(View.GONE);
            }else {
                tvOriginalPrice.setText("原价:"+ productDetail.getFormatted_original_price());
            }
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            View preView = LayoutInflater.from(mContent).inflate(R.layout.line_gray_txt_view, null);
            TextView tvTips = (TextView) preView.findViewById(R.id.tvTips);
            tvTips.setText(productDetail.bar_tips);
            lvPresaleTopView.addView(preView);
            setPresalePriceVeiw(lvPresaleTopView);

        }
        setTopView();

        // The running state shows the activity tax on the status view's tax row; with no activity
        // tax that row and its divider are hidden.
        if (productDetail.bar_status == 1 ){
            if (productDetail.activity_tax_price > 0){
                tvTaxNum.setText("税费预计: "+productDetail.formatted_activity_tax_price);  // 秒杀
                lvTaxDetailView.setOnClickListener(this);
            }else {
                lvTaxDetailView.setVisibility(View.GONE);
                priceLIneView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 砍价
     */
    private void addDetailKanjiaView() {
        // Bargain header with the same three states. The running state prints target_price without
        // rounding, hides the deposit and original-price rows, and adds a rule row that opens the
        // bargain rule dialog.
        LinearLayout   view = addTopDetailAllView();
        View linePreView = view.findViewById(R.id.linePreView);
        linePreView.setVisibility(View.VISIBLE);
        final BargainResponse item = productDetail.bargain;
        if (productDetail.bar_status == 0 ){  // 砍价未开始
            View preView = LayoutInflater.from(mContent).inflate(R.layout.seckill_weikaishi, null);
            lvPresaleTopView.addView(preView);
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType); // 砍价标签
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime); //  剩余时间
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable);
            // The upcoming state rounds target_price, while the running branch prints it as it is.
            tvPresalePrice.setText(Math.round(item.target_price)+"");  // 砍价价格
            tvPresaleType.setText(productDetail.bar_label);  // 砍价标签
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0); // 共用倒计时
            RelativeLayout rvRightDaojishiView = (RelativeLayout) preView.findViewById(R.id.rvRightDaojishiView);
            rvRightDaojishiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(mContent, "");
                }
            });

            setPresalePriceVeiw(lvPresaleTopView);
        }else if (productDetail.bar_status == 1){ // 砍价进行中
            View preView = LayoutInflater.from(mContent).inflate(R.layout.detail_presale_item_one_view, null);
            lvPresaleTopView.addView(preView);

            LinearLayout lvLeftTwoView = (LinearLayout) preView.findViewById(R.id.lvLeftTwoView);  // 定金
            RelativeLayout rvRightDaojishiView = (RelativeLayout) preView.findViewById(R.id.rvRightDaojishiView);  //预售倒计时
            LinearLayout lvDaojishiView = (LinearLayout) preView.findViewById(R.id.lvDaojishiView);  //预售倒计时
            TextView tvOpenCloseTimeLable = (TextView) preView.findViewById(R.id.tvOpenCloseTimeLable); //  预售 尚未开始
            TextView tvGroupEndTime = (TextView) preView.findViewById(R.id.tvGroupEndTime);
            View whiteLineView = preView.findViewById(R.id.whiteLineView);  // 分割线
            TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);  // 价格
            TextView tvPresaleType = (TextView) preView.findViewById(R.id.tvPresaleType);  // 购买类型
            LinearLayout lvDingView = (LinearLayout) preView.findViewById(R.id.lvDingView); // 定金，和减免价格
            TextView tvPresaleDing = (TextView) preView.findViewById(R.id.tvPresaleDing);// 定金
            TextView tvDingJlj = (TextView) preView.findViewById(R.id.tvDingJlj);// 定金 减免
            LinearLayout lvOriginalPriceView  = (LinearLayout) preView.findViewById(R.id.lvOriginalPriceView);
            priceLIneView = preView.findViewById(R.id.priceLIneView);
            TextView tvOriginalPrice = (TextView) preView.findViewById(R.id.tvOriginalPrice);
            lvTaxDetailView = (LinearLayout) preView.findViewById(R.id.lvTaxDetailView);
            tvTaxNum = (TextView) preView.findViewById(R.id.tv_tax_num);
            ImageView seckillrightWhite = (ImageView) preView.findViewById(R.id.seckillrightWhite);
            seckillrightWhite.setVisibility(View.GONE);


            rvRightDaojishiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(mContent, "");
                }
            });

            tvPresalePrice.setText(item.target_price+"");  // 砍价价格
            tvPresaleType.setText(productDetail.bar_label);  // 砍价
            tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 提示
            daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0); // 共用倒计时
            lvLeftTwoView.setVisibility(View.GONE);
            lvDingView.setVisibility(View.GONE);
            tvDingJlj.setText("单买价:"+ productDetail.getFormatted_final_price());
            lvOriginalPriceView.setVisibility(View.GONE);

            View ruleView = LayoutInflater.from(mContent).inflate(R.layout.group_rule_view, null);
            TextView tvPromotion = (TextView) ruleView.findViewById(R.id.tv_promotion);
            tvPromotion.setText("助力砍价玩法");
            ImageView ivruleImg = (ImageView) ruleView.findViewById(R.id.ivruleImg);
            ivruleImg.setImageResource(R.drawable.kanjia_rule);
            rvGroupRuleView = (RelativeLayout) ruleView.findViewById(R.id.rvGroupRuleView);
            rvGroupRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showKanjiaRuleDialog(mContent);
                }
            });
            view.addView(ruleView);

        }else {
            View preView = LayoutInflater.from(mContent).inflate(R.layout.line_gray_txt_view, null);
            TextView tvTips = (TextView) preView.findViewById(R.id.tvTips);
            tvTips.setText(productDetail.bar_tips);
            lvPresaleTopView.addView(preView);
            setPresalePriceVeiw(lvPresaleTopView);

        }
        setTopView();

        // The tax line shows a range from the activity tax to the normal formatted tax. Example:
        // strings A and B give 税费预计: A～B.
        if (productDetail.bar_status == 1 ){
            if (productDetail.activity_tax_price > 0){
                tvTaxNum.setText("税费预计: "+productDetail.formatted_activity_tax_price+"～"+productDetail.formatted_tax_price);  // 砍价
                lvTaxDetailView.setOnClickListener(this);
            }else {
                lvTaxDetailView.setVisibility(View.GONE);
                priceLIneView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Presale header. For bar_status 0 or 1 the item layout comes from AddDetailValueView, which
     * also rebinds priceLIneView and the tax fields; any other status shows only the tip text and
     * the normal price block.
     */
    private void addPreSalleView() {  //预售商品页

        LinearLayout   view = addTopDetailAllView();

        if (productDetail.bar_status == 0 || productDetail.bar_status == 1){
            AddDetailValueView valuesView = new AddDetailValueView().invoke();
            View preView = valuesView.getView();
            TextView tvOpenCloseTimeLable = valuesView.getTvOpenCloseTimeLable();
            TextView tvGroupEndTime = valuesView.getTvGroupEndTime();
            TextView tvPresalePrice = valuesView.getTvPresalePrice();
            TextView tvPresaleType = valuesView.getTvPresaleType();
            LinearLayout lvDingView = valuesView.getLvDingView();
            TextView tvPresaleDing = valuesView.getTvPresaleDing();
            TextView tvDingJlj = valuesView.getTvDingJlj();
            TextView tvOriginalPrice = valuesView.getTvOriginalPrice();
            LinearLayout lvOriginalPriceView = valuesView.getLvOriginalPriceView();

            ImageView seckillrightWhite = (ImageView) preView.findViewById(R.id.seckillrightWhite);
            seckillrightWhite.setVisibility(View.GONE);

            // The divider is hidden up front in both presale states.
            priceLIneView.setVisibility(View.GONE);
            final  Presale item = productDetail.presale;

            if (productDetail.bar_status == 0){

                // Upcoming presale: not-started background, balance as the price, deposit and
                // deposit-discount lines only when positive, and a take-home price marked as
                // tax-exclusive when the product carries tax.
                preView.setBackgroundColor(mContent.getResources().getColor(R.color.preasle_top_bg));
                tvPresalePrice.setText(""+item.getBalance());
                tvPresaleType.setText( productDetail.bar_label); // 全款或预购 标签文字
                if (item.getDeposit() > 0){
                    tvPresaleDing.setText("定金:"+item.getFormat_deposit());
                }else {
                    lvDingView.setVisibility(View.GONE);
                }
                if (item.getDeposit_discount() > 0) {
                    tvDingJlj.setText("付定金立减:" + item.getFormat_deposit_discount());
                }
                if (productDetail.tax_price > 0){
                    tvOriginalPrice.setText("到手价:"+ item.getFormat_final_price()+"(不含税)");
                }else {
                    tvOriginalPrice.setText("到手价:"+item.getFormat_final_price());
                }

                // The item layout's own tax row is hidden; setPresalePriceVeiw then rebinds the
                // tax fields to the price block it adds, so setTopView shows the tax there
                // instead.
                lvTaxDetailView.setVisibility(View.GONE);
                tvOpenCloseTimeLable.setText(productDetail.bar_tips);
                daojishi(productDetail.bar_count_down_time,tvGroupEndTime,0);
                setPresalePriceVeiw(lvPresaleTopView);

                addPresaleRuleView(view);
            }else {
                // Running presale: the type line shows the deposit, the deposit discount moves to
                // tvPresaleDing, and the take-home price moves to tvDingJlj.
                preView.setBackgroundColor(mContent.getResources().getColor(R.color.cart_btn_color));
                tvPresalePrice.setText(""+item.getBalance());
                tvPresaleType.setText("定金:"+item.getFormat_deposit()); // 全款或预购 标签文字
                if (item.getDeposit_discount() > 0) {
                    tvPresaleDing.setText("付定金立减:"+item.getFormat_deposit_discount());
                }else {
                    lvDingView.setVisibility(View.GONE);
                }
                if (productDetail.tax_price > 0){
                    tvDingJlj.setText("到手价:"+item.getFormat_final_price()+"(不含税)");
                }else {
                    tvDingJlj.setText("到手价:"+item.getFormat_final_price());
                }
                tvOpenCloseTimeLable.setText(productDetail.bar_tips);  // 剩余时间提示
                daojishi(productDetail.bar_count_down_time, tvGroupEndTime, 0);

                // Exact float comparison: when the balance equals the original price the
                // original-price row is removed.
                if (item.getBalance() == productDetail.getOriginal_price()){
                    lvOriginalPriceView.setVisibility(View.GONE);
                }else {
                    tvOriginalPrice.setText("原价:"+productDetail.getFormatted_original_price());
                }
                tvOriginalPrice.setPaintFlags( tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
                addPresaleRuleView(view);
            }
        }else {
            View preView = LayoutInflater.from(mContent).inflate(R.layout.line_gray_txt_view, null);
            TextView tvTips = (TextView) preView.findViewById(R.id.tvTips);
            tvTips.setText(productDetail.bar_tips);
            lvPresaleTopView.addView(preView);
            setPresalePriceVeiw(lvPresaleTopView);
        }
        setTopView();

        if (productDetail.bar_status == 1 ){
            if (productDetail.activity_tax_price > 0){
                tvTaxNum.setText("税费预计: "+productDetail.formatted_activity_tax_price);
                lvTaxDetailView.setOnClickListener(this);
            }else {
                lvTaxDetailView.setVisibility(View.GONE);
                priceLIneView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Inflates the shared activity header, appends it to lvTopView and binds the title-block
     * fields to it. lvPresaleTopView is bound here, so every status view and
     * AddDetailValueView.invoke depend on this running first. Price and tax fields are not bound
     * here; the status view or setPresalePriceVeiw provides them.
     */
    @NonNull
    private LinearLayout addTopDetailAllView() {
        LinearLayout parentDetail = (LinearLayout) LayoutInflater.from(mContent).inflate(R.layout.detail_presale_top_view, null);
        lvPresaleTopView = (LinearLayout) parentDetail.findViewById(R.id.lvPresaleTopView);//  title bar
        tvName = (TextView) parentDetail.findViewById(R.id.tv_name);
        tvBrandName = (TextView) parentDetail.findViewById(R.id.tvBrandName);
        tvPointValue = (TextView) parentDetail.findViewById(R.id.tvPointValue);
        tvLabelName = (TextView) parentDetail.findViewById(R.id.tvLabelName);
        lvBrandModeView = (LinearLayout) parentDetail.findViewById(R.id.lv_brand_mode_view);
        tvSelfRun = (TextView) parentDetail.findViewById(R.id.tv_selfRun);
        brandLineView = parentDetail.findViewById(R.id.brandLineView);
        tvForm = (TextView) parentDetail.findViewById(R.id.tv_form);

        viewHolder.lvTopView.addView(parentDetail);
        return parentDetail;
    }

    /**
     * Appends the presale rule card under the header and fills its tip texts from presale; tapping
     * the card opens a fixed article page through BannerUrlDispatcher.
     */
    private void addPresaleRuleView(LinearLayout view) {

        View ruleView = LayoutInflater.from(mContent).inflate(R.layout.detail_presale_rule_view, null);
        view.addView(ruleView);
        Presale item = productDetail.presale;

        RelativeLayout rvPresaleRuleView = (RelativeLayout) ruleView.findViewById(R.id.rvPresaleRuleView);
        TextView tvNumberOneTxt = (TextView) ruleView.findViewById(R.id.tvNumberOneTxt);
        TextView tvNumberTwoTxt = (TextView) ruleView.findViewById(R.id.tvNumberTwoTxt);
        TextView tvPresaleTwoTime = (TextView) ruleView.findViewById(R.id.tvPresaleTwoTime);
        TextView tvNumOne = (TextView) ruleView.findViewById(R.id.tvNumOne);
        TextView tvNumTwo = (TextView) ruleView.findViewById(R.id.tvNumTwo);
        TextView tvPresaleNumTwo = (TextView) ruleView.findViewById(R.id.tvPresaleNumTwo);

        rvPresaleRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerUrlDispatcher.dispatch(mContent, "https://ws.store.example/site/post?id=166");

            }
        });

        tvNumOne.setText(item.presale_use_tip_1);
        tvNumTwo.setText(item.presale_use_tip_2);
        tvNumberOneTxt.setText(item.presale_use_tip_11);
        tvNumberTwoTxt.setText(item.presale_use_tip_21);
        tvPresaleNumTwo.setText(item.presale_use_tip_3);
        tvPresaleTwoTime.setText(item.getPay_all_amount_text());

    }

    /**
     * Adds the normal price block under an activity status view and rebinds lvTaxDetailView and
     * tvTaxNum to it. The price and discount follow the same rounding as addDetailTopView, except
     * that a zero or negative original price only hides the discount while the strike price stays.
     */
    private void setPresalePriceVeiw(LinearLayout view) {

        View preView = LayoutInflater.from(mContent).inflate(R.layout.detail_price_new_view, null);
        RelativeLayout rvDetailPriceView = (RelativeLayout) preView.findViewById(R.id.rvDetailPriceView);
        TextView tvPresalePrice = (TextView) preView.findViewById(R.id.tvPresalePrice);
        TextView tvPresaleDecount = (TextView) preView.findViewById(R.id.tvPresaleDecount);
        TextView tvOriginalPrice = (TextView) preView.findViewById(R.id.tvOriginalPrice);
        lvTaxDetailView = (LinearLayout) preView.findViewById(R.id.lvTaxDetailView);
        tvTaxNum = (TextView) preView.findViewById(R.id.tv_tax_num);

        int finalPrice  = Math.round(productDetail.getFinal_price());
        float originalPrice   = productDetail.getOriginal_price();
        tvPresalePrice.setText(""+finalPrice);
        if (finalPrice != originalPrice){ // 现价和原价不一样
            tvOriginalPrice.setText(productDetail.getFormatted_original_price());
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double discount = (finalPrice / originalPrice) * 10;
            DecimalFormat format = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            double numDiscount  = 0;
            try {
                // The text comes from a DecimalFormat with a fixed dot decimal mark. If it cannot
                // be parsed back, numDiscount stays 0.
                numDiscount = Double.parseDouble(format.format(discount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            boolean flagDis= numDiscount % 1.0 == 0;
            if (flagDis){
                tvPresaleDecount.setText((int)numDiscount+"折");
            }else {
                tvPresaleDecount.setText(numDiscount+"折");
            }
            // Example: final 120 over original 100 hides the strike price, and the ratio 12.0 also
            // hides the discount.
            if (finalPrice > originalPrice)
                tvOriginalPrice.setVisibility(View.GONE);
            if (numDiscount >= 10 || originalPrice <= 0)
                tvPresaleDecount.setVisibility(View.GONE);
        }
        view.addView(preView);
    }


    /**
     * Starts a one-second countdown on tvGroupEndTime from times seconds; times of 0 or less start
     * nothing and leave the layout text. intervalRange emits 0 up to times-1, so the shown value
     * runs from times down to 1. Example: times 3 shows 3, 2, 1, then completion calls
     * activity.loadData(). inOrder 1 adds the 剩 prefix used in the group rows.
     */
    private void daojishi(final int times, final TextView tvGroupEndTime, final int inOrder) {

        if (times > 0){
            // mDisponsable keeps only the most recently started countdown. Each call replaces it,
            // including the one started for every group record row; mCountdowns holds them all
            // until the next rebuild.
            mDisponsable = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            //倒计时设置的时间，一次减一，第一次为times-0
                            //更新界面
                            int time = (int) (times - aLong);
                            if (inOrder == 1){
                                tvGroupEndTime.setText("剩 "+ Utils.formatDuring(time));
                            }else {
                                tvGroupEndTime.setText(Utils.formatDuring(time));
                            }
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (!mDisponsable.isDisposed()) {
                                mDisponsable.dispose();
                            }
                            if ( times != 0){
                                activity.loadData();
                            }
                        }
                    }).compose(activity.<Long>bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
            mCountdowns.add(mDisponsable);

        }
    }

    /**
     * Builds a TableLayout from size_info: each entry becomes one row, row 0 gets the header
     * background and a blank leading cell, later rows start with their label cell when the label
     * is non-empty, and each value string becomes a centered cell. The table replaces earlier
     * content in lvSizeInfoDetailView and is followed by an optional link row.
     */
    private void addSizeInfoView(AddtionalData addtionalData) {
        if (addtionalData.size_info == null || addtionalData.size_info.isEmpty()){
            return;
        }
        viewHolder.lvSizeInfoDetailView.removeAllViews();
        int value_Length = addtionalData.size_info.size();   // 行
        TableLayout tableLayout = new TableLayout(mContent);
        int dp30 = Utils.dip2px(mContent,30);
        int cellMargin = Utils.dip2px(mContent, 0.5f);
        int dp2 = Utils.dip2px(mContent, 2);
        // Zero width with weight 1 shares the row width among the leading cells; this one
        // LayoutParams object is reused for those cells, while value cells keep default params and
        // setStretchAllColumns widens all columns.
        TableRow.LayoutParams valueTextParams = new TableRow.LayoutParams(0, dp30);
        valueTextParams.weight = (float) 1.0;   // 1.0表示平均资源的意思
        for (int i = 0; i < value_Length; i++) {
            tableLayout.setStretchAllColumns(true);
            TableRow tr = new TableRow(mContent); // 建构table行
            LinearLayout.LayoutParams linlay = new LinearLayout.LayoutParams(   //行
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            tr.setLayoutParams(linlay);
            if (i == 0){
                tr.setBackgroundColor(mContent.getResources().getColor(R.color.tablelayout_row_bg));
                // The blank first cell sits above the label column of the later rows.
                TextView cell = getTextView();
                cell.setText("");
                valueTextParams.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
                cell.setLayoutParams(valueTextParams);
                tr.addView(cell); // 加入行
            }else {
                String label = addtionalData.size_info.get(i).label;    // 标签
                if (!TextUtils.isEmpty(label)){
                    TextView cell = getTextView();
                    cell.setText(label);
                    valueTextParams.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
                    cell.setLayoutParams(valueTextParams);
                    tr.addView(cell); // 加入行
                }
            }
            // The column count of each row is the length of that entry's value array, so rows may
            // differ. Example: a header row with 3 values plus the blank cell holds 4 cells.
            int size_Length = addtionalData.size_info.get(i).value.length;  // 列
            for (int j =0;j < size_Length; j++ ) {
                TextView cell = getTextView();
                cell.setText(addtionalData.size_info.get(i).value[j]);
                tr.addView(cell);
            }
            tableLayout.addView(tr);

        }

        // 尺码信息底部提示信息
        if (!TextUtils.isEmpty(productDetail.show_size_info)){
            // The note under the table is shown when show_size_info is non-empty and does not
            // contain the character 5.
            if (!productDetail.show_size_info.contains("5")) {
                viewHolder.tvSizeShoum.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.lvSizeInfoDetailView.addView(tableLayout);
        // 点击查看商品尺码
        if (!TextUtils.isEmpty(productDetail.show_size_info)){
            // The link row opens the size page on the API endpoint, passing show_size_info as its
            // id.
            View  lookDetilView = LayoutInflater.from(mContent).inflate(R.layout.look_detail_size_view, null);
            lookDetilView.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String url = Api.getEndPoint() + "/catalog/product/sizeinfo?id="+productDetail.show_size_info;
                                                      BannerUrlDispatcher.dispatch(mContent, url);
                                                  }
                                              });
            viewHolder.lvSizeInfoDetailView.addView(lookDetilView);
        }

    }

    /**
     * Plain centered 11.5 sp cell in the table text color; callers set layout params where they
     * need them.
     */
    private TextView getTextView() {
        TextView textView = new TextView(mContent);
        textView.setTextColor(mContent.getResources().getColor(R.color.tab_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Appends one label/value row per item to lvProductDetailView, which initNoticeData empties
     * beforehand; an empty label leaves the layout's default label text. After the rows it
     * requests the first page of 10 brand products with sort type "0".
     */
    private void addProductInfoView(AddtionalData addtionalData) {

        int size = addtionalData.items.size();
        for (int i = 0; i < size; i++) {
            View addProductView = LayoutInflater.from(mContent).inflate(R.layout.add_product_info_item_view, null);
            int  padding= mContent.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            int paddingTop = mContent.getResources().getDimensionPixelSize(R.dimen.activity_padding_5);
            addProductView.setPadding(padding, paddingTop, padding, 0);

            TextView tv_lable = (TextView) addProductView.findViewById(R.id.tv_lable);
            TextView tv_value = (TextView) addProductView.findViewById(R.id.tv_value);
            String  label= addtionalData.items.get(i).label;
            if (!TextUtils.isEmpty(label)){
                tv_lable.setText(label);
            }
            tv_value.setText(addtionalData.items.get(i).value);
            viewHolder.lvProductDetailView.addView(addProductView);
        }


        // The page size 10 matches the threshold in setDetailBrandView, where a full first page
        // enables the more-products entry.
        getBrandList(productDetail.getBrand_id(), "0", 1, 10);
    }

    /**
     * Fetches brand data through the API transformer and scheduler, ends the request on the
     * activity's DESTROY event, and hands a non-null result to initDetailBrandView; failures are
     * ignored, so no brand card appears.
     */
    public void getBrandList(int brandId, String sortType, int pgIdx, int pgSize) {
        Api.getPapiService().getDetailBrandList(brandId, sortType, pgIdx, pgSize)
                .compose(XApi.<DetailBrandResponse>getApiTransformer())
                .compose(XApi.<DetailBrandResponse>getScheduler())
                .compose(activity.<DetailBrandResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailBrandResponse>() {
                    @Override
                    public void onNext(DetailBrandResponse model) {
                        super.onNext(model);
                        if (model != null) {
                            initDetailBrandView(model);
                        }
                    }

                    @Override
                    protected void onFail(ApiException ex) {

                    }
                });
    }

    /**
     * Requests the service list for the product id; a non-null response goes to
     * addServiceShowView, and failures are dropped so the service row keeps its current state.
     */
    public void getServiceShow(int id) {
        Api.getPapiService().getDetailService(id)
                .compose(XApi.<DetailBrandResponse>getApiTransformer())
                .compose(XApi.<DetailBrandResponse>getScheduler())
                .compose(activity.<DetailBrandResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailBrandResponse>() {
                    @Override
                    public void onNext(DetailBrandResponse model) {
                        super.onNext(model);
                        if (model != null) {
                            addServiceShowView(model);
                        }
                    }

                    @Override
                    protected void onFail(ApiException ex) {

                    }
                });
    }

    /**
     * Shows the activity's progress while the promotion list for productId loads; both the success
     * and the failure path dismiss it, and success hands the response to getPromotionData.
     */
    public void loadPromotionCheck(int productId, int ruleId) {

        activity.showProgress();
        Api.getPapiService().getLoadPromotion(productId).
                compose(XApi.<CartItemPromotionResponse>getApiTransformer())
                .compose(XApi.<CartItemPromotionResponse>getScheduler())
                .compose(activity.<CartItemPromotionResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartItemPromotionResponse>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        activity.dismissProgress();
                    }

                    @Override
                    public void onNext(CartItemPromotionResponse t) {
                        super.onNext(t);
                        activity.dismissProgress();
                        getPromotionData(t);

                    }
                });
    }

    /**
     * With more than one rule the user picks one in a dialog opened with index 0 selected;
     * otherwise the first rule is used directly. Either path opens
     * ProductDetailPromotionListActivity with the chosen rule's id, name and notice plus the whole
     * response. A null response does nothing.
     */
    public void getPromotionData(final CartItemPromotionResponse cartItemPromotionResponse){
        if (cartItemPromotionResponse != null){
            if (cartItemPromotionResponse.items.size() > 1) {
                Dialog dialog = DialogHelper.show(
                        mContent,
                        cartItemPromotionResponse,
                        0,
                        new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int checkedIndex) {
                                dialog.dismiss();
                                // checkedIndex indexes items, the same list the dialog was built
                                // from.
                                int selectedRuleId = cartItemPromotionResponse.items.get(checkedIndex).rule_id;
                                String ruleName = cartItemPromotionResponse.items.get(checkedIndex).name;
                                String ruleNotice = cartItemPromotionResponse.items.get(checkedIndex).notice;
                                Intent intent = new Intent(mContent, ProductDetailPromotionListActivity.class);
                                intent.putExtra("rule_id", selectedRuleId);
                                intent.putExtra("rule_name", ruleName);
                                intent.putExtra("rule_notice", ruleNotice);
                                intent.putExtra("rule_list", cartItemPromotionResponse);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int checkedIndex) {
                            }
                        });
                dialog.show();

            } else {
                int selectedRuleId = cartItemPromotionResponse.items.get(0).rule_id;
                String ruleName = cartItemPromotionResponse.items.get(0).name;
                String ruleNotice = cartItemPromotionResponse.items.get(0).notice;
                Intent intent = new Intent(mContent, ProductDetailPromotionListActivity.class);
                intent.putExtra("rule_id", selectedRuleId);
                intent.putExtra("rule_name", ruleName);
                intent.putExtra("rule_notice", ruleNotice);
                intent.putExtra("rule_list", cartItemPromotionResponse);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Fills two views from one response: a detail list with a title and description per service,
     * and a compact label summary laid out in horizontal rows of at most three. A missing or empty
     * list hides the whole service row. Tapping the row swaps between the summary and the detail
     * list.
     */
    public void addServiceShowView(DetailBrandResponse brandResponse) {

        if (brandResponse.data == null ||brandResponse.data.isEmpty()){
            viewHolder.serviceShowView.setVisibility(View.GONE);
            return;
        }

        viewHolder.lvLableTitleView.removeAllViews();
        viewHolder.lvServiceShowDetailView.removeAllViews();
        LinearLayout topView = new LinearLayout(mContent); //   标题
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topView.setLayoutParams(params);
        topView.setOrientation(LinearLayout.HORIZONTAL);
        // The first label row is inserted at index 0; viewCad holds the index of the row currently
        // being filled.
        viewHolder.lvLableTitleView.addView(topView,0);

        String textTitle;    //  标题
        int viewCad = 0;
        for (int i = 0; i < brandResponse.data.size(); i++) { //   子view
            View serviceShowView = LayoutInflater.from(mContent).inflate(R.layout.detail_service_show_item_view, null);
            int height = mContent.getResources().getDimensionPixelSize(R.dimen.one_padding_top);
            serviceShowView.setPadding(0, height, 0, 0);
            TextView serviceTitle = (TextView) serviceShowView.findViewById(R.id.tvServiceTitle);
            TextView serviceDesc = (TextView) serviceShowView.findViewById(R.id.tvServiceDesc);
            serviceTitle.setText(brandResponse.getServiteTitle(i));
            serviceDesc.setText(brandResponse.getServiceDesc(i));
            viewHolder.lvServiceShowDetailView.addView(serviceShowView);

            textTitle = brandResponse.getServiteTitle(i);
            TextView tvServiceShow = createLabelTextView(textTitle, i, brandResponse.data.size());
            LinearLayout linearLayout = (LinearLayout) viewHolder.lvLableTitleView.getChildAt(viewCad);
            linearLayout.measure(0, 0);
            int cardWith = linearLayout.getMeasuredWidth(); // 层宽度
            int tvWith = tvServiceShow.getMeasuredWidth(); // 标签的宽度
            int padingRight = screenWidth;
            int padding5  = Utils.dip2px(mContent, 11.5f);
            // 每行最多放三个标签
            if (linearLayout.getChildCount() < 3){
                linearLayout.addView(tvServiceShow);
            }else {
                // A full row starts a new one that holds this label, inserted at the next index.
                // Example: five services give rows of 3 and 2; seven give 3, 3 and 1.
                LinearLayout cardview = new LinearLayout(mContent);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardview.setLayoutParams(params2);
                cardview.setOrientation(LinearLayout.HORIZONTAL);
                cardview.addView(tvServiceShow);
                viewHolder.lvLableTitleView.addView(cardview,++viewCad);
            }
        }
        viewHolder.lvLableTitleView.setVisibility(View.VISIBLE);
        // The summary and the detail list are never shown together: opening the details hides the
        // labels and shows the collapse icon, and closing does the reverse.
        viewHolder.lvServiceShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.lvServiceShowDetailView.getVisibility() == View.VISIBLE){
                    viewHolder.lvLableTitleView.setVisibility(View.VISIBLE);
                    viewHolder.lvServiceShowDetailView.setVisibility(View.GONE);
                    viewHolder.ivServiceShow.setImageResource(R.drawable.ic_zhankai);
                }else {
                    viewHolder.lvLableTitleView.setVisibility(View.GONE);
                    viewHolder.lvServiceShowDetailView.setVisibility(View.VISIBLE);
                    viewHolder.ivServiceShow.setImageResource(R.drawable.ic_shouqi);
                }
            }
        });

    }

    private int screenHeight;
    /**
     * Creates one single-line gray label with small margins; curCard below cardCount-1 adds the
     * separator drawable on the right with padingLeft spacing, so the last label has none.
     * Example: with 4 services, labels 0 to 2 get the separator. The label is measured before it
     * is returned so its width can be read.
     */
    private TextView createLabelTextView(String textValue, int curCard, int cardCount) {
        TextView tvServiceShow = new TextView(mContent);
        LinearLayout.LayoutParams params2 = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginLeft = Utils.dip2px(mContent, 5);
        int marginTop = Utils.dip2px(mContent, 9);
        int marginRight = Utils.dip2px(mContent, 9);

        params2.setMargins(marginLeft, marginTop, marginRight, 0);
        tvServiceShow.setLayoutParams(params2);
        tvServiceShow.setTextColor(mContent.getResources().getColor(R.color.light_gray));
        tvServiceShow.setGravity(Gravity.CENTER);
        tvServiceShow.setSingleLine();
        tvServiceShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContent.getResources().getDimensionPixelSize(R.dimen.sign_header_chakan_sign_guize));
        if (curCard < cardCount - 1) {
            tvServiceShow.setCompoundDrawables(null, null, drawable, null);
            tvServiceShow.setCompoundDrawablePadding(padingLeft);
        }
        tvServiceShow.setText(textValue);
        tvServiceShow.measure(0, 0);
        return tvServiceShow;
    }
    /**
     * Inflates the brand card only once, rebinds its child views, fills them through
     * setDetailBrandView, then adds the card to lvProductBrandView.
     */
    public void initDetailBrandView(DetailBrandResponse brandResponse) {

        if (view == null){
            view = LayoutInflater.from(mContent).inflate(R.layout.detail_brand_view, null);
        }
        int singPadingTop = mContent.getResources().getDimensionPixelSize(R.dimen.list_split_empty_margin);
        view.setPadding(0,singPadingTop,0,0);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        UIKit.initHowToWareRecycler(recyclerView, mContent);
        brandImageView = (ImageView) view.findViewById(R.id.brandImageView);
        ivLikeView = (ImageView) view.findViewById(R.id.ivLikeView);
        tvDBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        tvBrandDesc = (TextView) view.findViewById(R.id.tv_brand_desc);
        tvBrandProductNum = (TextView) view.findViewById(R.id.tv_product_number);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rvLikeview = (RelativeLayout) view.findViewById(R.id.rvLikeview);
        setDetailBrandView(brandResponse);
        viewHolder.lvProductBrandView.addView(view);
    }

    /**
     * Fills the card from the response: banner, like icon, product count, name, description and a
     * horizontal product list. Product taps open that product's page, the banner opens the brand
     * page with this product's brand id, and the like area toggles the follow state or sends a
     * logged-out user to login. A null response leaves the progress bar showing.
     */
    public void setDetailBrandView(final DetailBrandResponse brandResponse) {

        if (brandResponse != null){
            GlideHelper.loadDetailBannerImage(brandImageView, brandResponse.banner_image);
            if (brandResponse.is_like){
                ivLikeView.setImageResource(R.drawable.event_like_focus);
            }else {
                ivLikeView.setImageResource(R.drawable.ic_brand_default_white);
            }
            tvBrandProductNum.setText("在售商品"+brandResponse.product_count+"件");
            tvDBrandName.setText(brandResponse.name);
            tvBrandDesc.setText(brandResponse.desc);
            adapter = new HowtowearProductAdapter(mContent, brandResponse.items);
            recyclerView.setAdapter(adapter);
            adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int product_id, String image, ProductItem item) {
                    goDetail(product_id);
                }
            });
            // Only a full page, 10 or more items to match getBrandList's page size, gets the
            // more-products entry, which opens the brand page with the response's brand id.
            if (brandResponse.items != null && brandResponse.items.size()  >=  10){
                adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() { // 更多推荐品牌
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mContent, BrandDetailActivity.class);
                        intent.putExtra("PARAM_BRAND_ID", brandResponse.brand_id);
                        intent.putExtra("PARAM_TITLE", brandResponse.name);
                        mContent.startActivity(intent);
                    }
                });
            }

            brandImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContent, BrandDetailActivity.class);
                    intent.putExtra("PARAM_BRAND_ID", productDetail.getBrand_id()+"");
                    intent.putExtra("PARAM_TITLE", brandResponse.name);
                    mContent.startActivity(intent);
                }
            });

            rvLikeview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WccApplication.isLogin()) {
                        activity.goLogin();
                    }else {
                        // is_like on the response drives the toggle; brandLike and brandUnLike
                        // flip it only after the server succeeds, so after a failure the next tap
                        // repeats the same action. brand_id is a string and has to parse as an int
                        // here.
                        if (brandResponse.is_like){
                            brandUnLike(Integer.parseInt(brandResponse.brand_id), brandResponse);
                        }else {
                            brandLike(Integer.parseInt(brandResponse.brand_id), brandResponse);
                        }
                    }
                }
            });

            progressBar.setVisibility(View.GONE);
          }

    }

    /**
     * Sends the like while showing progress; on success it sets the focused icon and is_like to
     * true, on failure it shows the server's message.
     */
    private void brandLike(final int brand_id, final DetailBrandResponse brandResponse) {
        activity.showProgress();
        Api.getPapiService().brandLike(brand_id).
                compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(activity.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        activity.dismissProgress();
                        Utils.showToast(mContent, ex.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        super.onNext(t);
                        activity.dismissProgress();
                        ivLikeView.setImageResource(R.drawable.event_like_focus);
                        brandResponse.is_like = true;
                    }
                });
    }

    /**
     * Mirror of brandLike: on success it restores the default icon and sets is_like to false, on
     * failure it shows the server's message.
     */
    private void brandUnLike(final int brand_id, final DetailBrandResponse brandResponse) {
        activity.showProgress();
        Api.getPapiService().brandunLike(brand_id).
                compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(activity.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        activity.dismissProgress();
                        Utils.showToast(mContent, ex.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        super.onNext(t);
                        activity.dismissProgress();
                        ivLikeView.setImageResource(R.drawable.ic_brand_default_white);
                        brandResponse.is_like = false;
                    }
                });
    }

    /**
     * The most recent arrow rotation built by startAnimation, shared by every collapsible section.
     */
    private RotateAnimation animation;
    /**
     * Opens a new ProductDetailActivity for the tapped product id.
     */
    private void goDetail(int product_id) {
        Intent intent = new Intent(mContent, ProductDetailActivity.class);
        intent.putExtra("PARAM_PRODUCT_ID", product_id);
        mContent.startActivity(intent);
    }
    private int padingLeft;
    private Drawable drawable;
    /**
     * Slides in the matching-products panel over the banner, but only when
     * initModuleNoticeLeftData has stored data; otherwise a toast is shown. The tag true marks the
     * panel open for the toggle checks in onClick and the banner listeners, and each scroll of the
     * panel reports its y offset to the activity's ptrLayout.
     */
    private void showLeftView(){
        if (bindResponse == null){
            Utils.showToast(mContent, "暂无搭配数据！");
            return;
        }
        viewHolder.nvScrollView.setVisibility(View.VISIBLE);
        Animation rightInAnim = AnimationUtils.loadAnimation(mContent, R.anim.detail_left_view_in);
        viewHolder.nvScrollView.setAnimation(rightInAnim);
        viewHolder.nvScrollView.setTag(true);
        viewHolder.nvScrollView.setScrollViewListener(new CustScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
                activity.ptrLayout.setTopHeight(y);
            }
        });
    }

    /**
     * Hides the panel with the slide-out animation, marks it closed and resets the ptrLayout top
     * height to 0, so the offset set while scrolling the panel does not persist.
     */
    private void closeLeftVeiw() {
        viewHolder.nvScrollView.setVisibility(View.GONE);
        Animation leftInAnim = AnimationUtils.loadAnimation(mContent, R.anim.detail_left_view_out);
        viewHolder.nvScrollView.setAnimation(leftInAnim);
        viewHolder.nvScrollView.setTag(false);
        activity.ptrLayout.setTopHeight(0);
    }

    /**
     * Stores the matching products and appends one row per item to the side panel: the top line on
     * the first row, the bottom line on the last, and the sold-out badge unless is_in_stock is the
     * string "1". A null response or an empty item list changes nothing, so bindResponse stays
     * null. Rows are appended to lvLeftBindView.
     */
    public void initModuleNoticeLeftData(DetailBrandResponse brandResponse) {

        if (brandResponse == null || brandResponse.items == null || brandResponse.items.isEmpty()){
            return;
        }
        bindResponse = brandResponse;
        for (int i = 0; i < brandResponse.items.size(); i++) {
            ProductItem item = brandResponse.items.get(i);
            View view = LayoutInflater.from(mContent).inflate(R.layout.detail_top_left_item_view, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView soldout = (TextView) view.findViewById(R.id.soldout);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            View bottomLineView = view.findViewById(R.id.bottomLineView);
            View oneTopLineView = view.findViewById(R.id.oneViewPaddTopLineView);

            GlideHelper.loadImage(image, item.image_url);
            tvPrice.setText(item.formatted_final_price);
            if ("1".equals(item.is_in_stock)) {
                soldout.setVisibility(View.GONE);
            } else {
                soldout.setVisibility(View.VISIBLE);
            }
            if (i == 0){
                oneTopLineView.setVisibility(View.VISIBLE);
            }else {
                oneTopLineView.setVisibility(View.GONE);
            }
            if (i == (brandResponse.items.size()-1)){
                bottomLineView.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRecommendActivity(item.product_id);
                }
            });
            viewHolder.lvLeftBindView.addView(view);
        }
        viewHolder.tvBottomMathch.setVisibility(View.VISIBLE);
        viewHolder.bottomLineview.setVisibility(View.VISIBLE);
    }

    /**
     * 购买一起搭配进入详情页
     */
    private void goRecommendActivity(int productId) {
        // The intent carries the id of the product shown on this page.
        Intent intent = new Intent(mContent, RecommendedWithActivity.class);
        intent.putExtra("PARAM_PRODUCT_ID", productDetail.getProduct_id());
        mContent.startActivity(intent);
    }

    /**
     * Sizes the banner pager and the side panel, builds the image model for the full-screen
     * viewer, and wires paging. The pager is screenWidth wide and screenWidth / 0.75 high; the
     * panel is 151.7 dp wide and equally high. Example: a 1080 px wide screen gives a 1440 px high
     * pager. Setting the panel tag to false here is what makes the boolean casts in the click
     * handlers valid.
     */
    public void bindBanner(List<BannerItem> bannerItems) {
        if (bannerItems == null || bannerItems.isEmpty()) {
            viewHolder.top_banner_view.setVisibility(View.GONE);
        } else {
            viewHolder.top_banner_view.setVisibility(View.VISIBLE);
        }

        float wRation = 151.7f;
        float hRation = 0.75f;
        float isH = (screenWidth / hRation) ;
        int targetWidth = Utils.dip2px(mContent, wRation) ;
        int  targetHeight = (int)isH;

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                targetWidth,
                targetHeight);

        // The panel gets the pager's height so it covers the banner from top to bottom.
        viewHolder.nvScrollView.setLayoutParams(scrollParams);
        viewHolder.nvScrollView.setTag(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth,
                (int) (isH));

        viewHolder.bannerPager.setLayoutParams(params);
        // imageModel is shared by the banner click and page listeners; the page listener updates
        // its idx on every page change.
        final ImageModel imageModel = new ImageModel();
        for (int i = 0; i < bannerItems.size(); i++) {
            ImageItem item = new ImageItem();
            item.url = bannerItems.get(i).image_url;
            imageModel.images.add(item);
        }
        // The matching button reflects whether initModuleNoticeLeftData has already stored data
        // when the banner is bound.
        if (bindResponse == null){
            viewHolder.tvBottomMathch.setVisibility(View.GONE);
            viewHolder.bottomLineview.setVisibility(View.GONE);
        }else {
            viewHolder.tvBottomMathch.setVisibility(View.VISIBLE);
            viewHolder.bottomLineview.setVisibility(View.VISIBLE);
        }

        viewHolder.tvBottomMathch.setOnClickListener(this);
        viewHolder.tvBottomDetail.setOnClickListener(this);

        // With no images no adapter is set and the page counter is hidden.
        if (!bannerItems.isEmpty()) {
            bannerAdapter = new ProductDetailBannerAdapter(mContent, bannerItems);
            // Tapping a banner image closes the side panel if it is open; otherwise it opens
            // ImageActivity at the index last stored by the page listener.
            bannerAdapter.setOnBannerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean)viewHolder.nvScrollView.getTag()){
                        closeLeftVeiw();
                    }else {
                        Intent intent = new Intent(mContent, ImageActivity.class);
                        intent.putExtra("PARAM_IMAGES", imageModel);
                        activity.startActivity(intent);
                    }
                }
            });
            viewHolder.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Reaching the adapter's last page snaps back to the last image and, 200 ms
                    // later, asks the activity to scroll its list to position 1, the same scroll
                    // that tvBottomDetail triggers.
                    if (position == bannerAdapter.getCount() - 1) {
                        viewHolder.bannerPager.setCurrentItem(bannerItems.size() - 1, true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.setRecyclerViewPosition(1);
                            }
                        }, 200);
                    } else {
                        // The page text is 1-based. Example: position 2 of 5 images shows 3/5.
                        viewHolder.tvBannerPage.setText(position + 1 + "/" + bannerItems.size());
                        if ((boolean)viewHolder.nvScrollView.getTag()){
                            closeLeftVeiw();
                        }
                    }
                    // The image viewer index equals the pager position; the final page maps to
                    // the last image. Example: position 3 sets idx 3.
                    imageModel.idx = Math.min(position, bannerItems.size() - 1);
                    // Tags are shown only for positions that map to an entry of images_v1.
                    if (position < productDetail.images_v1.size()){
                        showLeftTagView(position);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewHolder.bannerPager.setAdapter(bannerAdapter);
            viewHolder.tvBannerPage.setText("1/" + bannerItems.size());
            // The first image's tags are shown directly, because setting the adapter does not
            // report the initial page through onPageSelected.
            showLeftTagView(0);

        } else {
            viewHolder.tvBannerPage.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the tag list with the tags of the image at position, added in reverse order.
     * Example: tags A, B, C appear as C, B, A.
     */
    private void showLeftTagView(int position) {
        if (productDetail.images_v1 == null){
            return;
        }
        ImageUrlItem imageItem = productDetail.images_v1.get(position);
        viewHolder.lvTagsView.removeAllViews();
        if (!imageItem.tags.isEmpty()) {
            for (int j = imageItem.tags.size() - 1; j >= 0; j--) {
                View view = LayoutInflater.from(mContent).inflate(R.layout.detail_tag_item_view, null);
                final TextView tvTagName = (TextView) view.findViewById(R.id.tvTagName);
                tvTagName.setText(imageItem.tags.get(j).name);
                viewHolder.lvTagsView.addView(view);
            }
        }
    }

    /**
     * Rotates the arrow by 180 degrees around its own center (pivot type 1 is
     * Animation.RELATIVE_TO_SELF at 0.5): from 0 to 180 while the section is still visible, back
     * from 180 to 0 otherwise. Callers invoke it before changing visibility so the direction
     * matches the toggle; fillAfter keeps the arrow at its end angle after the 30 ms run.
     */
    private void startAnimation(View view, View detilView) {
        if (view.getVisibility() == View.VISIBLE){
            animation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        }else  {
            animation = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        }
        animation.setDuration(30);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);

        detilView.startAnimation(animation);
    }


    /**
     * Collapses a section: the arrow rotates first, while the section still counts as visible,
     * then the section is hidden and the collapse animation is attached.
     */
    private void closeView(View view, ImageView detilView) {

        Animation animationClose = AnimationUtils.loadAnimation(mContent, R.anim.collapse);
        startAnimation(view, detilView);
        view.setVisibility(View.GONE);
        view.setAnimation(animationClose);

    }

    /**
     * Used for the delayed scroll after the last banner page; it posts to the looper of the thread
     * that created this object.
     */
    private Handler handler = new Handler();
    private DetailRecommendHowtowearProductAdapter mAdapter;

    /**
     * Expands a section: the arrow rotates while the section is still hidden, then the expand
     * animation starts and the section becomes visible.
     */
    private void showView(View view, ImageView detilView) {
        Animation animationOpen = AnimationUtils.loadAnimation(mContent, R.anim.expand);
        startAnimation(view, detilView);
        view.startAnimation(animationOpen);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Fills the matching recommendation block. A null response hides it; otherwise the progress
     * bar is hidden, the description is shown when mdshuo is non-empty, and a non-empty item list
     * is added to the adapter created in the constructor. The block is hidden again when both the
     * description and the list are empty.
     */
    public void initDetailRecommendData(DetailBrandResponse response) {

        if (response == null){ // 详情一起搭配推荐
            viewHolder.rvRecommendView.setVisibility(View.GONE);
        }else {
            viewHolder.rvRecommendView.setVisibility(View.VISIBLE);
            viewHolder.recommendProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(response.mdshuo)){  // 描述
                viewHolder.tvRecommendDesc.setVisibility(View.VISIBLE);
                viewHolder.tvRecommendDesc.setText(response.mdshuo);
            }else {
                viewHolder.tvRecommendDesc.setVisibility(View.GONE);
            }
            if (response.items == null || response.items.isEmpty()){ // 搭配列表
                viewHolder.recommendRecyclerView.setVisibility(View.GONE);
                viewHolder.ivRecommendRightView.setVisibility(View.GONE);
            }else {
                viewHolder.ivRecommendRightView.setVisibility(View.VISIBLE);
                viewHolder.recommendRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.addAll(response.items);
                mAdapter.refreshRecyclerView();
                // A product tap and a title tap both open the recommendation screen for this
                // page's product.
                mAdapter.setOnProductClickListener(new DetailRecommendHowtowearProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int product_id, String image, ProductItem item) {
                     goRecommendActivity(product_id);
                    }
                });
                viewHolder.rvRecommendTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 跳转推荐一起购买商品详情列表
                        goRecommendActivity(productDetail.getProduct_id());
                    }
                });
            }
            if (TextUtils.isEmpty(response.mdshuo) && (response.items == null || response.items.isEmpty())){
                viewHolder.rvRecommendView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches the tapped view by identity. lvTaxDetailView is compared with the field's current
     * value, which is the last tax row bound, the same row the header builders registered with
     * this listener.
     */
    @Override
    public  void onClick(View v) {
        if (v == viewHolder.rvPromotionView) {
            // The promotion row is registered only when rule_info exists, so rule_info is set
            // whenever this branch runs.
            loadPromotionCheck(productDetail.getProduct_id(), productDetail.rule_info.rule_id);
        } else if (v == viewHolder.rvPresaleView){
            Intent intent = new Intent(mContent, PresaleActivity.class);
            // Uses the activity's own link when it is non-empty, else an endpoint path carrying
            // the activity id.
            String activity_link = productDetail.presale.activity.getLink();
            String  url = !TextUtils.isEmpty(activity_link)?activity_link : Api.getEndPoint() + "/web/presale?activity_id=" + productDetail.presale.activity.getActivity_id();
            intent.putExtra("PARAM_POST_ID", url);
            mContent.startActivity(intent);
        }else if (v == lvTaxDetailView){
            // The tax dialog follows the same priority as the header: groupon, then presale,
            // miaosha and bargain. A running group shows both the normal and the group tax;
            // presale, miaosha and bargain prefer a positive activity tax; a plain product opens
            // the dialog only when formatted_tax_price is non-empty.
            if (productDetail.groupon != null){  // 拼团
                if (productDetail.bar_status ==1){
                    ShareUtil.showDetailGroupTaxPrice(activity,productDetail.formatted_tax_price, productDetail.getTax_percent()+"", productDetail.formatted_activity_tax_price);
                }else {
                    ShareUtil.showDetailTaxPrice(activity,productDetail.tax_price+"", productDetail.getTax_percent()+"");
                }
            }else if (productDetail.presale != null){ // 预售
                if (productDetail.activity_tax_price > 0){
                    ShareUtil.showDetailTaxPrice(activity, productDetail.activity_tax_price+"", productDetail.getTax_percent()+"");
                }else {
                    ShareUtil.showDetailTaxPrice(activity, productDetail.tax_price+"", productDetail.getTax_percent()+"");
                }
            }else if (productDetail.miaosha != null){ // 秒杀
                if (productDetail.activity_tax_price > 0){
                    ShareUtil.showDetailTaxPrice(activity, productDetail.activity_tax_price+"",productDetail.getTax_percent()+"" );
                }else {
                    ShareUtil.showDetailTaxPrice(activity, productDetail.tax_price+"", productDetail.getTax_percent()+"");
                }

            }else if (productDetail.bargain != null){ // 砍价
                if (productDetail.activity_tax_price > 0){
                    ShareUtil.showDetailKanjiaTaxPrice(activity, productDetail.activity_tax_price+"", productDetail.tax_price+"", productDetail.getTax_percent()+"");
                }else {
                    ShareUtil.showDetailTaxPrice(activity, productDetail.tax_price+"", productDetail.getTax_percent()+"");
                }

            }else if (!TextUtils.isEmpty(productDetail.formatted_tax_price)){
                ShareUtil.showDetailTaxPrice(activity, productDetail.tax_price+"",productDetail.getTax_percent()+"" );
            }
        }else if (v == viewHolder.tvBottomDetail){  // 传递滚动到详情下部
            activity.setRecyclerViewPosition(1);
        }else if (v == viewHolder.tvBottomMathch){ // 搭配
            // The tag set in bindBanner and updated by showLeftView and closeLeftVeiw tells
            // whether the panel is open.
            if ((boolean) viewHolder.nvScrollView.getTag()){
                closeLeftVeiw();
            }else {
                showLeftView();
            }
        }
    }



    /**
     * Inflates the presale item view into lvPresaleTopView, so addTopDetailAllView must have run
     * first, and exposes its parts through getters. invoke also rebinds the outer priceLIneView,
     * lvTaxDetailView and tvTaxNum, which the presale code and setTopView then write to.
     */
    private class AddDetailValueView {
        private View view;
        private TextView tvOpenCloseTimeLable;
        private TextView tvGroupEndTime;
        private TextView tvPresalePrice;
        private TextView tvPresaleType;
        private LinearLayout lvDingView;
        private TextView tvPresaleDing;
        private TextView tvDingJlj;
        private TextView tvOriginalPrice;
        private LinearLayout lvOriginalPriceView;

        public View getView() {
            return view;
        }

        public TextView getTvOpenCloseTimeLable() {
            return tvOpenCloseTimeLable;
        }

        public TextView getTvGroupEndTime() {
            return tvGroupEndTime;
        }

        public TextView getTvPresalePrice() {
            return tvPresalePrice;
        }

        public TextView getTvPresaleType() {
            return tvPresaleType;
        }

        public LinearLayout getLvDingView() {
            return lvDingView;
        }

        public TextView getTvPresaleDing() {
            return tvPresaleDing;
        }

        public TextView getTvDingJlj() {
            return tvDingJlj;
        }

        public TextView getTvOriginalPrice() {
            return tvOriginalPrice;
        }

        /**
         * Must be called before any getter, since every field is null until then; it returns this
         * so the call can be chained.
         */
        public AddDetailValueView invoke() {
            view = LayoutInflater.from(mContent).inflate(R.layout.detail_presale_item_one_view, null);
            lvPresaleTopView.addView(view);

            RelativeLayout rvRightDaojishiView = (RelativeLayout) view.findViewById(R.id.rvRightDaojishiView);  //预售倒计时
            LinearLayout lvDaojishiView = (LinearLayout) view.findViewById(R.id.lvDaojishiView);  //预售倒计时
            tvOpenCloseTimeLable = (TextView) view.findViewById(R.id.tvOpenCloseTimeLable); //  预售 尚未开始
            tvGroupEndTime = (TextView) view.findViewById(R.id.tvGroupEndTime);
            tvPresalePrice = (TextView) view.findViewById(R.id.tvPresalePrice);  // 价格
            tvPresaleType = (TextView) view.findViewById(R.id.tvPresaleType);  // 购买类型
            lvDingView = (LinearLayout) view.findViewById(R.id.lvDingView); // 定金，和减免价格
            tvPresaleDing = (TextView) view.findViewById(R.id.tvPresaleDing);// 定金
            tvDingJlj = (TextView) view.findViewById(R.id.tvDingJlj);// 定金 减免
            lvOriginalPriceView = (LinearLayout)view. findViewById(R.id.lvOriginalPriceView);
            tvOriginalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
            priceLIneView = view.findViewById(R.id.priceLIneView);
            lvTaxDetailView = (LinearLayout)view.findViewById(R.id.lvTaxDetailView);
            tvTaxNum = (TextView) view.findViewById(R.id.tv_tax_num);

            return this;
        }

        public LinearLayout getLvOriginalPriceView() {
            return lvOriginalPriceView;
        }

        public void setLvOriginalPriceView(LinearLayout lvOriginalPriceView) {
            this.lvOriginalPriceView = lvOriginalPriceView;
        }
    }

}
