/*
 * Builds the signed-in user's account page as one RecyclerView: a large header row assembled from
 * inflated layouts and remote config groups, followed by a two-column grid of recommended
 * products. A reload fetches the unread-message count, the account summary and the allowance
 * total. The results are stored in WccApplication or StorageManager, and initUserData and
 * setUnreadVisible copy them into the header widgets. HeaderViewHolder is an inner class that
 * assigns most widget fields of the fragment itself, so those fields stay null until the header is
 * first bound. The field content doubles as the "header built" flag that reload and onBind check.
 * Most entry points check login before starting another activity, and several log an analytics
 * event first.
 */
package com.sh.wcc.view.main.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.ChatClient;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.customer.GiftCardItem;
import com.sh.wcc.rest.model.customer.GiftCardResponse;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.product.MyCenterProductList;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.WebPageActivity;
import com.sh.wcc.view.account.AccountInformationActivity;
import com.sh.wcc.view.account.MyClassActivity;
import com.sh.wcc.view.account.address.AddressListActivity;
import com.sh.wcc.view.account.coupon.CouponListMyActivity;
import com.sh.wcc.view.account.payer.PayerListActivity;
import com.sh.wcc.view.account.point.WPointActivity;
import com.sh.wcc.view.adapter.GiftCardAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.MyCenterAdapter;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.adapter.TaskBoxAdapter;
import com.sh.wcc.view.allowance.AllowanceActivity;
import com.sh.wcc.view.cscenter.CsCenterActivity;
import com.sh.wcc.view.kanjia.MyBargainListActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.message.MessageActivity;
import com.sh.wcc.view.order.OrderListActivity;
import com.sh.wcc.view.order.refound.RefoundOrReturnsActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.review.AssessmentCenterActivity;
import com.sh.wcc.view.review.MyReviewNewActivity;
import com.sh.wcc.view.settings.SettingsActivity;
import com.sh.wcc.view.sign.SignActivity;
import com.sh.wcc.view.widget.StretchedGridView;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Acts as the HeaderViewListener of ProductAdapter, so the adapter asks this fragment to create
 * and bind its header row. It is also the click listener for the two toolbar buttons set up in
 * initToobalView.
 */
public class MainMyFragment extends BaseRefreshFragment implements HeaderViewListener, View.OnClickListener {
    /**
     * Argument key under which newInstance stores the category id in the fragment's Bundle.
     */
    public static final String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";
    /**
     * Message badge in the toolbar. It is found and hidden in initToobalView; its text and
     * visibility are then set only by getUnreadMessage and setUnreadVisible.
     */
    private TextView unread_count_tv;
    private ImageView avatarView;
    private ImageView backgoundView;
    private TextView nameTextView;
    private ImageView ivMemberImg;

    private TextView point_tv;
    private TextView coupon_tv;
    private TextView txt_sign;
    private TextView order_prepayment_unread_count;
    private TextView tv_order_paid;
    /**
     * Top section of the header, inflated by HeaderViewHolder.addTopView. It stays null until the
     * first onBind, so reload and onBind test it to know whether the header widgets exist yet.
     */
    private View content;
    /**
     * Created in onCreateHeaderView; onBind dereferences it, so the adapter must create the header
     * before binding it.
     */
    HeaderViewHolder headerViewHolder = null;
    private RelativeLayout rvMyCenterInfoView;
    private LinearLayout lvNoticeView;
    private TextView tvNotice;
    private TextView txt_allowance;
    private TextView txt_sign_;

    private TextView txt_proint_tv_;
    private TextView txt_coupon_tv_name;
    /**
     * Path and query prefix that onClickVipCenter joins between Api.base_url_app and the member
     * level number.
     */
    private String member_event = "marketing/app-member-activity/view?level=";
    private TextView tvGiftTitle;
    /**
     * Gift-card block inside the coupon section. It is null until addCouponParkView runs, which is
     * why reload and getUserInfo check it before touching it.
     */
    private LinearLayout lvGiftCardView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Cached in initData. HeaderViewHolder reads its widthPixels to size banners, and
     * getGiftCartList passes it on to GiftCardAdapter.
     */
    private DisplayMetrics display;
    private ProductAdapter adapter;
    private String loadUrl = Api.getEndPoint() + "/api/rest/wcc/sproduct?action=individual&category_id=";
    /**
     * The same list instance is handed to ProductAdapter, so loadSuccess edits it in place instead
     * of replacing the reference.
     */
    private List<ProductItem> items = new ArrayList<>();
    private MyCenterProductList mProductList;
    private TextView tvGroupNumber;
    private TextView tvKanjiaNumber;
    private ImageView ivGiftMore;
    private ImageView iv_evpi;

    /**
     * Puts the category id into the argument Bundle, so Android can restore it if it recreates the
     * fragment.
     */
    public static MainMyFragment newInstance(int categoryId) {
        MainMyFragment fragment = new MainMyFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Wires the toolbar buttons, runs the base view setup, tags the page for events and caches the
     * display metrics. HeaderViewHolder's constructor reads display, so display must be set before
     * the header row is created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initToobalView(getRootView());
        initView(getRootView());
        setObject_type(EventManager.MyAccount);
        display = getResources().getDisplayMetrics();
    }

    /**
     * Pull-to-refresh is turned off, so the page refreshes only through reload. The adapter gets
     * view type 1 and this fragment as header listener. The guess-you-like request starts before
     * the adapter is attached; its result arrives asynchronously and refreshes the adapter through
     * loadSuccess.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        getSwipeRefreshLayout().setEnabled(false);
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        adapter = new ProductAdapter(getContext(), items);
        adapter.setViewType(1);
        adapter.setHeaderViewListener(this);
        loadData();
        getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                // The product URL is built only for the click event log. The detail screen
                // receives the whole item plus the inherited source value.
                String productUrl = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                String tag = "guess_you_may_like";
                PageEventManager.getInstance().saveClickEvent(getActivity(), "MyAccount", tag, item.image_url, productUrl);
                ProductDetailActivity.start(getActivity(), item, source);

            }
        });
    }

    /**
     * Runs each time the lazy-loaded tab becomes visible. It sets a white status bar with dark
     * icons, records the page variables, and then refreshes all user data through reload.
     */
    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_color)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        GrowingIOManager.getInstance().savePageVariable(this, "我的");
        GrowingIOManager.getInstance().saveEvar("pageEvar", "我的");
        reload();
    }

    /**
     * getUnreadMessage runs on every reload, whether or not the user is logged in. Summary and
     * allowance are requested only when logged in; when logged out, the gift-card block is hidden
     * if it already exists. initUserData is called only once content exists, because it writes to
     * header widgets that are null before the first bind.
     */
    @Override
    public void reload() {
        super.reload();
        getUnreadMessage();
        if (WccApplication.isLogin()) {
            getUserInfo();
            loadAllowance();
        } else {
            if (lvGiftCardView != null) {
                lvGiftCardView.setVisibility(View.GONE);
            }
        }
        if (content != null) {
            initUserData();
        }
    }


    /**
     * Asks for 10 recommended products. A failure is ignored and leaves the current grid
     * unchanged. The subscription is disposed when the fragment is destroyed, so no callback
     * reaches a destroyed fragment.
     */
    private void loadData() {
        Api.getPapiService().guessLike(10)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException ex) {

                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        if (response != null) {
                            loadSuccess(response.items);
                        }
                    }
                });

    }

    /**
     * A null or empty response keeps the previous products but still refreshes the adapter. A
     * non-empty one replaces the list contents entirely; for example, 10 old items and 6 new ones
     * leave exactly the 6 new ones.
     */
    private void loadSuccess(List<ProductItem> list) {
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }


    /**
     * Logged out: the badge is hidden and nothing is requested. Logged in but with no stored auth
     * token: the method returns and leaves the badge as it was. Otherwise the server count is
     * fetched.
     */
    private void getUnreadMessage() {
        if (!WccApplication.isLogin()) {
            unread_count_tv.setVisibility(View.GONE);
            return;
        }
        //未登陆不显示
        if (TextUtils.isEmpty(StorageManager.getString(getContext(), "AUTH_TOKEN_WCC_V1"))) {
            return;
        }
        Api.getWccService().getUnreadMessage()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        setUnreadVisible();
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            // The parsed count is saved under "message_unread_count" because
                            // setUnreadVisible reads it from there, not from this response. If
                            // reading or parsing throws, the old stored value is shown instead.
                            int unread_count = new JSONObject(response.string()).getInt("unread_count");
                            StorageManager.putInt(getContext(), "message_unread_count", unread_count);
                            setUnreadVisible();
                        } catch (Exception e) {
                            setUnreadVisible();
                        }
                    }
                });

    }

    /**
     * Fills two independent parts, and each one needs both its cached object and a logged-in
     * state. The profile part uses UserInfo; the counters part uses SummaryInfoResponse.
     * Precondition: addTopView and addItemView have run, because every widget touched here is
     * assigned there.
     */
    private void initUserData() {
        UserInfo mUserInfo = WccApplication.getInstance().getUserInfo();
        if (mUserInfo != null && WccApplication.isLogin()) {
            nameTextView.setText(mUserInfo.user_name);
            GlideHelper.loadImage(backgoundView, mUserInfo.user_background, R.drawable.ic_mycenter_top_default_bg);
            GlideHelper.loadImage(avatarView, mUserInfo.user_avatar, R.drawable.ic_default_user_head, 200, 200);
            ivMemberImg.setVisibility(View.VISIBLE);
            // Group ids 3, 4 and 5 each have their own member badge. Any other id, such as 0 or 6,
            // falls through to the general badge.
            if (mUserInfo.group_id == 3) {
                ivMemberImg.setImageResource(R.drawable.ic_member_yk);
            } else if (mUserInfo.group_id == 4) {
                ivMemberImg.setImageResource(R.drawable.ic_member_jk);

            } else if (mUserInfo.group_id == 5) {
                ivMemberImg.setImageResource(R.drawable.ic_member_hk);

            } else {
                ivMemberImg.setImageResource(R.drawable.ic_member_pt);
            }
            // The listener is reattached on every call. Each new listener replaces the previous
            // one, so only one is active.
            ivMemberImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_member");
                    onClickClass();
                }
            });

        } else {
            backgoundView.setImageResource(R.drawable.ic_mycenter_top_default_bg);
            avatarView.setImageResource(R.drawable.ic_default_user_head);
            nameTextView.setText("登录／注册");
            ivMemberImg.setVisibility(View.GONE);
        }
        SummaryInfoResponse mSummaryInfo = WccApplication.getInstance().getSummaryInfo();
        if (mSummaryInfo != null && WccApplication.isLogin()) {
            point_tv.setText(mSummaryInfo.point);
            coupon_tv.setText(mSummaryInfo.coupon_count);
            // Concatenating with an empty string turns the number into text; for example, 15
            // becomes "15".
            txt_sign.setText(mSummaryInfo.sign_point + "");
            int pending_num = mSummaryInfo.pending_num;
            // A count badge is shown only for positive counts. For example, pending_num 3 shows
            // "3", and 0 or a negative value hides the badge. The three blocks below follow the
            // same rule.
            if (pending_num > 0) {
                order_prepayment_unread_count.setVisibility(View.VISIBLE);
                order_prepayment_unread_count.setText(pending_num + "");
            } else {
                order_prepayment_unread_count.setVisibility(View.GONE);
            }
            int count = mSummaryInfo.processing_num;
            if (count > 0) {
                tv_order_paid.setVisibility(View.VISIBLE);
                tv_order_paid.setText(count + "");
            } else {
                tv_order_paid.setVisibility(View.GONE);
            }
            if (mSummaryInfo.pending_groupon_num > 0) {
                tvGroupNumber.setVisibility(View.VISIBLE);
                tvGroupNumber.setText(mSummaryInfo.pending_groupon_num + "");
            } else {
                tvGroupNumber.setVisibility(View.GONE);
            }

            if (mSummaryInfo.pending_bargain_num > 0) {
                tvKanjiaNumber.setVisibility(View.VISIBLE);
                tvKanjiaNumber.setText(mSummaryInfo.pending_bargain_num + "");
            } else {
                tvKanjiaNumber.setVisibility(View.GONE);
            }
        } else {
            // Logged-out or not-yet-loaded defaults. The allowance text is reset only here; when
            // logged in, it is filled by loadAllowance instead of the summary.
            txt_sign.setText("0");
            point_tv.setText("0 P");
            coupon_tv.setText("0");
            txt_allowance.setText("0");
            order_prepayment_unread_count.setVisibility(View.GONE);
            tv_order_paid.setVisibility(View.GONE);
            tvGroupNumber.setVisibility(View.GONE);
            tvKanjiaNumber.setVisibility(View.GONE);
        }
    }


    /**
     * This request is not bound to the fragment lifecycle, so onNext checks that the activity
     * still exists before touching anything. The response is cached in WccApplication first,
     * because initUserData and onClickClass read it from there. Gift cards are then reloaded, but
     * only if the header, and with it lvGiftCardView, has been built.
     */
    private void getUserInfo() {
        Api.getPapiService().getUserInfo()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<SummaryInfoResponse>() {

                    @Override
                    protected void onFail(ApiException ex) {
                    }

                    @Override
                    public void onNext(SummaryInfoResponse response) {

                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        WccApplication.getInstance().saveSummaryInfo(response);
                        // Copies the customer's group name, gender, birth date and new-user flag
                        // into GrowingIO user variables.
                        GrowingIOManager.getInstance().savePeopleVariable(response.customer_info.getGroupName(), response.customer_info.getGender(), response.customer_info.birth, response.customer_info.is_new_user);
                        initUserData();
                        if (lvGiftCardView != null) {
                            getGiftCartList();
                        }
                    }
                });

    }

    /**
     * Total shown = stored server count + unread messages of the "wconcept" chat conversation,
     * when the chat client was logged in before. Any exception from the chat SDK is swallowed, so
     * the stored count alone is used. Totals of 1000 or more show "..."; for example, 998 + 5 =
     * 1003 shows "...", 12 shows "12", and 0 hides the badge.
     */
    private void setUnreadVisible() {
        if (!WccApplication.isLogin()) {
            unread_count_tv.setVisibility(View.GONE);
        } else {
            int count = StorageManager.getInt(getContext(), "message_unread_count");

            try {
                if (WccApplication.isLogin()) {
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        int chartCount = ChatClient.getInstance().getChat().getConversation("wconcept").getUnreadMsgCount();
                        count = count + chartCount;
                    }
                }
            } catch (Exception e) {
            }

            if (count > 0) {
                if (count >= 1000) {
                    unread_count_tv.setText("...");
                } else {
                    unread_count_tv.setText(String.valueOf(count));
                }
                unread_count_tv.setVisibility(View.VISIBLE);
            } else {
                unread_count_tv.setVisibility(View.GONE);
            }


        }
    }

    /**
     * The shared toolbar's like button gets the settings icon and its search button the message
     * icon, and both route to this fragment's onClick. The buttons are found through getRootView()
     * and the badge through the parameter; initData passes getRootView(), so all three come from
     * the same tree.
     */
    private void initToobalView(View view) {
        View view_like = getRootView().findViewById(R.id.btn_like);
        ImageView iv_like = (ImageView) view_like.findViewById(R.id.iv_like);
        iv_like.setImageResource(R.drawable.btn_main_setting);
        view_like.setOnClickListener(this);
        View view_search = getRootView().findViewById(R.id.btn_search);
        ImageView iv_user_mesage = (ImageView) view_search.findViewById(R.id.iv_user_mesage);
        iv_user_mesage.setImageResource(R.drawable.message_icon);
        view_search.setOnClickListener(this);
        unread_count_tv = (TextView) view.findViewById(R.id.unread_count);
        unread_count_tv.setVisibility(View.GONE);
    }


    /**
     * When needToLogin() returns true, this and the similar methods below return without opening
     * anything.
     */
    public void onClickAvatar() {
        if (needToLogin()) {
            return;
        }
        Intent accountsIntent = new Intent(getActivity(), AccountInformationActivity.class);
        startActivity(accountsIntent);
    }

    public void onClickPoint() {
        if (needToLogin()) {
            return;
        }
        Intent pointIntent = new Intent(getActivity(), WPointActivity.class);
        pointIntent.putExtra(BaseActivity.SOURCE, "mypage_points");
        startActivity(pointIntent);
    }

    public void onClickAllowance() {
        if (needToLogin()) {
            return;
        }
        startActivity(new Intent(getActivity(), AllowanceActivity.class));
    }

    /**
     * Opens the member-class screen only when a summary is cached. Before getUserInfo has
     * succeeded once, a tap does nothing.
     */
    public void onClickClass() {
        if (needToLogin()) {
            return;
        }
        SummaryInfoResponse summaryInfoResponse = WccApplication.getInstance().getSummaryInfo();
        if (summaryInfoResponse != null) {
            Intent classIntent = new Intent(getActivity(), MyClassActivity.class);
            classIntent.putExtra(BaseActivity.SOURCE, "mypage_member");
            startActivity(classIntent);
        }
    }

    public void onClickCoupons() {
        if (needToLogin()) {
            return;
        }
        Intent couponIntent = new Intent(getActivity(), CouponListMyActivity.class);
        couponIntent.putExtra(BaseActivity.SOURCE, "mypage_coupon");
        startActivity(couponIntent);
    }

    /**
     * Opens the order list in group-buy mode, with the flag set and the status "groupbuy_on".
     */
    public void onClickReviews() {
        Intent groupBuyOrderIntent = new Intent(getActivity(), OrderListActivity.class);
        groupBuyOrderIntent.putExtra("group_buy_checkout", true);
        groupBuyOrderIntent.putExtra("intent_order_status", "groupbuy_on");
        startActivity(groupBuyOrderIntent);
    }

    public void onClickChat() {
        Intent csIntent = new Intent(getActivity(), CsCenterActivity.class);
        csIntent.putExtra(BaseActivity.SOURCE, "mypage_cs_center");
        startActivity(csIntent);
    }

    /**
     * The three order-list helpers below differ only in the status extra ("all", "prepay",
     * "payed") and the source tag. None of them checks login; their callers in
     * HeaderViewHolder.onClick do.
     */
    public void onClickMyAllOrder() {
        Intent ordersListIntent = new Intent(getActivity(), OrderListActivity.class);
        ordersListIntent.putExtra("intent_order_status", "all");
        ordersListIntent.putExtra(BaseActivity.SOURCE, "mypage_order_prepayment");
        startActivity(ordersListIntent);
    }

    public void onClickPrePayment() {
        Intent prePaymentIntent = new Intent(getActivity(), OrderListActivity.class);
        prePaymentIntent.putExtra("intent_order_status", "prepay");
        prePaymentIntent.putExtra(BaseActivity.SOURCE, "mypage_order_prepayment");
        startActivity(prePaymentIntent);
    }

    public void onClickPaid() {
        Intent pendingShipmentIntent = new Intent(getActivity(), OrderListActivity.class);
        pendingShipmentIntent.putExtra("intent_order_status", "payed");
        pendingShipmentIntent.putExtra(BaseActivity.SOURCE, "mypage_order_paid");
        startActivity(pendingShipmentIntent);
    }

    public void onClickCanceled() {
        Intent assessmentIntent = new Intent(getActivity(), AssessmentCenterActivity.class);
        assessmentIntent.putExtra("intent_order_status", "complete");
        assessmentIntent.putExtra(BaseActivity.SOURCE, "mypage_order_canceled");
        startActivity(assessmentIntent);
    }

    public void onClickRefunds() {
        startActivity(new Intent(getActivity(), RefoundOrReturnsActivity.class));
    }

    /**
     * The "intent_me_center" extra is the only thing passed to the address and payer lists opened
     * here and below.
     */
    public void clickAddress() {
        Intent addressIntent = new Intent(getActivity(), AddressListActivity.class);
        addressIntent.putExtra("intent_me_center", true);
        startActivity(addressIntent);
    }

    public void clickPayAddress() {
        Intent payerIntent = new Intent(getActivity(), PayerListActivity.class);
        payerIntent.putExtra("intent_me_center", true);
        startActivity(payerIntent);
    }

    /**
     * Logs the banner event, then dispatches base_url_app + member_event + level with a fixed
     * title. For example, level 4 ends the URL with "level=4".
     */
    public void onClickVipCenter(int level) {
        BaiduEventHelper.onBaiduEvent(getContext(), "member_activity_banner");
        BannerUrlDispatcher.dispatch(getActivity(), Api.base_url_app + member_event + level, "会员活动");
    }

    public void onClickSign() {
        if (needToLogin()) {
            return;
        }
        Intent mSignIntent = new Intent(getActivity(), SignActivity.class);
        mSignIntent.putExtra(BaseActivity.SOURCE, "mypage_signin");
        startActivity(mSignIntent);
    }

    private void inviteFriend() {
        Intent inviteIntent = new Intent(getActivity(), WebPageActivity.class);
        inviteIntent.putExtra("title", getString(R.string.mypage_share));
        inviteIntent.putExtra("url", "app://invite_friends");
        startActivity(inviteIntent);
    }

    /**
     * Inflates only the empty container; its sections are added later, in onBind. Each call
     * replaces headerViewHolder with a new holder.
     */
    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_view, parent, false);
        headerViewHolder = new HeaderViewHolder(rootView, getContext());
        return rootView;
    }

    /**
     * Builds the header just once, while content is still null; later binds leave it unchanged.
     * Order matters: addTopView sets content and the top widgets; the banner and task box appear
     * only if their config exists; addItemView assigns the group and bargain badges;
     * addCouponParkView runs even with null config. Only then can initUserData and
     * setMycenterNotice safely touch the widgets.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
        if (content == null) {
            // Clearing first stops a reused container from ending up with two copies of every
            // section.
            headerViewHolder.rootView.removeAllViews();
            headerViewHolder.addTopView();
            AppConfigGroup mBannerGroup = ConfigManager.getInstance().getAppConfigGroup("account_configuration", "personal_center_banners");
            if (mBannerGroup != null) {
                headerViewHolder.addBanner(mBannerGroup);
            }
            headerViewHolder.addItemView();

            //任务盒子
            AppConfigGroup mTaskGroup = ConfigManager.getInstance().getAppConfigGroup("account_configuration", "personal_center_task_box");
            if (mTaskGroup != null) {
                headerViewHolder.addTaskBoxView(mTaskGroup);
            }

            //优惠卷停留
            AppConfigGroup mCouponGroup = ConfigManager.getInstance().getAppConfigGroup("account_configuration", "personal_center_points_box");
            // Called even when the config is null, because this method hides the coupon part
            // itself but still builds the gift-card block.
            headerViewHolder.addCouponParkView(mCouponGroup);
            // reload may have run before the header existed and skipped initUserData, so the user
            // data is filled in here once the widgets exist.
            initUserData();
            setMycenterNotice();
        }
    }

    /**
     * The settings entry needs no login; the message entry does, and returns before starting
     * MessageActivity if needToLogin() asks for login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_like:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

            case R.id.btn_search:
                if (needToLogin()) {
                    return;
                }
                Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                startActivity(messageIntent);
                break;
        }
    }

    /**
     * Each link with a non-empty description overwrites the notice text and the click target, so
     * the last such link in config order is the one shown. When no link has text, the notice keeps
     * its layout visibility. Selecting the TextView lets a marquee-ellipsized text scroll.
     */
    public void setMycenterNotice() {
        AppConfigGroup mNoticeGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_my_center_notice");
        if (mNoticeGroup != null) {
            List<AppLink> links = mNoticeGroup.getLinks();
            for (final AppLink link : links) {
                link.getTitle_key();
                final String text = link.getDescriptions();
                if (!TextUtils.isEmpty(text)) {
                    lvNoticeView.setVisibility(View.VISIBLE);
                    tvNotice.setText(text);
                    tvNotice.setSelected(true);
                    tvNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A notice with no link URL shows its text but does nothing when
                            // tapped.
                            if (!TextUtils.isEmpty(link.getLink_url())) {
                                BannerUrlDispatcher.dispatch(getActivity(), link.getLink_url());
                            }
                        }
                    });
                }


            }
        }
    }

    /**
     * The base fragment inflates this layout as the root view whose toolbar views initToobalView
     * looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_content_view;
    }


    /**
     * Non-static inner holder: it writes straight into the fragment's widget fields and calls the
     * fragment's click helpers. Its add* methods append sections to rootView in call order, so
     * onBind's call sequence sets the on-screen order.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Screen width in pixels, taken from display; banner heights are derived from it.
         */
        public int mWidth;
        private Context mContext;
        public LinearLayout rootView;


        //banner
        ViewPager bannerPager;
        IconPageIndicator indicator;
        View indicator_layout;


        //任务盒子
        LinearLayout lvCoupontaskView;
        TextView tvTaskTitle;
        TextView tvTaskDes;
        StretchedGridView gvTaskView;


        //优惠卷停留控件：。
        TextView tvCouponTitle;
        TextView tvCouponDes;
        TextView tvGiftDes;


        /**
         * Reads the outer display field, which initData must already have set.
         */
        public HeaderViewHolder(View rootView, Context context) {
            super(rootView);
            mContext = context;
            mWidth = display.widthPixels;
            this.rootView = (LinearLayout) rootView.findViewById(R.id.rootView);
        }


        /**
         * Assigning content here is what marks the header as built for reload and onBind. The
         * allowance entry is made visible only when config property "app_center_show_allowance"
         * equals "1"; any other value or a missing property leaves the layout's own visibility.
         */
        public void addTopView() {
            content = LayoutInflater.from(mContext).inflate(R.layout.main_my_center_top_view, null, false);
            rootView.addView(content);


            backgoundView = (ImageView) content.findViewById(R.id.background);
            iv_evpi = (ImageView) content.findViewById(R.id.iv_evpi);
            iv_evpi.setOnClickListener(this);
            avatarView = (ImageView) content.findViewById(R.id.avatar);
            avatarView.setOnClickListener(this);
            rvMyCenterInfoView = (RelativeLayout) content.findViewById(R.id.rvMyCenterInfoView);
            rvMyCenterInfoView.setOnClickListener(this);
            nameTextView = (TextView) content.findViewById(R.id.nickName);
            ivMemberImg = content.findViewById(R.id.ivMemberImg);
            point_tv = (TextView) content.findViewById(R.id.point_tv);
            txt_allowance = (TextView) content.findViewById(R.id.txt_allowance);
            coupon_tv = (TextView) content.findViewById(R.id.coupon_tv);
            txt_sign = (TextView) content.findViewById(R.id.txt_sign);
            LinearLayout linearsign = (LinearLayout) content.findViewById(R.id.linear_sign);
            linearsign.setOnClickListener(this);
            View viewpoint = content.findViewById(R.id.point_layout);
            viewpoint.setOnClickListener(this);
            View viewcoup = content.findViewById(R.id.coupon_layout);
            viewcoup.setOnClickListener(this);
            View linearAllowance = content.findViewById(R.id.linear_allowance);
            linearAllowance.setOnClickListener(this);
            AppProperty mAppProperty = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_center_show_allowance");
            if (mAppProperty != null && "1".equals(mAppProperty.getValue())) {
                linearAllowance.setVisibility(View.VISIBLE);

            }

            View orderViewmay = content.findViewById(R.id.linear_my_order);
            orderViewmay.setOnClickListener(this);
            View orderViewPrePayment = content.findViewById(R.id.order_prepayment);
            orderViewPrePayment.setOnClickListener(this);
            View orderViewPaid = content.findViewById(R.id.order_paid);
            orderViewPaid.setOnClickListener(this);
            View orderViewCanceld = content.findViewById(R.id.order_canceled);
            orderViewCanceld.setOnClickListener(this);
            View orderViewRefunds = content.findViewById(R.id.order_refunds);
            orderViewRefunds.setOnClickListener(this);
            txt_sign_ = (TextView) content.findViewById(R.id.txt_sign_);
            // The three labels below are set from string resources in code rather than only in the
            // layout.
            txt_sign_.setText(getResources().getString(R.string.sign));
            txt_proint_tv_ = (TextView) content.findViewById(R.id.txt_proint_tv_);
            txt_proint_tv_.setText(getResources().getString(R.string.mypage_point));
            txt_coupon_tv_name = (TextView) content.findViewById(R.id.txt_coupon_tv_name);
            txt_coupon_tv_name.setText(getResources().getString(R.string.mypage_coupon));
            order_prepayment_unread_count = (TextView) content.findViewById(R.id.order_prepayment_unread_count);
            order_prepayment_unread_count.setVisibility(View.GONE);
            tv_order_paid = (TextView) content.findViewById(R.id.tv_order_paid);
            tv_order_paid.setVisibility(View.GONE);

            lvNoticeView = content.findViewById(R.id.lvNoticeView);
            tvNotice = content.findViewById(R.id.tvNotice);
        }

        /**
         * Adds the menu grid of favorites, reviews, bargains, sharing, addresses and customer
         * service, all handled by this holder's onClick. It also assigns tvGroupNumber and
         * tvKanjiaNumber, which initUserData writes to, so it must run before initUserData.
         */
        public void addItemView() {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.myitemview, null, false);
            rootView.addView(itemView);
            View linearfavorites = itemView.findViewById(R.id.linear_favorites);
            linearfavorites.setOnClickListener(this);
            View lineafocusBlogger = itemView.findViewById(R.id.linear_focus_blogger);
            lineafocusBlogger.setOnClickListener(this);
            View ordersReviews = itemView.findViewById(R.id.order_reviews);
            ordersReviews.setOnClickListener(this);
            View cookies = itemView.findViewById(R.id.linear_cookies);
            cookies.setOnClickListener(this);
            View item_share = itemView.findViewById(R.id.share_item);
            item_share.setOnClickListener(this);
            View address = itemView.findViewById(R.id.tv_address);
            address.setOnClickListener(this);
            View payaddress = itemView.findViewById(R.id.tv_pay_address);
            payaddress.setOnClickListener(this);

            itemView.findViewById(R.id.order_cs_center).setOnClickListener(this);

            tvGroupNumber = itemView.findViewById(R.id.tvGroupNumber);
            tvKanjiaNumber = itemView.findViewById(R.id.tvKanjiaNumber);

        }

        /**
         * The pager is as wide as the screen, and its height is that width times 0.30944446,
         * truncated to an int; a 1080 px screen gives 334 px. pageTab 1 marks this as the top
         * banner for click logging.
         */
        public void addBanner(AppConfigGroup config) {
            View mContainer = LayoutInflater.from(mContext).inflate(R.layout.banner, null, false);
            rootView.addView(mContainer);

            bannerPager = (ViewPager) mContainer.findViewById(R.id.banner_pager);
            indicator = (IconPageIndicator) mContainer.findViewById(R.id.indicator);
            indicator_layout = mContainer.findViewById(R.id.indicator_layout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.30944446f));
            bannerPager.setLayoutParams(params);
            bindBanner(config, 1);
        }

        /**
         * Turns each config link into a BannerItem with a resolved image URL, a localized title,
         * and start and end times. The dot indicator is hidden for fewer than two banners. A click
         * logs "a_banner" for tab 1 and "points_exchange" otherwise, then dispatches the URL with
         * a tracking label built as category_title_url_image.
         */
        private void bindBanner(AppConfigGroup config, final int pageTab) {
            List<AppLink> links = config.getLinks();
            List<BannerItem> banners = new ArrayList<>();
            for (AppLink link : links) {
                BannerItem item = new BannerItem(link.getLink_url(), WccConfigDispatcher.getWccImageUrl(link.getImage()), WccConfigDispatcher.getWccString(mContext, link.getTitle_key()));
                item.effective_at = link.getStart_at();
                item.expire_at = link.getEnd_at();
                banners.add(item);

            }
            MyCenterAdapter bannerAdapter = new MyCenterAdapter(mContext, banners);
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.notifyDataSetChanged();

            if (banners.size() < 2) {
                indicator_layout.setVisibility(View.GONE);
            }
            bannerAdapter.setBannerItemClickListener(new MyCenterAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem banner) {
                    if (pageTab == 1) {
                        PageEventManager.getInstance().saveClickEvent(mContext, "MyAccount", "a_banner", banner.image_url, banner.url);
                    } else {
                        PageEventManager.getInstance().saveClickEvent(mContext, "MyAccount", "points_exchange", banner.image_url, banner.url);
                    }
                    BannerUrlDispatcher.dispatch(mContext, banner.url, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + banner.title + "_" + banner.url + "_" + banner.image_url, banner.effective_at, banner.expire_at);
                }
            });
        }

        public void addTaskBoxView(AppConfigGroup config) {
            View mContainer = LayoutInflater.from(mContext).inflate(R.layout.mycenter_task_box, null, false);
            tvTaskTitle = (TextView) mContainer.findViewById(R.id.tvTaskTitle);
            tvTaskDes = (TextView) mContainer.findViewById(R.id.tvTaskDes);
            gvTaskView = (StretchedGridView) mContainer.findViewById(R.id.gvTaskView);
            if (config != null) {
                rootView.addView(mContainer);
                tvTaskTitle.setText(config.getTitle());
                tvTaskDes.setText(config.getDescriptions());
                TaskBoxAdapter mBoxAdapter = new TaskBoxAdapter(mContext, config.getLinks());
                gvTaskView.setAdapter(mBoxAdapter);
                mBoxAdapter.setOnImageClickListener(new TaskBoxAdapter.OnImageClickListener() {
                    @Override
                    public void onClick(int position, AppLink link) {
                        if (link.getLink_url().contains("app://share_product")) {
                            BannerUrlDispatcher.dispatch(getActivity(), link.getLink_url());
                        } else {
                            if (!WccApplication.isLogin()) {
                                gotoLogin();
                            } else {
                                PageEventManager.getInstance().saveClickEvent(mContext, "MyAccount", "task_box", link.getTitle_key(), link.getLink_url());
                                if (link.getLink_url().contains("app://send_buyershow")) {
                                    onClickCanceled();
                                } else {
                                    BannerUrlDispatcher.dispatch(getActivity(), link.getLink_url());
                                }
                            }
                        }
                    }
                });
            }

        }

        /**
         * Reuses the bannerPager, indicator and indicator_layout fields, overwriting the
         * references from addBanner; that earlier banner is already bound, so only this pager is
         * reachable afterwards. The gift-card header comes from its own config group; without it,
         * the more arrow is hidden. Gift cards load at once if logged in and are hidden otherwise.
         * A null config hides only the coupon part.
         */
        public void addCouponParkView(final AppConfigGroup config) {
            View mContainer = LayoutInflater.from(mContext).inflate(R.layout.mycenter_coupon_park, null, false);
            rootView.addView(mContainer);
            tvCouponTitle = (TextView) mContainer.findViewById(R.id.tvCouponTitle);
            bannerPager = (ViewPager) mContainer.findViewById(R.id.banner_pager);
            indicator = (IconPageIndicator) mContainer.findViewById(R.id.indicator);
            indicator_layout = mContainer.findViewById(R.id.indicator_layout);

            //礼品卡
            lvGiftCardView = (LinearLayout) mContainer.findViewById(R.id.lvGiftCardView);
            ivGiftMore = (ImageView) mContainer.findViewById(R.id.ivGiftMore);
            tvCouponDes = (TextView) mContainer.findViewById(R.id.tvCouponDes);
            tvGiftTitle = mContainer.findViewById(R.id.tvGiftTitle);
            tvGiftDes = mContainer.findViewById(R.id.tvGiftDes);
            recyclerView = mContainer.findViewById(R.id.recyclerView);
            UIKit.initHowToWareRecycler(recyclerView, getActivity());
            progressBar = (ProgressBar) mContainer.findViewById(R.id.progressBar);
            lvCoupontaskView = (LinearLayout) mContainer.findViewById(R.id.lvCoupontaskView);
            AppConfigGroup mGiftGroup = ConfigManager.getInstance().getAppConfigGroup("account_configuration", "personal_center_coupon_card");
            if (mGiftGroup != null) {
                tvGiftTitle.setText(mGiftGroup.getTitle());
                tvGiftDes.setText(mGiftGroup.getDescriptions());
                ivGiftMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerUrlDispatcher.dispatch(mContext, mGiftGroup.getLink_url());
                    }
                });
            } else {
                ivGiftMore.setVisibility(View.GONE);

            }


            // Same width-based height as the top banner: width × 0.30944446, truncated.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.30944446f));
            bannerPager.setLayoutParams(params);
            if (config != null) {
                tvCouponTitle.setText(config.getTitle());
                tvCouponDes.setText(config.getDescriptions());
                bindBanner(config, 2);
            } else {
                lvCoupontaskView.setVisibility(View.GONE);
            }
            if (WccApplication.isLogin()) {
                getGiftCartList();
            } else {
                lvGiftCardView.setVisibility(View.GONE);
            }
        }


        /**
         * Uses member group 0 when logged out, otherwise the cached user's group. That id picks
         * the config image key; for example, group 4 reads "member_type_thumbnail_4". The image is
         * screen-wide and width × 104 / 300 tall, so 1080 px gives 374 px. A missing or empty
         * image URL leaves the view without a loaded image but still clickable.
         */
        public void bindDiscovery() {
            int group_id = 0;
            if (WccApplication.isLogin()) {
                UserInfo mUserInfo = WccApplication.getInstance().getUserInfo();
                group_id = mUserInfo.group_id;
            }
            AppImage appImage = ConfigManager.getInstance().getAppImage("app_system_config", "member_activity_thumbnail_list", "member_type_thumbnail_" + group_id);
            View discoveryView = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_discovery_view, null);
            rootView.addView(discoveryView);
            TextView title = (TextView) discoveryView.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.vip_center));
            TextView recomend_title = (TextView) discoveryView.findViewById(R.id.recomend_title);
            TextView desc = (TextView) discoveryView.findViewById(R.id.desc);
            recomend_title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            ImageView ivBanner = (ImageView) discoveryView.findViewById(R.id.image);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
            param.width = mWidth;
            param.height = (int) (mWidth * (104f / 300f));
            if (appImage != null) {
                String imageUrl = appImage.getImage();
                if (!TextUtils.isEmpty(imageUrl)) {
                    GlideHelper.loadBannerImage(ivBanner, WccConfigDispatcher.getWccImageUrl(imageUrl));
                }
            }
            // A final copy is needed because the anonymous listener can capture only final locals.
            final int finalGroup_id = group_id;
            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickVipCenter(finalGroup_id);
                }
            });
        }

        /**
         * Most entries check login before logging their event, so taps by logged-out users are not
         * logged. The sign, allowance and member-info entries leave the login check to the method
         * they call. Sharing and customer service need no login. Point and coupon taps check login
         * here and again in their helper.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    onClickAvatar();
                    break;

                case R.id.point_layout:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_points");
                    onClickPoint();
                    break;
                case R.id.coupon_layout:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_coupon");
                    onClickCoupons();
                    break;

                case R.id.linear_favorites:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                    Intent wishIntent = new Intent(getActivity(), WishListActivity.class);
                    startActivity(wishIntent);
                    break;
                case R.id.linear_focus_blogger:
                    if (needToLogin()) {
                        return;
                    }
                    Intent commentIntent = new Intent(getActivity(), MyReviewNewActivity.class);
                    commentIntent.putExtra(BaseActivity.SOURCE, "mypage_reviews");
                    startActivity(commentIntent);
                    break;

                case R.id.order_canceled:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_order_canceled");
                    onClickCanceled();
                    break;
                case R.id.order_reviews:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_reviews");
                    onClickReviews();
                    break;
                case R.id.linear_sign:
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_signin");
                    onClickSign();
                    break;
                case R.id.linear_allowance:
                    onClickAllowance();
                    break;
                case R.id.linear_my_order:
                    if (needToLogin()) {
                        return;
                    }
                    onClickMyAllOrder();
                    break;
                case R.id.order_prepayment:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_order_prepayment");
                    onClickPrePayment();
                    break;
                case R.id.order_paid:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_order_paid");
                    onClickPaid();
                    break;
                case R.id.linear_cookies:
                    if (needToLogin()) {
                        return;
                    }
                    Intent bargainIntent = new Intent(getActivity(), MyBargainListActivity.class);
                    startActivity(bargainIntent);
                    break;
                case R.id.order_refunds:
                    if (needToLogin()) {
                        return;
                    }
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_order_refunds");
                    onClickRefunds();
                    break;
                case R.id.tv_address:
                    if (needToLogin()) {
                        return;
                    }
                    clickAddress();
                    break;
                case R.id.tv_pay_address:
                    if (needToLogin()) {
                        return;
                    }
                    clickPayAddress();
                    break;

                case R.id.share_item:
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_share_friend");
                    inviteFriend();
                    break;

                case R.id.rvMyCenterInfoView:
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_member");
                    onClickClass();
                    break;

                case R.id.order_cs_center:
                    BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_cs_center");
                    onClickChat();
                    break;
            }
        }
    }


    /**
     * Shows at most four cards. If total_count is above 4 and more than 4 items came back, only
     * the first 4 are kept; 10 total with 10 items gives 4. If total_count is 4 or less, every
     * returned item is shown. An empty or missing item list leaves the block's visibility as it
     * was. The request is not lifecycle-bound, and it needs addCouponParkView to have assigned the
     * progress bar and recycler first.
     */
    public void getGiftCartList() {

        Api.getPapiService().getGiftCardResponse()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftCardResponse>() {

                    @Override
                    protected void onFail(ApiException ex) {
                        // The spinner is hidden on both failure and success, so it does not keep
                        // spinning after the request ends.
                        progressBar.setVisibility(View.GONE);
                        if (lvGiftCardView != null) {
                            lvGiftCardView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(GiftCardResponse response) {
                        super.onNext(response);
                        progressBar.setVisibility(View.GONE);
                        if (response == null) {
                            return;
                        }

                        if (response.items != null && !response.items.isEmpty()) {
                            lvGiftCardView.setVisibility(View.VISIBLE);

                            List<GiftCardItem> list = new ArrayList<>();
                            // subList gives a view backed by response.items, not a separate copy,
                            // so the adapter shares that backing list.
                            if (response.page.total_count > 4) {
                                if (response.items.size() > 4) {
                                    list = response.items.subList(0, 4);
                                } else {
                                    list = response.items;
                                }

                            } else {
                                list = response.items;
                            }
                            GiftCardAdapter giftCardAdapter = new GiftCardAdapter(getActivity(), list, display);
                            recyclerView.setAdapter(giftCardAdapter);
                            giftCardAdapter.refreshRecyclerView();
                        }
                    }
                });

    }

    /**
     * Reads the "total" string from the JSON body and shows it as is. A failed request or a parse
     * error leaves the previous allowance text. The subscription is disposed on destroy, like
     * loadData.
     */
    private void loadAllowance() {
        Api.getPapiService().getAllowanceTotls()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException ex) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        super.onNext(response);
                        try {
                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response.string());
                                String total = jsonObject.getString("total");
                                txt_allowance.setText(total);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
