/*
 * Shows the payment-success screen: a RecyclerView whose header holds the order number, amount,
 * pay way, two action buttons and an optional configured banner, followed by recommended products.
 * onCreate reads the arguments and at once requests the order's record. The response rewrites the
 * amount text and, for a group-buy order, sets isGroupBuy and opens either an invite dialog or a
 * coupon dialog. initRecyclerView builds the adapter and loads the product list, and
 * headerViewListener creates and binds the header. The header's buttons call back into the
 * fragment's navigation methods, which read the order fields and isGroupBuy.
 */
package com.sh.wcc.view.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.group.GroupCheckoutPayResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.PaySuccessImageAdapter;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.groupbuy.GroupbuyCouponActivity;
import com.sh.wcc.view.groupbuy.GroupbuyDetailActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.order.OrderDetailActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessFragment extends BaseRefreshFragment {


    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    public static final String ARG_PARAM1 = "paysuccess";
    public static final String ORDER_NO = "order_no";
    public static final String REAL_ORDER_NO = "real_order_id";
    public static final String PAY_NUMBER = "pay_number";
    public static final String PAY_WAY = "pay_way";


    private ProductAdapter productAdapter;

    /**
     * order_No is used for the group-buy share and group-buy detail; real_orderId is sent to
     * groupRecord, shown in the header and passed to order detail.
     */
    private String order_No;
    private String real_orderId;
    private String payNumber;
    private String payWay;
    /**
     * Replaced each time onCreateHeaderView runs; onBind always binds this latest holder rather
     * than the holder it is given.
     */
    HeaderViewHolder headerViewHolder;
    /**
     * Owned by the fragment but assigned in the HeaderViewHolder constructor, so groupRecord's
     * callback can write the amount; it stays null until the header view has been created.
     */
    private TextView tv_pay_;
    /**
     * Set to true only when the record response is order type 2 with groupon info; it decides
     * whether the two header buttons log a click event.
     */
    private Boolean isGroupBuy = false;

    /**
     * The same list instance is handed to the adapter, so loadSuccess changes it in place and the
     * adapter sees the new items.
     */
    private List<ProductItem> productItems = new ArrayList<>();

    /**
     * Puts all five values into the argument bundle; the fragment has to be built through here so
     * that onCreate finds them.
     */
    public static PaySuccessFragment newInstance(int type, String order_no, String real_orderId, String payNumber, String payWay) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        args.putString(ORDER_NO, order_no);
        args.putString(REAL_ORDER_NO, real_orderId);
        args.putString(PAY_NUMBER, payNumber);
        args.putString(PAY_WAY, payWay);
        fragment.setArguments(args);
        return fragment;
    }

    public PaySuccessFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no field is read and groupRecord is not requested, so the order fields
        // stay null.
        if (getArguments() != null) {
            order_No = getArguments().getString(ORDER_NO);
            real_orderId = getArguments().getString(REAL_ORDER_NO);
            payNumber = getArguments().getString(PAY_NUMBER);
            payWay = getArguments().getString(PAY_WAY);
            // Runs before any view exists, so the response may arrive before or after the header
            // is built; that is why onNext checks tv_pay_ for null.
            groupRecord();

        }
    }

    @Override
    public void initRecyclerView() {
        // Sets up the list decoration through UIKit, passing 2 as its span argument.
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        productAdapter = new ProductAdapter(getContext(), productItems);
        productAdapter.setViewType(1);
        // The adapter calls headerViewListener to create and bind its header row, which holds all
        // of the order details.
        productAdapter.setHeaderViewListener(headerViewListener);
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem productItem, int pos) {
                BaiduEventHelper.onBaiduEvent(getContext(), "sign_page_product");
                ProductDetailActivity.start(getContext(), productItem, "sign_page_product");
            }
        });
        getRecyclerView().setAdapter(productAdapter);
        // Pull-to-refresh is switched off and reload is empty, so the products are loaded only
        // once, here.
        getSwipeRefreshLayout().setEnabled(false);
        loadData();
    }

    /**
     * The subscription is bound to DESTROY, so no callback reaches a destroyed fragment; failures
     * are ignored, leaving the list as it was.
     */
    private void loadData() {
        Api.getPapiService().guessLike(10)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        // A null response leaves the list and the adapter untouched.
                        if (productsResponse != null) {
                            loadSuccess(productsResponse.items);
                        }
                    }
                });
    }


    private void loadSuccess(List<ProductItem> goodsIndexList) {
        // A null or empty list keeps the previous items, but the adapter is still refreshed.
        if (goodsIndexList != null && !goodsIndexList.isEmpty()) {
            productItems.clear();
            productItems.addAll(goodsIndexList);
        }
        productAdapter.refreshRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void reload() {
    }

    /**
     * Non-static inner class so it can set the fragment's tv_pay_ and call goMainHome and
     * goOrderDetail; the constructor only finds views and sizes the banner, and the bind methods
     * fill them in.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rvPayBannerView;
        private LinearLayout lv_pay_success_top_view;
        private Button bt_go_shooping;
        private Button bt_look_order;
        private Context mContext;
        private TextView tv_pay_way_;
        private TextView tv_order_;
        private TextView title_sales_head;
        private ViewPager bannerPager;
        private IconPageIndicator indicator;
        private View indicator_layout;
        private int mWidth;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            // The banner is full screen width. Its height is the width times 0.30944446,
            // truncated; a 1080 px wide screen gives 334 px, because 334.2 is cut down to 334.
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            title_sales_head = (TextView) itemView.findViewById(R.id.title_sales_head);
            // Fixed title for the recommended-products section below the header.
            title_sales_head.setText("猜你喜欢");
            tv_order_ = (TextView) itemView.findViewById(R.id.tv_order_);
            tv_pay_ = (TextView) itemView.findViewById(R.id.tv_pay_);
            tv_pay_way_ = (TextView) itemView.findViewById(R.id.tv_pay_way_);
            bt_go_shooping = (Button) itemView.findViewById(R.id.bt_go_shooping);
            bt_look_order = (Button) itemView.findViewById(R.id.bt_look_order);
            lv_pay_success_top_view = (LinearLayout) itemView.findViewById(R.id.lv_pay_success_top_view);
            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
            indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);
            indicator_layout = itemView.findViewById(R.id.indicator_layout);
            rvPayBannerView = (RelativeLayout) itemView.findViewById(R.id.rvPayBannerView);
            /**
             * Banner 高度按屏幕宽度的固定比例设置
             */
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.30944446f)));
        }

        public void bindTagSignTop(String order_no, String pay_number, String pay_way) {
            // Each text is overwritten only when its value is non-empty; null or empty values keep
            // whatever text the layout already shows.
            if (!TextUtils.isEmpty(order_no)) {
                tv_order_.setText(order_no);
            }
            if (!TextUtils.isEmpty(pay_number)) {
                // groupRecord's onNext also writes the grand total into this view, so whichever of
                // the two runs last decides the amount shown.
                tv_pay_.setText(pay_number);
            }
            if (!TextUtils.isEmpty(pay_way)) {
                tv_pay_way_.setText(pay_way);
            }


            // Listeners are set again on every bind; VdsAgent.onClick reports the click to
            // GrowingIO before navigating.
            bt_go_shooping.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goMainHome();
                }
            });
            bt_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goOrderDetail();
                }
            });

        }

        /**
         * 显示配置中的支付成功 banner（如有）
         */
        public void bindPayBanner() {
            // When no group is configured, the banner container's visibility is left unchanged.
            AppConfigGroup payBannerGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "pay_success_banner_group");
            if (payBannerGroup != null) {
                rvPayBannerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rvPayBannerView, View.VISIBLE);
                List<AppLink> links = payBannerGroup.getLinks();
                List<BannerItem> bannerItemList = new ArrayList<>();
                // Each configured link becomes a BannerItem with a resolved image URL and a
                // localized title, and its start and end times are copied to effective_at and
                // expire_at.
                for (AppLink link : links) {
                    BannerItem bannerItem = new BannerItem(link.getLink_url(), WccConfigDispatcher.getWccImageUrl(link.getImage()), WccConfigDispatcher.getWccString(mContext, link.getTitle_key()));
                    bannerItem.effective_at = link.getStart_at();
                    bannerItem.expire_at = link.getEnd_at();
                    bannerItemList.add(bannerItem);
                }
                // A new adapter is built on every bind, so a rebind replaces the pages with the
                // current config.
                PaySuccessImageAdapter mAdapter = new PaySuccessImageAdapter(mContext, bannerItemList);
                bannerPager.setAdapter(mAdapter);
                indicator.setViewPager(bannerPager);
                indicator.notifyDataSetChanged();
                /**
                 * 如果banner图少于2张则不显示指示器小圆点
                 */
                if (bannerItemList.size() < 2) {
                    indicator_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(indicator_layout, View.GONE);
                }
                mAdapter.setBannerItemClickListener(new PaySuccessImageAdapter.BannerItemClickListener() {
                    @Override
                    public void onItemClick(BannerItem bannerItem) {
                        // A tapped banner is routed by its URL through BannerUrlDispatcher.
                        BannerUrlDispatcher.dispatch(mContext, bannerItem.url);
                    }
                });

            }

        }


    }

    /**
     * Logs the click only for group buys, then opens MainActivity on tab index 0; unlike
     * goOrderDetail, it leaves the host activity open.
     */
    private void goMainHome() {
        if (isGroupBuy) {
            PageEventManager.getInstance().saveClickEvent(getActivity(), "PaySuccess", "view_home_page", "继续购物", "");
        }

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(intent);
    }

    /**
     * Passes real_orderId under "intent_order_id", then finishes the host activity so that going
     * back skips this screen.
     */
    private void goOrderDetail() {
        if (isGroupBuy) {
            PageEventManager.getInstance().saveClickEvent(getActivity(), "PaySuccess", "view_order_detail", "订单详情", "");
        }
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("intent_order_id", real_orderId);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Uses the same extra key as goOrderDetail, but passes order_No and opens the group-buy detail
     * screen, then finishes the host activity.
     */
    private void goGroupBuyDetail() {
        Intent intent = new Intent(getActivity(), GroupbuyDetailActivity.class);
        intent.putExtra("intent_order_id", order_No);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fetches the payment record for real_orderId; on failure the error message is shown as a
     * toast.
     */
    private void groupRecord() {
        Api.getPapiService().groupRecord(real_orderId)
                .compose(XApi.<GroupCheckoutPayResponse>getApiTransformer())
                .compose(XApi.<GroupCheckoutPayResponse>getScheduler())
                .compose(this.<GroupCheckoutPayResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GroupCheckoutPayResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(GroupCheckoutPayResponse groupCheckoutPayResponse) {
                        super.onNext(groupCheckoutPayResponse);
                        if (groupCheckoutPayResponse == null) {
                            return;
                        }
                        // If the header has not been created yet, the grand total is not written,
                        // and the amount shown comes only from payNumber.
                        if (tv_pay_ != null) {
                            tv_pay_.setText(groupCheckoutPayResponse.getGrand_total());
                        }
                        // Only order type 2 with groupon info counts as a group buy. Status 1
                        // opens the invite dialog; any other status opens the coupon dialog, but
                        // only when coupon info is present.
                        if (groupCheckoutPayResponse.getOrder_type() == 2) {
                            if (groupCheckoutPayResponse.getGroupon_info() != null) {
                                isGroupBuy = true;
                                if (groupCheckoutPayResponse.getGroupon_info().getGroupon_status() == 1) {
                                    // The message includes the remaining count; with groupon_left
                                    // 2 it reads "再邀2，拿走超值商品!".
                                    String message = "再邀" + groupCheckoutPayResponse.getGroupon_info().getGroupon_left() + "，拿走超值商品!";
                                    showGroupDialog(message, groupCheckoutPayResponse.getGroupon_info().getProduct_id(), groupCheckoutPayResponse.getGroupon_info().getGroupon_left(), groupCheckoutPayResponse.getGroupon_info().getGroupon_id());
                                } else {
                                    if (groupCheckoutPayResponse.getGroupon_info().getCoupon_info() != null) {
                                        DialogHelper.showPayGroupCheckout(getActivity(), groupCheckoutPayResponse.getGroupon_info().getCoupon_info().getDiscount_amount(), groupCheckoutPayResponse.getGroupon_info().getCoupon_info().getName(), new DialogHelper.OnClickListener() {
                                            @Override
                                            public void onPositiveClick(DialogInterface dialog, int which) {
                                                // The positive button dismisses the dialog, logs the
                                                // click and opens the group-buy coupon list; the
                                                // negative button does nothing.
                                                dialog.dismiss();
                                                PageEventManager.getInstance().saveClickEvent(getActivity(), "PaySuccess", "my_groupon_coupon_list", "我的拼团券列表", "");
                                                Intent intent = new Intent(getActivity(), GroupbuyCouponActivity.class);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onNegativeClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On the positive button, dismisses the dialog, shows progress, logs the invite and asks
     * ShareUtil to share with the product id, remaining count, order_No and group id; the negative
     * button does nothing.
     */
    private void showGroupDialog(String message, final int productId, final int groupLeft, final int groupId) {
        DialogHelper.showGroupDialog(getActivity(), message, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress indicator is closed by the share callback's onComplete, onError or onCancel.
                showProgress();
                PageEventManager.getInstance().saveClickEvent(getActivity(), "PaySuccess", "invite_friend", "邀请好友", "");
                ShareUtil.showGroupHttp(getActivity(), productId, groupLeft, order_No, groupId, new ShareCallBackListener() {
                    @Override
                    public void onComplete(String data) {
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

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * onCreateHeaderView inflates the header layout and stores a new holder; onBind ignores its
     * holder and position and fills the stored holder with real_orderId, payNumber, payWay and the
     * configured banner.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View viewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_success_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(viewitem, getContext());
            return viewitem;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            headerViewHolder.bindTagSignTop(real_orderId, payNumber, payWay);
            headerViewHolder.bindPayBanner();

        }
    };

}
