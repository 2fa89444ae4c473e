/*
 * Shows one group-buy order as a RecyclerView. Its header is rebuilt from a
 * GroupbuyDetailResponse: a product card, member avatars, a status or countdown block, and a rule
 * row. Its rows are HotGroupItem entries. reload starts the spinner and hands orderId to the
 * PGroupbuy presenter. setResponse stores the detail, and loadSuccess refills the shared mItems
 * list and calls refreshRecyclerView, which rebinds the header through headerViewListener. The
 * header reads response and mItems at bind time, so the detail must be set before loadSuccess for
 * the full header to show. While a group is open, a one-second countdown updates a TextView and
 * reloads the data when it ends; its subscription lives in mDisponsable and is released in
 * onDestroyView.
 */
package com.sh.wcc.view.groupbuy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PGroupbuy;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.group.GroupbuyDetailResponse;
import com.sh.wcc.rest.model.group.HotGroupItem;
import com.sh.wcc.rest.model.group.HotGroupResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.GroupbuyDetailAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.order.OrderDetailActivity;
import com.sh.wcc.view.order.OrderListActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class GroupbuyDetailFragment extends BaseRefreshFragment<PGroupbuy> implements View.OnClickListener {

    public static final String SEARCH_KEY = "search_key";
    /**
     * Order whose group-buy is shown. It is read from the arguments in onCreate, sent to the
     * presenter by loadData, and passed on to OrderDetailActivity from the result block.
     */
    private String orderId;
    /**
     * Latest group-buy detail, null until setResponse is called. The header builders and the
     * checkout callback dereference it, and loadFail uses it to choose between keeping the current
     * screen and showing an error.
     */
    private GroupbuyDetailResponse response;
    /**
     * Row data for the adapter. It is created once in initRecyclerView and handed to the adapter;
     * loadSuccess clears and refills this same list object instead of assigning a new one.
     */
    private List<HotGroupItem> mItems;
    private ImageView myGroup;
    private GroupbuyDetailAdapter productAdapter;
    /**
     * Countdown subscription from daojishi. It is disposed before a new countdown starts and again
     * in onDestroyView.
     */
    private Disposable mDisponsable;

    /**
     * Stores orderId under "intent_order_id", the same key onCreate reads back.
     */
    public static GroupbuyDetailFragment newInstance(String orderId) {
        GroupbuyDetailFragment fragment = new GroupbuyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_order_id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.SearchResult);

        // Without arguments orderId stays null, and loadData then passes null to the presenter.
        if (getArguments() != null) {
            orderId = getArguments().getString("intent_order_id");
        }
    }


    @Override
    public PGroupbuy newP() {
        return new PGroupbuy();
    }

    @Override
    public void initData(Bundle state) {
        View rootView = getRootView();
        initView(rootView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        myGroup = (ImageView) getRootView().findViewById(R.id.myGroup);
        // The group button opens the order list. The only parameters it passes are the group-buy
        // flag and the status string "groupbuy_on".
        myGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("group_buy_checkout", true);
                intent.putExtra("intent_order_status", "groupbuy_on");
                startActivity(intent);
            }
        });
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        // The list must exist before the adapter is built, because the adapter receives this
        // instance.
        mItems = new ArrayList<>();

        productAdapter = new GroupbuyDetailAdapter(getActivity(), mItems, false);
        productAdapter.setViewType(1);
        // Header content comes from headerViewListener, which rebuilds the header's children on
        // every bind.
        productAdapter.setHeaderViewListener(headerViewListener);
        getRecyclerView().setAdapter(productAdapter);
        // No further pages are signalled and pull-to-refresh is disabled. Data is fetched again
        // only through reload, or through loadData when the countdown ends.
        getRecyclerView().setIsMoreData(false);
        getSwipeRefreshLayout().setEnabled(false);

        // The first load starts here, once the adapter is attached.
        reload();
    }

    /**
     * If a detail is already on screen, a failed request keeps it there: the spinner ends and the
     * list is redrawn. Only a load that has no detail yet shows the error state.
     */
    public void loadFail(ApiException e) {
        if (response != null) {
            this.stopLoading();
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

    public void loadData() {
        getP().getGroupbuyResponse(orderId);
    }

    public void setResponse(GroupbuyDetailResponse response) {
        this.response = response;
    }

    /**
     * stopLoading() ends the spinner, and the list is then cleared so old rows never survive a
     * reload.
     */
    public void loadSuccess(HotGroupResponse response) {
        List<HotGroupItem> items = response.items;
        stopLoading();
        mItems.clear();
        // The empty-data state is shown only when there is neither a detail nor any items. A
        // detail with null items still shows the header with no rows, and addGroupRuleView then
        // hides the hot-list title.
        if (this.response == null && items == null) {
            stopLoading(new ApiException(getString(R.string.loading_empty_data)));
        } else if (items != null) {
            mItems.addAll(items);
        }
        // The redraw runs in every case, so the header is rebound against the current response and
        // mItems.
        productAdapter.refreshRecyclerView();
    }

    /**
     * Counts down times seconds in tvGroupEndTime, then reloads. Any running countdown is disposed
     * first, so rebinding the header never leaves two timers writing to one view. Nothing starts
     * when times is zero or negative.
     */
    private void daojishi(final int times, final TextView tvGroupEndTime) {
        if (mDisponsable != null && !mDisponsable.isDisposed()) {
            mDisponsable.dispose();
        }
        if (times > 0) {
            // intervalRange emits 0 to times-1, the first at once and then one per second. The
            // shown value is times - aLong, so times = 3 displays 3, 2, 1, and the sequence
            // completes right after the tick that shows 1. Latest-only backpressure drops stale
            // ticks, and observeOn moves the updates to the main thread because they touch a
            // TextView.
            Flowable countdown = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Utils.formatDuring turns the remaining seconds into the displayed
                            // text.
                            final String time = Utils.formatDuring((int)(times-aLong));
                            SpannableString builder = new SpannableString(time);
                            // When the text contains the day character, only that one character is
                            // resized. The one-argument AbsoluteSizeSpan takes its size in pixels,
                            // so here it is 44 px.
                            if (time.contains("天")) {
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(44);
                                //设置字体大小
                                builder.setSpan(sizeSpan, time.indexOf("天"), time.indexOf("天") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                            tvGroupEndTime.setText(builder);
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            //执行任务执行完成后的操作
                            if (!mDisponsable.isDisposed()) {
                                mDisponsable.dispose();
                            }
                            //倒计时结束后重新请求数据
                            if (times != 0) {
                                loadData();
                            }

                        }
                    });
            // A subscribe call with no consumer is enough, because all the work happens in
            // doOnNext and doOnComplete. The returned Disposable is kept so the countdown can be
            // cancelled.
            mDisponsable = countdown.subscribe();
        }
    }

    /**
     * Opens the product page for pId. The retry button of a failed group uses it.
     */
    public void getProductDetail(int pId) {
        ProductDetailActivity.start(getActivity(), pId);
    }

    /**
     * 商品详情信息
     *
     * @param productDetail
     */
    public void getCartNumber(final ProductDetail productDetail) {
        // Requests the cart count and, on success, opens the add-to-group-buy option sheet for
        // productDetail; the response body itself is not read. bindUntilEvent(DESTROY) ends the
        // subscription when the fragment is destroyed.
        Api.getPapiService().getCartNumber().compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        super.onNext(value);
                        dismissProgress();
                        if (productDetail != null) {
                            // A null or sold-out product stops here, with only the progress dialog
                            // dismissed.
                            if (productDetail.isSoldOut()) {
                                return;
                            }
                            // The host activity must be a BaseActivity, or this cast throws.
                            ProductOption option = new ProductOption((BaseActivity) getActivity(), productDetail, ProductOption.TYPE_ADD_GROUP_BUY_PRODUCT);
                            option.setOnFragmentInteractionListener(new ProductOption.OnOptionListener() {
                                @Override
                                public void onAddToCartSuccess(String quotId, String qtyTxt, int selectedWMS) {
                                    //jump to the CheckoutActivity Page
                                    Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                                    intent.putExtra("group_buy_checkout", true);
                                    // Needs response and its groupon_activity to be non-null when
                                    // the add succeeds. The groupon id travels to checkout
                                    // together with the group-buy flag.
                                    intent.putExtra("groupon_id", response.groupon_activity.getGroupon_id());
                                    startActivity(intent);
                                }
                            });
                            option.show();
                        }
                    }

                    @Override
                    protected void onFail(ApiException e) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_detail;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the ticks from writing into a destroyed view, and also stops the
        // completion reload after the view is gone.
        if (mDisponsable != null && !mDisponsable.isDisposed()) {
            mDisponsable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Holds the header's LinearLayout. Each add method inflates one block and appends it, so the
     * call order in onBind sets the block order from top to bottom. Every method except
     * addGroupRuleView reads response and needs it to be non-null.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mItemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must be a LinearLayout, or this cast throws.
            this.mItemView = (LinearLayout) itemView;
        }

        public void addProductView() {
            if (response.product != null) {
                // The block is inflated with a null parent, so it takes the LinearLayout's default
                // layout params from addView, not those of its XML root.
                View productLayout = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_product_view, null);
                ImageView leftImg = productLayout.findViewById(R.id.leftImg);
                TextView tvPName = productLayout.findViewById(R.id.tvPName);
                TextView tv_selfRun = productLayout.findViewById(R.id.tv_selfRun);
                TextView tv_form = productLayout.findViewById(R.id.tv_form);
                TextView tvGroupNum = productLayout.findViewById(R.id.tvGroupNum);
                TextView tvGroupPrice = productLayout.findViewById(R.id.tvGroupPrice);
                View brandLineView = productLayout.findViewById(R.id.brandLineView);
                GlideHelper.loadImage(leftImg, response.product.image_url);
                tvPName.setText(response.product.name);
                // For any self_support value other than 1, the origin text replaces the layout's
                // own label.
                if (response.product.self_support != 1) {
                    tv_selfRun.setText(response.product.goodes_origin);
                }
                // The type label and its divider line become visible only when the activity
                // carries a non-empty label.
                if (response.groupon_activity != null && !TextUtils.isEmpty(response.groupon_activity.getGroupon_type_label())) {
                    tv_form.setVisibility(View.VISIBLE);
                    brandLineView.setVisibility(View.VISIBLE);
                    tv_form.setText(response.groupon_activity.getGroupon_type_label());
                }
                if (response.groupon_activity != null) {
                    // A groupon_num of 3 becomes "3人团购".
                    tvGroupNum.setText(response.groupon_activity.getGroupon_num() + "人团购");
                    tvGroupPrice.setText(response.groupon_activity.getFormat_groupon_price());
                }
                productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For product id 123, the logged URL is the API endpoint followed by
                        // /catalog/product/view/id/123. This URL is only sent with the click
                        // event; navigation uses the id.
                        final String url =  Api.getEndPoint() + ( "/catalog/product/view/id/" + response.product.product_id);
                        PageEventManager.getInstance()
                                .saveClickEvent(getActivity(), "GrouponDetail","hot_groupon_list",response.product.image_url,url);

                        ProductDetailActivity.start(getActivity(), response.product.product_id);
                    }
                });
                mItemView.addView(productLayout);
            }
        }

        public void addGroupNumView() {
            if (response.groupon_activity != null) {
                View groupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_member_view, null);
                LinearLayout lvGroupMemberView = groupLayout.findViewById(R.id.lvGroupMemberView);
                TextView tvGroupLeftLabel = groupLayout.findViewById(R.id.tvGroupLeftLabel);
                // Status 1 is handled as the open group. Any other status shows only its status
                // label, while an open group shows the left label with the remaining count
                // coloured.
                if (response.groupon_activity.getGroupon_status() != 1) {
                    tvGroupLeftLabel.setText(response.groupon_activity.getGroupon_status_label());
                } else {
                    String groupLeftlabel = response.groupon_activity.getGroupon_left_label();
                    if (!TextUtils.isEmpty(groupLeftlabel)) {
                        SpannableString textSpan = new SpannableString(groupLeftlabel);
                        // If the count does not occur in the label, the label text is left unset.
                        if (groupLeftlabel.contains(response.groupon_activity.getGroupon_left() + "")) {
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fd5158"));
                            // Colours the left count at the first place it appears in the label.
                            // A count of 12 colours exactly "12". Only the
                            // first match is coloured.
                            String leftText = response.groupon_activity.getGroupon_left() + "";
                            textSpan.setSpan(span, groupLeftlabel.indexOf(leftText), groupLeftlabel.indexOf(leftText) + leftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvGroupLeftLabel.setText(textSpan);
                        }
                    }
                }
                // Avatars are drawn only when there is at least one join record, and the get(0)
                // below depends on this.
                if(response.groupon_activity.getJoin_records()!=null&&response.groupon_activity.getJoin_records().size()>0){
                    // At most three slots are added: every branch that reaches index 2 breaks, and
                    // the two-person branch breaks at index 1. Example: groupon_num 5, status 1
                    // and two records give the leader avatar, the second avatar, and a placeholder
                    // with the more icon, then the loop stops.
                    for (int i = 0; i < response.groupon_activity.getGroupon_num(); i++) {
                        View memberView = LayoutInflater.from(getActivity()).inflate(R.layout.group_img_view, null);
                        ImageView mImageView = memberView.findViewById(R.id.avatar);
                        TextView tvleader = memberView.findViewById(R.id.tvleader);
                        View rightAddView = memberView.findViewById(R.id.rightAddView);
                        ImageView ivMoreGroupNum = memberView.findViewById(R.id.ivMoreGroupNum);
                        lvGroupMemberView.addView(memberView);
                        // The first slot is always the leader, with a default image while the
                        // avatar loads or if it fails.
                        if (i == 0) {
                            tvleader.setVisibility(View.VISIBLE);
                            GlideHelper.loadImage(mImageView, response.groupon_activity.getJoin_records().get(0).getAvatar(), R.drawable.buyer_header_default_bg);
                            //拼团人数只有两个人，第一个人是团长，右边会有头像缺省图，第二个人，如果既负责人当前的状态为拼团中的话则不显示头像缺省图，如果拼团状态已经成功或者失败，则应该显示一个缺省图
                        } else if (response.groupon_activity.getGroupon_num() == 2) {
                            if (response.groupon_activity.getGroupon_status() == 1) {
                                mImageView.setBackgroundResource(R.drawable.ic_no_group);
                            } else {
                                if (response.groupon_activity.getJoin_records().size() > i) {
                                    GlideHelper.loadImage(mImageView, response.groupon_activity.getJoin_records().get(i).getAvatar(), R.drawable.buyer_header_default_bg);
                                } else {
                                    mImageView.setBackgroundResource(R.drawable.ic_no_group);
                                }

                            }
                            // rightAddView is hidden on the slot where the loop stops, so the last
                            // slot drawn never shows it.
                            rightAddView.setVisibility(View.GONE);
                            break;
                        } else {
                            if (response.groupon_activity.getGroupon_status() == 1) {
                                // In an open group the third slot is always an empty placeholder,
                                // even when a third record exists. The more icon appears only for
                                // groups of four or more.
                                if (i >= 2) {
                                    mImageView.setBackgroundResource(R.drawable.ic_no_group);
                                    if (response.groupon_activity.getGroupon_num() > 3) {
                                        ivMoreGroupNum.setVisibility(View.VISIBLE);
                                    }
                                    rightAddView.setVisibility(View.GONE);
                                    break;
                                } else {
                                    if (response.groupon_activity.getJoin_records().size() > i) {
                                        GlideHelper.loadImage(mImageView, response.groupon_activity.getJoin_records().get(i).getAvatar(), R.drawable.buyer_header_default_bg);
                                    } else {
                                        mImageView.setBackgroundResource(R.drawable.ic_no_group);
                                    }
                                }

                            } else {
                                // A finished group of three or more shows recorded avatars in
                                // slots 0 to 2, with placeholders where the records run out.
                                if (response.groupon_activity.getJoin_records().size() > i) {
                                    GlideHelper.loadImage(mImageView, response.groupon_activity.getJoin_records().get(i).getAvatar(), R.drawable.buyer_header_default_bg);
                                } else {
                                    mImageView.setBackgroundResource(R.drawable.ic_no_group);
                                }
                                if (i >= 2) {
                                    rightAddView.setVisibility(View.GONE);
                                    break;
                                }
                            }

                        }
                    }
                }
                mItemView.addView(groupLayout);
            }
        }

        /**
         * Status 1 gets the countdown block and every other status gets the result block. Status 3
         * switches the result block to the failure image and the retry text.
         */
        public void addGroupStatusView() {
            if (response.groupon_activity != null) {
                if (response.groupon_activity.getGroupon_status() == 1) {
                    View groupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_time_view, null);
                    TextView tvTime = groupLayout.findViewById(R.id.tvTime);
                    TextView tvAddGroup = groupLayout.findViewById(R.id.tvAddGroup);
                    LinearLayout lvGoGroupOrderView = groupLayout.findViewById(R.id.lvGoGroupOrderView);
                    RelativeLayout rvGroupCouponView = groupLayout.findViewById(R.id.rvGroupCouponView);
                    TextView ivyouhuiquan = groupLayout.findViewById(R.id.ivyouhuiquan);
                    TextView tvgroupTypeLabel = groupLayout.findViewById(R.id.tvgroupTypeLabel);
                    // The coupon entry appears only with a positive count, which is shown as its
                    // badge text.
                    if (response.groupon_activity.getGroupon_coupon_count() > 0) {
                        rvGroupCouponView.setVisibility(View.VISIBLE);
                        ivyouhuiquan.setText(String.valueOf(response.groupon_activity.getGroupon_coupon_count()));
                        rvGroupCouponView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PageEventManager.getInstance()
                                        .saveClickEvent(getActivity(), "GrouponDetail","my_groupon_coupon_list","我的拼团券列表","");
                                Intent intent = new Intent(getActivity(), GroupbuyCouponActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    // Because daojishi disposes the previous timer, every header rebind restarts
                    // the countdown from the current groupon_validity_period instead of adding
                    // another timer.
                    if (response.groupon_activity.getGroupon_validity_period() > 0) {
                        daojishi(response.groupon_activity.getGroupon_validity_period(), tvTime);
                    }
                    if (response.groupon_activity.getIs_myself_join() == 0) {
                        //未参团
                        tvAddGroup.setText("参团");
                    }
                    // The type label is filled only for groupon_type 2; other types keep the
                    // layout's text.
                    if (response.groupon_activity.getGroupon_type() == 2) {
                        tvgroupTypeLabel.setText(response.groupon_activity.getGroupon_type_label());

                    }
                    mItemView.addView(groupLayout);
                } else {
                    View groupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_okerror_view, null);
                    ImageView ivGroupOkErrorView = groupLayout.findViewById(R.id.ivGroupOkErrorView);
                    TextView tvAddGroupView = groupLayout.findViewById(R.id.tvAddGroupView);
                    LinearLayout lvGoGroupOrderView = groupLayout.findViewById(R.id.lvGoGroupOrderView);
                    if (response.groupon_activity.getGroupon_status() == 3) {
                        ivGroupOkErrorView.setImageResource(R.drawable.ic_group_error);
                        tvAddGroupView.setText("再拼一次");
                    }
                    tvAddGroupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The branch is picked again at click time from the current response,
                            // not from the status seen when the view was built.
                            if (response.groupon_activity.getGroupon_status() == 3) {
                                final String url =  Api.getEndPoint() + ( "/catalog/product/view/id/" + response.product.product_id);
                                PageEventManager.getInstance()
                                        .saveClickEvent(getActivity(), "GrouponDetail","groupon_once",response.product.image_url,url);
                                //拼团失败，前往商品详情页面，重新开团,获取product_id

                                getProductDetail(response.product.product_id);
                            } else {
                                PageEventManager.getInstance()
                                        .saveClickEvent(getActivity(), "GrouponDetail","groupon_again","再拼一单","");
                                //再拼一单，跳转到拼团列表页面
                                Intent intent = new Intent(getActivity(), GroupbuyListActivity.class);
                                // For activity id 7, the extra param_groupon_id holds the endpoint
                                // followed by /web/pintuan?tuan_id=7.
                                intent.putExtra("param_groupon_id", Api.getEndPoint()+ ("/web/pintuan?tuan_id=" + response.groupon_activity.getActivity_id()));
                                startActivity(intent);

                            }
                        }
                    });
                    lvGoGroupOrderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到订单详情
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            // Uses the fragment's orderId, not a value taken from the response.
                            intent.putExtra("intent_order_id", orderId);
                            startActivity(intent);
                        }
                    });


                    mItemView.addView(groupLayout);
                }
            }

        }

        /**
         * Added on every bind, with or without a response, so the rule entry is always present.
         */
        public void addGroupRuleView() {
            View rulelLayout = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuy_detail_top_rule_view, null);
            TextView hotGroupProductList = rulelLayout.findViewById(R.id.hotGroupProductList);
            // Reads mItems, so loadSuccess must fill the list before refreshRecyclerView for this
            // title to match the rows.
            if (mItems.isEmpty()) {
                hotGroupProductList.setVisibility(View.GONE);
            }
            RelativeLayout rvGroupRuleView = rulelLayout.findViewById(R.id.rvGroupRuleView);
            rvGroupRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //拼团规则
                    PageEventManager.getInstance()
                            .saveClickEvent(getActivity(), "GrouponDetail","groupon_rule","拼团规则","");
                    // The rule image is looked up in the app config by three keys, and its
                    // resolved URL is shown in an image dialog.
                    AppImage appImage = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "groupon_rule_image");
                    DialogHelper.showImageViewDialog(getActivity(), WccConfigDispatcher.getWccImageUrl(appImage.getImage()));
                }
            });
            mItemView.addView(rulelLayout);
        }
    }


    /**
     * Set by onCreateHeaderView. onBind uses this field rather than its viewHolder argument, so a
     * header must be created before it is bound.
     */
    private HeaderViewHolder headerViewHolder = null;
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the header view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_top_linearlayout_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view);
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            //bind view
            headerViewHolder.mItemView.removeAllViews();
            // The children are removed first, so each rebind replaces the blocks instead of
            // appending duplicates. Without a response, only the rule block is shown.
            if (response != null) {
                headerViewHolder.addProductView();
                headerViewHolder.addGroupNumView();
                headerViewHolder.addGroupStatusView();
            }
            headerViewHolder.addGroupRuleView();
        }
    };
}
