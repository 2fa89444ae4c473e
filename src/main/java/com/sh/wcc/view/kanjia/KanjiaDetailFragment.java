/*
 * Shows the detail screen of one bargain activity: a RecyclerView whose header is built by hand
 * and whose list holds more bargain products. The activity id comes from the fragment arguments,
 * and loadData hands it to the presenter. Loaded data arrives through the public methods
 * setResponse, loadSuccess and loadFail, which keep the detail in response, the product list in
 * mItems and the extra product block in groupResponse. Each header bind empties the header
 * LinearLayout and rebuilds every section from those fields. A single RxJava countdown in
 * mDisponsable ticks the timer and calls reload when it runs out, so the data is fetched again.
 */
package com.sh.wcc.view.kanjia;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.joooonho.SelectableRoundedImageView;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PBargain;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.group.HotGroupItem;
import com.sh.wcc.rest.model.group.HotGroupResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.kanjia.BargainDetailResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.GroupbuyDetailAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.CustScrollView;
import com.sh.wcc.view.widget.MSeekBar;
import com.sh.wcc.view.widget.RushBuyCountDownTimerView;
import com.sh.wconcept.share.ShareCallBackListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener only for its own onClick, which reports the click to the
 * analytics agent. The header sections set their own anonymous listeners.
 */
public class KanjiaDetailFragment extends BaseRefreshFragment<PBargain> implements View.OnClickListener {

    public static final String SEARCH_KEY = "search_key";

    /**
     * Built in initRecyclerView with mItems as its data, so every use of it must come after that
     * method has run.
     */
    private GroupbuyDetailAdapter productAdapter;
    /**
     * The list given to productAdapter. loadSuccess clears and refills this same object rather
     * than replacing it, so the adapter keeps its reference.
     */
    private List<HotGroupItem> mItems;
    /**
     * Read from the "intent_order_id" argument in onCreate. It stays 0 when the fragment has no
     * arguments. It is used for the detail request, checkout and sharing.
     */
    private int activityId;
    /**
     * The host cast to KanjiaDetailActivity in initRecyclerView. setResponse reads its
     * isMeFQKanjia and bargainCode fields and showKanjiaDialog clears the flag.
     */
    private KanjiaDetailActivity activity;
    private ImageView myGroup;
    /**
     * Screen width in pixels, taken in initView. The helper list section uses it as the width of
     * its fixed-height scroll view.
     */
    private int screenWidth;
    /**
     * Subscription of the one running countdown. daojishi disposes it before starting a new one,
     * and onDestroy disposes it so no reload fires after the fragment is gone.
     */
    private Disposable mDisponsable;

    /**
     * Set when the adapter creates the header view. onBind works on this stored holder, so it is
     * only valid after onCreateHeaderView has run.
     */
    private HeaderViewHolder headerViewHolder = null;
    /**
     * Latest bargain detail. It is null until setResponse is called, and most header sections read
     * it without a null check.
     */
    public BargainDetailResponse response;
    /**
     * Holds the list response from loadSuccess. The more-products section reads its basic_info for
     * the banner.
     */
    private HotGroupResponse groupResponse;
    /**
     * Supplies the adapter's header. The header's contents do not survive between binds: each bind
     * builds them again from the current fields.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_top_linearlayout_view, parent, false);//该布局只是一个LinearLayout
            headerViewHolder = new HeaderViewHolder(view);
            return view;
        }

        // Clears the header first so that rebinding after a refresh does not stack a second copy
        // of every section. It then adds the sections in on-screen order. The product, status and
        // helper-list sections dereference response directly, so a bind before setResponse has
        // stored a detail throws.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onBind(RecyclerView.ViewHolder holder, int pos) {
            headerViewHolder.mItemView.removeAllViews();
            headerViewHolder.addProductView();
            headerViewHolder.addBargainStyleView();
            headerViewHolder.addHelpKanjiaView();
            headerViewHolder.addGroupRuleView();
            headerViewHolder.addBargainZhuliBangView();
            headerViewHolder.addBargainMoreProductView();
        }
    };


    /**
     * Stores the id under "intent_order_id", the same key onCreate reads back. Both places must
     * change together.
     */
    public static KanjiaDetailFragment newInstance(int activityId) {
        KanjiaDetailFragment fragment = new KanjiaDetailFragment();
        Bundle args = new Bundle();
        args.putInt("intent_order_id", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the activity id after the base setup. Without arguments the id keeps its default of 0.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setObject_type(EventManager.SearchResult);
        if (getArguments() != null) {
            activityId = getArguments().getInt("intent_order_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_detail;
    }

    @Override
    public PBargain newP() {
        return new PBargain();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView(getRootView());
    }

    /**
     * Hides myGroup with INVISIBLE rather than GONE, so it still takes up its layout space. It
     * also records the screen width before any header section is built.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        myGroup = (ImageView) getRootView().findViewById(R.id.myGroup);
        myGroup.setVisibility(View.INVISIBLE);
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

    }



    /**
     * Wires the adapter and header listener, turns off pull-to-refresh and paging, and keeps a
     * typed reference to the host activity. It ends with reload, so this method starts the first
     * request. The activity reference must be set before any result reaches setResponse.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        mItems = new ArrayList<>();
        productAdapter = new GroupbuyDetailAdapter(getActivity(), mItems, true);
        productAdapter.setViewType(1);
        productAdapter.setHeaderViewListener(headerViewListener);
        getRecyclerView().setAdapter(productAdapter);
        getRecyclerView().setIsMoreData(false);
        getSwipeRefreshLayout().setEnabled(false);
        activity = (KanjiaDetailActivity) getActivity();

        reload();
    }


    /**
     * When a detail is already loaded, a failed request only stops the loading state and redraws
     * with the old data. The error view appears only when there is nothing to show.
     */
    public void loadFail(ApiException e) {
        if (response != null) {
            stopLoading();
            productAdapter.refreshRecyclerView();
        } else {
            showError(e);
        }
    }

    @Override
    public void reload() {
        super.reload();
        startLoading();
        loadData();
    }

    /**
     * Sends the stored activity id to the presenter. Nothing here waits for the result, which
     * comes back through the public result methods.
     */
    public void loadData() {
        getP().getKanjiaDetail(activityId);
    }


    /**
     * Stores the detail, then may show the "you have bargained" dialog once. For example, an
     * amount of 5 gives the message 您已砍5元！. This needs activity, so initRecyclerView must already
     * have run.
     */
    public void setResponse(BargainDetailResponse response) {

        this.response = response;
        if(this.response != null){
            // Shown only while the host's isMeFQKanjia flag is set and its bargainCode is 100.
            // Confirming the dialog clears the flag, so later detail loads do not show it again.
            if (activity.isMeFQKanjia && activity.bargainCode == 100){
                showKanjiaDialog("您已砍" + this.response.bargain_info.bargain_amount + "元！", this.response.product_info.product_id, activityId + "");
            }
        }
    }

    /**
     * Replaces the product list contents, then redraws. result may be null: with a stored detail
     * the list just stays empty and only the header shows. With neither a detail nor a list, the
     * empty-data error state is shown instead.
     */
    public void loadSuccess(HotGroupResponse response) {

        this.groupResponse = response;
        List<HotGroupItem> result = response.items;
        stopLoading();
        mItems.clear();
        if (this.response == null && result == null) {
            stopLoading(new ApiException(getString(R.string.loading_empty_data)));
        } else if (result != null) {
            mItems.addAll(result);
        }
        productAdapter.refreshRecyclerView();
    }

    /**
     * Only forwards the click to the analytics agent. No action depends on the view id.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        view.getId();
    }

    /**
     * Header holder whose root view is a LinearLayout. Each add method inflates one section and
     * appends it to mItemView, so the call order in onBind decides the order on screen.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mItemView;

        public HeaderViewHolder(View view) {
            super(view);
            mItemView = (LinearLayout) view;
        }

        /**
         * Adds the product summary only when product_info is present. Tapping it opens the product
         * detail for that product id.
         */
        public void addProductView() {
            if (response.product_info != null) {
                final ProductItem productItem = response.product_info;

                View topProductView = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_product_view, null);
                ImageView pImage = topProductView.findViewById(R.id.leftImg);
                TextView pName = topProductView.findViewById(R.id.tvPName);
                TextView tvSelfRun = topProductView.findViewById(R.id.tv_selfRun);
                TextView tvForm = topProductView.findViewById(R.id.tv_form);
                TextView tvGroupNum = topProductView.findViewById(R.id.tvGroupNum);
                TextView tvGroupPrice = topProductView.findViewById(R.id.tvGroupPrice);
                View topLineView = topProductView.findViewById(R.id.brandLineView);


                GlideHelper.loadImage(pImage, productItem.image);
                pName.setText(productItem.name);
                tvSelfRun.setText(productItem.trick_message);
                tvGroupNum.setText("目标价:");

                // The first character of the formatted target price is drawn at 70% size. For
                // "¥199" only "¥" shrinks. The string must be non-empty, or setting a span on 0..1
                // throws.
                String pGroupPrice = productItem.formatted_target_price;
                SpannableString spanString = new SpannableString(pGroupPrice);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
                spanString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGroupPrice.setText(spanString);

                mItemView.addView(topProductView);

                topProductView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getProductDetail(productItem.product_id);
                    }
                });

            }
        }

        /**
         * Adds the progress section only when bargain_info is present. The seekbar takes the
         * progress from rate and the label from "¥" plus current_price, and the status value is
         * passed on to MSeekBar.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void addBargainStyleView() {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.kanjia_detail_top_seekbar, null);
            LinearLayout kanjiaStyleView = rootView.findViewById(R.id.lvKanjiaStyleview);
            ImageView ivErrorView = rootView.findViewById(R.id.ivGroupOkErrorView);
            TextView tvKanjiaStyleText = rootView.findViewById(R.id.tvKanjiaStyleText);
            MSeekBar seekbar = rootView.findViewById(R.id.seekbar);
            TextView tvKanjiaPrice = rootView.findViewById(R.id.tvKanjiaPrice);
            TextView tvTargetPrice = rootView.findViewById(R.id.tvTargetPrice);
            TextView tvOriginPrice = rootView.findViewById(R.id.tvOriginPrice);
            TextView tvBargainPrice = rootView.findViewById(R.id.tbBargainPrice);
            //原价
            if (response.bargain_info != null) {
                BargainDetailResponse.BarginInfo barginInfo = response.bargain_info;

                tvOriginPrice.setText(barginInfo.original_price);
                tvBargainPrice.setText(barginInfo.target_price);
                // rate goes to setProgress as given, so it must be on the seekbar's own scale.
                seekbar.setProgress(barginInfo.rate);
                seekbar.setmText("¥" + barginInfo.current_price, barginInfo.status);


                if (barginInfo.status == 1) {//继续好友帮忙砍
                    String kanjiaPrice = "已砍价" + barginInfo.bargain_amount + "元，";
                    String targetPrice = "还差" + barginInfo.bargain_left + "元达成目标";

                    //构建一个SpannableString对象
                    SpannableString placeString = new SpannableString(kanjiaPrice);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    // Colors just the amount: the span runs from the amount's first index up to
                    // the first "元". For an amount of 12.5 the text is 已砍价12.5元，, so the span
                    // covers indexes 3 to 7.
                    int beginFix = kanjiaPrice.indexOf(barginInfo.bargain_amount + "");
                    int endFix = kanjiaPrice.indexOf("元");
                    placeString.setSpan(colorSpan, beginFix, endFix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvKanjiaPrice.setText(placeString);


                    SpannableString placeString1 = new SpannableString(targetPrice);
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    int beginFix1 = targetPrice.indexOf(barginInfo.bargain_left + "");
                    // Same technique for the remaining amount. For 7.5 the text is 还差7.5元达成目标, so
                    // the span covers indexes 2 to 5 and colors 7.5.
                    int endFix1 = targetPrice.indexOf("元");
                    placeString1.setSpan(colorSpan1, beginFix1, endFix1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTargetPrice.setText(placeString1);

                    seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_bg));
                    seekbar.setThumb(getResources().getDrawable(R.drawable.ic_seekbar_style));
                } else if (barginInfo.status == 2) {//砍成功
                    // For status 2 the status row is shown but its image and text keep their
                    // layout defaults. The separate target price label is hidden.
                    kanjiaStyleView.setVisibility(View.VISIBLE);
                    tvBargainPrice.setVisibility(View.GONE);
                    String kanjiaPrice = "已砍价" + barginInfo.target_price + "元，目标达成";
                    tvBargainPrice.setVisibility(View.GONE);
                    //构建一个SpannableString对象
                    SpannableString placeString = new SpannableString(kanjiaPrice);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    // Here the colored number is target_price, not bargain_amount. The span is
                    // again cut at the first "元".
                    int beginFix = kanjiaPrice.indexOf(barginInfo.target_price + "");
                    int endFix = kanjiaPrice.indexOf("元");
                    placeString.setSpan(colorSpan, beginFix, endFix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvKanjiaPrice.setText(placeString);


                    seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_bg));
                    seekbar.setThumb(getResources().getDrawable(R.drawable.ic_seekbar_style));
                } else if (barginInfo.status == 3) {//砍价活动已结束
                    // For status 3 the timeout image and ended text are set, but the target price
                    // label stays visible and the normal seekbar drawables are kept.
                    kanjiaStyleView.setVisibility(View.VISIBLE);
                    ivErrorView.setImageResource(R.drawable.ic_group_timeout);
                    tvKanjiaStyleText.setText("时间到！砍价已结束");
                    String kanjiaPrice = "已砍价" + barginInfo.bargain_amount + "元";
                    //构建一个SpannableString对象
                    SpannableString placeString = new SpannableString(kanjiaPrice);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    int beginFix = kanjiaPrice.indexOf(barginInfo.bargain_amount + "");
                    int endFix = kanjiaPrice.indexOf("元");
                    placeString.setSpan(colorSpan, beginFix, endFix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvKanjiaPrice.setText(placeString);

                    seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_bg));
                    seekbar.setThumb(getResources().getDrawable(R.drawable.ic_seekbar_style));
                } else {
                    // Any status other than 1, 2 or 3 shows the ended state, hides the target
                    // label, writes 已砍至 with bargain_amount and uses the gray timeout drawables.
                    kanjiaStyleView.setVisibility(View.VISIBLE);
                    ivErrorView.setImageResource(R.drawable.ic_group_timeout);
                    tvKanjiaStyleText.setText("时间到！砍价已结束");
                    tvBargainPrice.setVisibility(View.GONE);
                    String kanjiaPrice = "已砍至" + barginInfo.bargain_amount + "元";
                    //构建一个SpannableString对象
                    SpannableString placeString = new SpannableString(kanjiaPrice);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    int beginFix = kanjiaPrice.indexOf(barginInfo.bargain_amount + "");
                    int endFix = kanjiaPrice.indexOf("元");
                    placeString.setSpan(colorSpan, beginFix, endFix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvKanjiaPrice.setText(placeString);

                    seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_timeout_bg));
                    seekbar.setThumb(getResources().getDrawable(R.drawable.ic_seekbar_style_gray));
                }


                mItemView.addView(rootView);
            }
        }

        /**
         * Called from the help button. It shares this activity's product so friends can help with
         * the bargain.
         */
        public void showFriend() {

            showProgress();
            // The share needs product_info from the loaded detail. The progress dialog is closed
            // on complete, error or cancel.
            ShareUtil.showKanjiaHttp(getActivity(), response.product_info.product_id, activityId + "", new ShareCallBackListener() {
                @Override
                public void onComplete(String msg) {
                    dismissProgress();
                }

                @Override
                public void onError(String msg) {
                    dismissProgress();
                }

                @Override
                public void onCancel() {
                    dismissProgress();
                }
            });
        }

        /**
         * Builds the timer and action buttons from bargain_info.button_status. Each value or pair
         * of values picks which rows are visible, the button text and style, and where a tap
         * leads. Any value not handled keeps the layout defaults with no listeners. The section is
         * appended even when response is null.
         */
        public void addHelpKanjiaView() {
            final View hotProductView = LayoutInflater.from(getActivity()).inflate(R.layout.kanjia_detail_button_view, null);

            LinearLayout lvTimeView = hotProductView.findViewById(R.id.lvTimeView);
            RushBuyCountDownTimerView timerView = hotProductView.findViewById(R.id.timerView);
            TextView tvTimeNext = hotProductView.findViewById(R.id.tvTimeNext);
            TextView tvHelpKanjia = hotProductView.findViewById(R.id.tvHelpKanjia);
            TextView tvMykanjia = hotProductView.findViewById(R.id.tvMykanjia);

            LinearLayout lvStatusOneView = hotProductView.findViewById(R.id.lvStatusOneView);
            LinearLayout lvTargetReachView = hotProductView.findViewById(R.id.lvTargetReachView);
            LinearLayout lvGoGroupOrderView = hotProductView.findViewById(R.id.lvGoGroupOrderView);
            TextView tvTargetReachPrice = hotProductView.findViewById(R.id.tvTargetReachPrice);


            if (response != null) {

                // bargain_info is used without a null check here, unlike in the progress section.
                final BargainDetailResponse.BarginInfo barginInfo = response.bargain_info;
                // Values 0 and 6 keep the two-button row. The countdown uses time_left, and the
                // buttons ask friends to help or take the current price.
                if (barginInfo.button_status == 0 || barginInfo.button_status == 6) {
                    if (barginInfo.time_left > 0) {
                        daojishi(response.bargain_info.time_left, tvTimeNext, barginInfo.status, timerView);
                    }
                    String tvMykanjiaTextPrice = "见好就收￥" + barginInfo.current_price + "拿下";
                    SpannableString placeString2 = new SpannableString(tvMykanjiaTextPrice);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    // Colors from the ￥ sign up to 拿下. For price 88 the text is 见好就收￥88拿下, so
                    // indexes 4 to 7 cover ￥88.
                    int beginFix2 = tvMykanjiaTextPrice.indexOf("￥");
                    int endFix2 = tvMykanjiaTextPrice.indexOf("拿下");
                    placeString2.setSpan(colorSpan2, beginFix2, endFix2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvMykanjia.setText(placeString2);

                    tvHelpKanjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            showFriend();
                        }
                    });

                    // Taking the current price goes through a confirmation dialog whose title and
                    // tips come from the detail. Its positive button starts checkout.
                    tvMykanjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            showZhuliKanjiaPay(barginInfo.bargain_pop_up_title, barginInfo.bargain_pop_up_tips);
                        }
                    });


                } else if (barginInfo.button_status == 1 || barginInfo.button_status == 7) {
                    // Values 1 and 7 count down purchase_time_left instead of time_left and swap
                    // the two buttons for one red buy button showing the current price.
                    if (barginInfo.purchase_time_left > 0) {
                        daojishi(response.bargain_info.purchase_time_left, tvTimeNext, barginInfo.status, timerView);
                    }
                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundResource(R.drawable.bg_red_rectangle);
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.white_color));
                    tvTargetReachPrice.setText("以" + barginInfo.current_price + "购买");
                    tvTargetReachPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onPay();
                        }
                    });

                } else if (barginInfo.button_status == 2 || barginInfo.button_status == 8) {
                    // Values 2 and 8 hide the timer entirely and turn the single button into a
                    // link to more bargain products.
                    lvTimeView.setVisibility(View.GONE);
                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundResource(R.drawable.askfund_bottom_but);
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.black_deep));
                    tvTargetReachPrice.setText("更多砍价商品");

                    tvTargetReachPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onLookMoreKanjiaProduct(response.bargain_info.activity_id);
                        }
                    });

                } else if (barginInfo.button_status == 3) {
                    // Value 3 behaves like 1 and 7 and also shows the extra row that opens more
                    // bargain products.
                    if (barginInfo.purchase_time_left > 0) {
                        daojishi(response.bargain_info.purchase_time_left, tvTimeNext, barginInfo.status, timerView);
                    }

                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundResource(R.drawable.bg_red_rectangle);
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.white_color));
                    tvTargetReachPrice.setText("以" + barginInfo.current_price + "购买");
                    tvTargetReachPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onPay();
                        }
                    });

                    lvGoGroupOrderView.setVisibility(View.VISIBLE);
                    lvGoGroupOrderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onLookMoreKanjiaProduct(response.bargain_info.activity_id);
                        }
                    });


                } else if (barginInfo.button_status == 4 || barginInfo.button_status == 5) {
                    // Values 4 and 5 look and act exactly like 2 and 8.
                    lvTimeView.setVisibility(View.GONE);
                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundResource(R.drawable.askfund_bottom_but);
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.black_deep));
                    tvTargetReachPrice.setText("更多砍价商品");

                    tvTargetReachPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onLookMoreKanjiaProduct(response.bargain_info.activity_id);
                        }
                    });

                } else if (barginInfo.button_status == 9) {
                    // Value 9 behaves exactly like 1 and 7.
                    if (barginInfo.purchase_time_left > 0) {
                        daojishi(response.bargain_info.purchase_time_left, tvTimeNext, barginInfo.status, timerView);
                    }

                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundResource(R.drawable.bg_red_rectangle);
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.white_color));
                    tvTargetReachPrice.setText("以" + barginInfo.current_price + "购买");
                    tvTargetReachPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            onPay();
                        }
                    });


                } else if (barginInfo.button_status == 10 || barginInfo.button_status == 11) {//活动结束
                    // Values 10 and 11 show a gray "activity ended" label with no click listener,
                    // so no action is offered.
                    lvTimeView.setVisibility(View.GONE);
                    lvStatusOneView.setVisibility(View.GONE);
                    lvTargetReachView.setVisibility(View.VISIBLE);
                    tvTargetReachPrice.setBackgroundColor(getActivity().getResources().getColor(R.color.default_bg));
                    tvTargetReachPrice.setTextColor(getActivity().getResources().getColor(R.color.gray));
                    tvTargetReachPrice.setText("活动已结束");

                }

            }
            mItemView.addView(hotProductView);
        }


        /**
         * The parameter hides the fragment's activityId field. Callers pass
         * bargain_info.activity_id, so an id of 12 opens the endpoint plus
         * /web/kanjia?activity_id=12 in BargainActivity.
         */
        public void onLookMoreKanjiaProduct(int activityId) {
            Intent intent = new Intent(getActivity(), BargainActivity.class);
            intent.putExtra("PARAM_POST_ID", Api.getEndPoint() + "/web/kanjia?activity_id=" + activityId);
            startActivity(intent);
        }

        public void showZhuliKanjiaPay(String title, String prompt) {
            DialogHelper.showKanjiaDetailzhuli(getActivity(), title, prompt, "取消", "去购买", new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    onPay();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Opens checkout with product type 4 and the fragment's activityId as bargain_id. It does
         * not use the id in bargain_info.
         */
        public void onPay() {
            Intent intent = new Intent(getActivity(), CheckoutActivity.class);
            intent.putExtra("detail_product_type", 4);
            intent.putExtra("bargain_id", activityId);
            startActivity(intent);
        }

        /**
         * Static rules section: the title is hidden and the top line made invisible. A tap opens
         * the rules dialog.
         */
        public void addGroupRuleView() {
            View hotProductView = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_rule_view, null);
            TextView tv_title = hotProductView.findViewById(R.id.hotGroupProductList);
            TextView tvPromotion = hotProductView.findViewById(R.id.tv_promotion);
            View topLineView = hotProductView.findViewById(R.id.topLineView);
            topLineView.setVisibility(View.INVISIBLE);
            tvPromotion.setText("助力砍价玩法");
            ImageView ivRuleImg = hotProductView.findViewById(R.id.ivruleImg);
            ivRuleImg.setImageResource(R.drawable.kanjia_rule);
            tv_title.setVisibility(View.GONE);
            RelativeLayout rvGroupRule = (RelativeLayout) hotProductView.findViewById(R.id.rvGroupRuleView);

            rvGroupRule.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DialogHelper.showKanjiaRuleDialog(getActivity());
                }
            });

            mItemView.addView(hotProductView);
        }

        /**
         * Added only when the helper list has entries, with one inflated row per helper showing
         * avatar, nickname and amount.
         */
        public void addBargainZhuliBangView() {

            //助力榜
            if (response.bargainUserList != null && !response.bargainUserList.isEmpty()) {
                final View hotProductView = LayoutInflater.from(getActivity()).inflate(R.layout.kanjia_zhulibang_view, null);
                LinearLayout lvListView = hotProductView.findViewById(R.id.lvListBeanView);
                CustScrollView nestedScrollView = hotProductView.findViewById(R.id.nvScrollView);

                int size = response.bargainUserList.size();
                for (int i = 0; i < size; i++) {
                    View topProductView = LayoutInflater.from(getActivity()).inflate(R.layout.kanjia_zhulibang_item_view, null);
                    SelectableRoundedImageView avatar = topProductView.findViewById(R.id.avatar);
                    TextView tvBarginName = topProductView.findViewById(R.id.tvBarginName);
                    TextView tvBarginPrice = topProductView.findViewById(R.id.tvBarginPrice);

                    BargainDetailResponse.ListBean bean = response.bargainUserList.get(i);
                    GlideHelper.loadImage(avatar, bean.avatar);

                    tvBarginName.setText(bean.nickname);
                    String barginAmount = "砍掉" + bean.bargain_amount + "元";
                    SpannableString placeString3 = new SpannableString(barginAmount);
                    ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                    // The span starts where the amount text begins and ends one character before
                    // the end, leaving the trailing 元 uncolored. For 砍掉3.2元 it covers indexes 2 to
                    // 5.
                    int beginFix3 = barginAmount.indexOf(bean.bargain_amount);
                    int endFix3 = barginAmount.length() - 1;
                    placeString3.setSpan(colorSpan3, beginFix3, endFix3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //可以在TextView中设置了SpannableString对象
                    tvBarginPrice.setText(placeString3);


                    lvListView.addView(topProductView);
                }

                // Up to five helpers keep the layout's own height. With six or more, the scroll
                // view is fixed at the screen width and 200dp tall so the list scrolls inside the
                // header.
                if (response.bargainUserList.size() > 5) {
                    nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, Utils.dip2px(getActivity(), 200)));
                }

                mItemView.addView(hotProductView);
            }
        }

        /**
         * Adds the more-products heading and banner only after a list response is stored. Until
         * then the whole block is left out.
         */
        public void addBargainMoreProductView() {
            //更多商品
            final LinearLayout hotProductView2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.kanjia_detail_more_product_view, null);
            ViewPager pager = (ViewPager) hotProductView2.findViewById(R.id.banner_pager);
            View group = hotProductView2.findViewById(R.id.indicator_layout);
            group.setVisibility(View.GONE);

            TextView tv_title = hotProductView2.findViewById(R.id.hotKanjiaMoreProduct);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // The pager height is 40% of the screen width. On a 1080px-wide screen it is 432px.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, (int) (width * 0.4f));
            pager.setLayoutParams(linearParams);

            // Reads mItems as filled by loadSuccess. An empty list hides the heading.
            if (mItems.isEmpty()) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText("更多砍价商品");
            }


            if (groupResponse != null) {
                List<BannerItem> list = new ArrayList<>();
                HotGroupResponse.BasicInfo basicInfo = groupResponse.basic_info;
                // The banner has at most one item, built from basic_info. Without a banner logo
                // the pager is hidden but the block with its heading is still added.
                if (!TextUtils.isEmpty(basicInfo.banner_logo)) {
                    list.add(new BannerItem(basicInfo.link, basicInfo.banner_logo, basicInfo.name));


                    BannerAdapter pAdapter = new BannerAdapter(getActivity(), list);
                    pager.setAdapter(pAdapter);
                    pAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                        @Override
                        public void onItemClick(BannerItem bannerItem) {
                            BannerUrlDispatcher.dispatch(getActivity(), bannerItem.url);
                        }
                    });
                } else {
                    pager.setVisibility(View.GONE);
                }
                mItemView.addView(hotProductView2);
            }
        }
    }


    /**
     * Starts a once-per-second countdown that redraws timerView and then reloads the screen. Calls
     * with timeLeft of 0 or less do nothing. A new call cancels any running countdown first, so
     * only one at a time updates the header. status only chooses the label text.
     */
    private void daojishi(int timeLeft, TextView tvTimeNext, final int status, final RushBuyCountDownTimerView timerView) {
        if (timeLeft > 0) {
            if (mDisponsable != null && mDisponsable.isDisposed() == false) {
                mDisponsable.dispose();
            }
            // Emits 0 through timeLeft-1, the first value at once and then one per second, and
            // delivers them on the main thread for the view updates. With timeLeft 3 the ticks
            // show 3, 2 and 1.
            mDisponsable = Flowable.intervalRange(0, timeLeft, 0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long elapsedSeconds) throws Exception {

                            // Remaining seconds for this tick. elapsedSeconds never reaches
                            // timeLeft, so this stays at 1 or more.
                            int backleftTime = timeLeft - elapsedSeconds.intValue();
                            // Splits the remaining seconds with Utils.formDays. Elements 1 to 3 go
                            // to the timer, and 0 is passed in place of element 0.
                            int[] leftTime = Utils.formDays(backleftTime);
                            timerView.setTime(0, leftTime[1], leftTime[2], leftTime[3]);

                            // Status 1 labels the time until the activity ends, statuses 2 and 3
                            // the time until the price expires. Other statuses leave the label
                            // text unchanged.
                            if (status == 1) {
                                tvTimeNext.setText("离结束还有: ");
                            } else if (status == 2 || status == 3) {
                                tvTimeNext.setText("离价格失效还有: ");
                            }
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (mDisponsable.isDisposed() == false) {
                                mDisponsable.dispose();
                            }
                            // When the range completes, the detail is fetched again so the header
                            // reflects the new state.
                            reload(); //直接刷新
                        }
                    })
                    .subscribe();
        }
    }


    /**
     * The confirm button closes the dialog, shows progress and opens the share for this product
     * and activity. The progress is dismissed when the share completes or fails.
     */
    private void showKanjiaDialog(String msg, int productId, String activityId) {
        DialogHelper.showKanjiaDialog(getActivity(), msg, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgress();
                // Cleared before sharing so that setResponse does not show this dialog again on a
                // later load.
                activity.isMeFQKanjia = false;
                ShareUtil.showKanjiaHttp(getActivity(), productId, activityId, new ShareCallBackListener() {
                    @Override
                    public void onComplete(String msg) {
                        dismissProgress();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissProgress();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
            }
        });
    }


    /**
     * Stops the countdown with the fragment. Otherwise a pending completion could call reload
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisponsable != null && mDisponsable.isDisposed() == false) {
            mDisponsable.dispose();
        }
    }

    /**
     * Opens the product detail screen for the given id, called when the product section is tapped.
     */
    public void getProductDetail(int productId) {
        ProductDetailActivity.start(getActivity(), productId);
    }

}
