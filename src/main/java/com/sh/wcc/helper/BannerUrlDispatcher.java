package com.sh.wcc.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.coupon.CouponForm;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.WebPageActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.account.MyInformationActivity;
import com.sh.wcc.view.account.ViewedActivity;
import com.sh.wcc.view.account.coupon.CouponListMyActivity;
import com.sh.wcc.view.account.point.PointRuleActivity;
import com.sh.wcc.view.account.point.WPointActivity;
import com.sh.wcc.view.allowance.AllowanceActivity;
import com.sh.wcc.view.apprallycall.ApprallycallActivity;
import com.sh.wcc.view.beauty.BeautyActivity;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.buyer.BuyerShowDetailActivity;
import com.sh.wcc.view.buyer.SelectProjectListActivity;
import com.sh.wcc.view.cart.CartActivity;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.cscenter.CsCenterActivity;
import com.sh.wcc.view.discount.DiscountListActivity;
import com.sh.wcc.view.groupbuy.GroupbuyListActivity;
import com.sh.wcc.view.huabei.HuabeiListActivity;
import com.sh.wcc.view.kanjia.BargainActivity;
import com.sh.wcc.view.kanjia.MyBargainListActivity;
import com.sh.wcc.view.lottery.LotteryActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.tab.category.CategoryManActivity;
import com.sh.wcc.view.main.tab.event.EventDetailActivity;
import com.sh.wcc.view.main.tab.event.EventListActivity;
import com.sh.wcc.view.main.tab.event.HotTopicDetailActivity;
import com.sh.wcc.view.message.MessageActivity;
import com.sh.wcc.view.newarrival.NewArrivalSalesActivity;
import com.sh.wcc.view.newmember.NewMemberActivity;
import com.sh.wcc.view.post.PostDetailActivity;
import com.sh.wcc.view.presale.PresaleActivity;
import com.sh.wcc.view.product.CountryProductListActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductListActivity;
import com.sh.wcc.view.promotion.PromotionListActivity;
import com.sh.wcc.view.promotion.PromotionWebDetailActivity;
import com.sh.wcc.view.seckill.SeckillActivity;
import com.sh.wcc.view.sign.SignActivity;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.sh.wcc.view.wordpress.samestar.StarShowActivity;
import com.sh.wcc.view.wordpress.samestar.StarStyleActivity;
import com.sh.wcc.view.wordpress.samestar.StarTopicDetailActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerRecommendDetailActivity;

import java.util.List;

import okhttp3.ResponseBody;

public class BannerUrlDispatcher {
    /**
     * Matched with contains, so this path also matches inside ACCOUNT_WISHLIST. The dispatch chain
     * excludes that longer path before treating a url as this one.
     */
    public static final String WISH_LIST = "/wishlist";
    public static final String CATEGORY_LIST = "/categories";
    public static final String BRAND_LIST = "/brand/index";
    /**
     * For this prefix and BEAUTY_LIST, whatever follows "label=" is passed unparsed to
     * BeautyActivity as its category id.
     */
    public static final String DESIGNER_LIST = "app://designer?label=";
    public static final String BEAUTY_LIST = "app://beauty?label=";
    public static final String CHECKOUT_CART = "/checkout/cart";
    public static final String HOME_SAME_STAR = "/event/star/original";
    public static final String HOME_SAME_TOPIC = "/event/star/topic";
    public static final String SITE_POST_ID = "/site/post?id=";
    public static final String REGISTER = "/customer/account/create";
    public static final String LOGIN = "ptapp://customer/login";
    public static final String ACCOUNT_WISHLIST = "/customer/account/wishlist";
    public static final String COUNTRY_PRODUCT_LIST = "/category/products?deliveryPlace=";
    public static final String GOUP_BUY_COUPON = "/web/pintuan/coupon";
    public static final String REAL_KOREA = "/contents/k-style";
    /**
     * Constants built from Api.getEndPoint() are evaluated once, when the class is initialised, so
     * they keep the endpoint returned at that moment.
     */
    public static final String GURANTEED = Api.getEndPoint() + "/guarantee";
    public static final String WEB_MYJINTIE = "/web/myjintie";
    public static final String MAIN_CATEGORY = "/catalog/category/view/id/";
    /**
     * Not referenced by either method below, so a url carrying it reaches the web page fallback
     * unless an earlier pattern matches first.
     */
    public static final String WEB_PROMOTION_RULE = "/web/rule?rule_id=";
    public static final String CLASS = Api.getEndPoint() + "/customer/account/classinfo?class=";
    public static final String PRIVACY = Api.getEndPoint() + "/home/cs/apppage/id/privacy";
    public static final String TERMS = Api.getEndPoint() + "/home/cs/apppage/id/terms";
    public static final String CS_CENTER = Api.getEndPoint() + "/home/cs/appview";
    public static final String CS_CENTER2 = Api.getEndPoint() + "/home/cs/view";
    public static final String NEW_DISCOVERY = "/contents/new-discovery";
    public static final String NEW_PRODUCT = "/catalog/active/newproducts";
    public static final String BEST_SALES = "/catalog/active/bestsales";
    public static final String DESIGNER = "/catalog/designer";
    public static final String DISCOUNT = "/catalog/active/discount";
    /**
     * Contains PROMOTION_LIST as its start, so dispatch must test this detail path before the list
     * path. Otherwise every detail link would open the list.
     */
    public static final String PROMOTION_DETAIL = "/catalog/promotion/view/id/";
    public static final String PROMOTION_LIST = "/catalog/promotion";
    public static final String HOW_TO_WEAR = "/contents/how-to-wear";
    public static final String EVENT = "/contents/events";
    public static final String HOT_TOPIC = "/contents/hot-topic";
    public static final String LOOK_PLUS = "/event/usershow/lookplus";
    public static final String SAME_STAR = "/contents/samestar";
    public static final String SAME_STAR_DETAIL = "/event/star/view/id/";
    public static final String BUYER_SHOW_DETAIL = "/event/usershow/view/id/";
    public static final String BUYER_INFORMATION = "/event/usershow/personal/id/";
    /**
     * Contains BRAND_LIST, so the brand detail test has to come before the brand list test.
     */
    public static final String BRAND_DETAIL = "/brand/index/view/id/";

    public static final String PRODUCT_DETAIL = "/catalog/product/view/id/";
    public static final String PRODUCT_DETAIL_NEW = "/catalog/product/viewapp/id/";
    public static final String ENJOY_LIFE = "/contents/enjoy-life";
    public static final String ADD_COUPON = "https://addcoupon/";
    public static final String POST_DETAIL = "site/post?id=";
    public static final String bloggers = "/event/bloggers";
    public static final String bloggers_page = "/event/bloggers/view/id/";
    public static final String bloggers_blogs = "/event/bloggers/blogs";
    public static final String bloggers_blogs_detail = "/event/bloggers/blogsview/id/";
    public static final String bloggers_products = "/event/bloggers/products";
    /**
     * Holds the same path as bloggers_blogs_detail.
     */
    public static final String BLOGGER_INFORMATION = "/event/bloggers/blogsview/id/";
    public static final String GOUP_BUY_LIST = "/web/pintuan?tuan_id=";
    public static final String SEND_BUYERSHOW = "app://send_buyershow";
    public static final String SHARE_PRODUCT = "app://share_product";
    public static final String INVITE_FRIENDS = "app://invite_friends";
    public static final String USER_CHECK_IN = "app://user_check_in";
    public static final String USER_INFORMATION = "app://user_information";
    public static final String MESSAGE_CENTER = "app://message_center";
    public static final String HOME = "app://home_page";
    public static final String HOME_NEW = "app://home_page_new";

    /**
     * The whole url, including the id query, is handed to ApprallycallActivity; app_lottery is
     * treated the same way with LotteryActivity.
     */
    public static final String app_rally_call = "/marketing/app-rally-call/view?id=";
    public static final String app_points = "app://points";
    public static final String app_coupons = "app://coupons";
    public static final String app_liked = "app://favorites";
    public static final String app_recent_viewed = "app://recent_viewed";
    public static final String point_rule = "app://point_rule";
    public static final String app_bloggers = "app://web_celebrity";
    public static final String hot_acitivities = "app://hot_acitivities";
    public static final String hot_topics = "app://hot_topics";
    public static final String star_topic = "app://star_topic";
    public static final String star_style = "app://star_styles";
    public static final String app_newproducts_hotsales = "app://newproducts_hotsales";
    public static final String app_sign = "app://sign";
    public static final String app_lottery = "/marketing/app-lottery/view?id=";
    /**
     * Uses the ptapp scheme; matched with contains and opens the bargain list without a login
     * check.
     */
    public static final String MY_KANJIA = "ptapp://kanjia/my-kanjia";
    public static final String HUABEI_LIST = "/web/huabei?activity_id=";
    public static final String popular = "app://popular";
    public static final String how_to_ware = "app://hocheckout/cartw_to_ware";
    public static final String buyer_show = "app://buyer_show";
    /**
     * PERSALE_LIST, SECKILL_LIST, HUABEI_LIST, BARGAIN_LIST and NEW_MEMBER are not parsed here.
     * The full url goes to the target screen under PARAM_POST_ID, and GOUP_BUY_LIST goes under
     * param_groupon_id.
     */
    public static final String PERSALE_LIST = "/web/presale?activity_id=";
    public static final String PRESALE_DETAIL_SHARE = "web/presale";
    public static final String NEW_MEMBER = "/web/new";

    public static final String SECKILL_LIST = "/web/miaosha?activity_id=";

    public static final String BARGAIN_LIST = "/web/kanjia?activity_id=";


    /**
     * Each shorter overload forwards to a longer one, using "" for every argument it lacks.
     */
    public static boolean dispatch(Context context, String url) {
        return dispatch(context, url, "");
    }

    public static boolean dispatch(Context context, String url, String extraSource) {
        return dispatch(context, url, extraSource, "");
    }

    public static boolean dispatch(Context context, String url, String extraSource, String extraInfo) {
        // Jumps straight to the six-argument form, so start and end both become "".
        return dispatch(context, url, extraSource, extraInfo, "", "");
    }

    public static boolean dispatch(Context context, String url, String extraSource, String extraInfo, String start) {
        return dispatch(context, url, extraSource, extraInfo, start, "");
    }

    /**
     * Returns false for an empty url, for any exception while parsing or starting, and after a
     * signed-in coupon redemption request. Otherwise it returns true, even when no intent was
     * built and nothing starts, as with a login link while already signed in or a tab link with no
     * configured tab. The start argument is reused: as a promotion marker, as a delivery place,
     * and as EFFECTIVE_AT.
     */
    public static boolean dispatch(Context context, String url, String extraSource, String extraInfo, String start, String end) {
        try {

            // Covers null and "". Every later branch calls methods on url, so this guard must come
            // first.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Intent intent = null;

            // Sign-in links need an exact match, and a visitor who is not logged in is sent to
            // LoginActivity instead of the sign screen.
            if (url.equals(USER_CHECK_IN) || url.equals(app_sign)) {
                if (WccApplication.isLogin()) {
                    intent = new Intent(context, SignActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
            }
            else if (url.contains(USER_INFORMATION)) {
                // Uses contains, so a user information link with any suffix still opens the
                // profile screen, and it opens without a login check.
                intent = new Intent(context, MyInformationActivity.class);
            } else if (url.equals(SEND_BUYERSHOW)) {
                intent = new Intent(context, SelectProjectListActivity.class);
            } else if (url.equals(SHARE_PRODUCT)) {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("PARAM_TAB_INDEX", 0);
            } else if (url.contains(INVITE_FRIENDS) || url.contains("promotion/share.html")) {
                intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("title",context.getResources().getString(R.string.mypage_share));
                intent.putExtra("url", INVITE_FRIENDS);
            } else if (url.equals(MESSAGE_CENTER)) {
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, MessageActivity.class);
                }
            }
            else if (url.contains(CATEGORY_LIST)) {
                intent = new Intent(context, CategoryActivity.class);
                // The index must be above 0, so a url that starts with "-" keeps the default. For
                // example, "/categories-12" yields category 12, while "/categories" falls back to
                // 3.
                if (url.indexOf("-") > 0) {
                    String id= url.substring(url.indexOf("-") + 1, url.length());
                    // A non-numeric tail throws NumberFormatException, which the outer catch turns
                    // into a false return with no screen started.
                    int category_id = Integer.parseInt(id);
                    intent.putExtra("category_id",category_id);
                } else {
                    intent.putExtra("category_id", 3);
                }
                // CategoryActivity is reached with page_id 0 here, 2 for DESIGNER and 1 for
                // BRAND_LIST. All three cases fall back to category 3 unless this branch parsed an
                // id.
                intent.putExtra("page_id", 0);
            } else if (url.contains(NEW_PRODUCT)) {
                intent = new Intent(context, NewArrivalSalesActivity.class);
                // New arrivals and best sales share one screen; page_index 0 selects the first
                // page and 1 (BEST_SALES) the second.
                intent.putExtra("page_index", 0);
            } else if (url.contains(BEST_SALES)) {
                intent = new Intent(context, NewArrivalSalesActivity.class);
                intent.putExtra("page_index", 1);
            } else if (url.contains(DESIGNER)) {
                intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category_id", 3);
                intent.putExtra("page_id", 2);
            } else if (url.contains(PROMOTION_DETAIL)) {
                String promotion_id = "";
                String para1 = null, para2 = null, para3 = null;
                // The query is read before it is cut off. For example,
                // "/catalog/promotion/view/id/15/x?params1=a" gives para1 "a" and leaves url as
                // "/catalog/promotion/view/id/15/x".
                if (url.contains("?")) {
                    para1 = Uri.parse(url).getQueryParameter("params1");
                    para2 = Uri.parse(url).getQueryParameter("params2");
                    para3 = Uri.parse(url).getQueryParameter("params3");
                    url = url.substring(0, url.indexOf("?"));
                }

                // Continuing the example, the tail "15/x" is trimmed at its first slash to "15".
                // The id stays a String, so no number parsing can fail here.
                promotion_id = url.substring(url.indexOf(PROMOTION_DETAIL) + PROMOTION_DETAIL.length());
                if (promotion_id != null && promotion_id.indexOf("/") != -1) {
                    promotion_id = promotion_id.substring(0, promotion_id.indexOf("/"));
                }

                intent = new Intent(context, PromotionWebDetailActivity.class);
                // Each of the three parameters is added only when present and non-empty, so the
                // screen must handle any of them being absent.
                if (!TextUtils.isEmpty(para1)) {
                    intent.putExtra("promotion_one", para1);
                }
                if (!TextUtils.isEmpty(para2)) {
                    intent.putExtra("promotion_two", para2);
                }
                if (!TextUtils.isEmpty(para3)) {
                    intent.putExtra("promotion_three", para3);
                }
                intent.putExtra("promotion_id", promotion_id);
            } else if (url.contains(PROMOTION_LIST)) {
                intent = new Intent(context, PromotionListActivity.class);

                String buyer_recom_home_type = "home_hot_recommends";
                // The start argument doubles as a marker here. When it contains
                // "home_hot_recommends", it is forwarded whole as home_buyer_recommend.
                if (!TextUtils.isEmpty(start) && start.contains(buyer_recom_home_type)) {
                    intent.putExtra("home_buyer_recommend", start);
                }

            } else if (url.contains(DISCOUNT)) {
                intent = new Intent(context, DiscountListActivity.class);
            } else if (url.contains(EVENT)) {
                // The text after "/contents/events" decides the target. "/contents/events/42?a=1"
                // has a slash, so the query is stripped and 42 opens EventDetailActivity, while
                // "/contents/events" alone goes to the configured event tab.
                String url_event = url.substring(url.indexOf(EVENT) + EVENT.length());
                if (url_event.contains("/")) {
                    if (url.contains("?")) {
                        url = url.substring(0, url.indexOf("?"));
                    }
                    String id = url.substring(url.lastIndexOf("/") + 1);
                    intent = new Intent(context, EventDetailActivity.class);
                    // Takes the last path segment as an int, so a trailing slash leaves an empty
                    // id that fails to parse and makes dispatch return false.
                    intent.putExtra("PARAM_CONTENT_ID", Integer.parseInt(id));
                } else {
                    // 在tab页进入事件列表
                    intent = startEventTab(context, hot_acitivities);
                }
            } else if (url.contains(HOT_TOPIC)) {
                // Same split as the event branch. A url with an id after HOT_TOPIC opens
                // HotTopicDetailActivity with type 2, and a bare one goes to the hot topics tab.
                String url_event = url.substring(url.indexOf(HOT_TOPIC) + HOT_TOPIC.length());
                if (url_event.contains("/")) {
                    if (url.contains("?")) {
                        url = url.substring(0, url.indexOf("?"));
                    }
                    String id = url.substring(url.lastIndexOf("/") + 1);
                    intent = new Intent(context, HotTopicDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                    intent.putExtra("type", 2);
                } else {
                    // If no configured tab equals hot_topics, intent stays null, nothing starts,
                    // and dispatch still returns true.
                    intent = startEventTab(context, hot_topics);
                }
            } else if (url.contains(star_topic) || url.contains(star_style)) {
                // Both star links use the star configuration group rather than the event tabs, and
                // they open nothing when that group is empty.
                intent = startHotTopicEventTab(context);
            } else if (url.contains(LOOK_PLUS)) {
                intent = startEventTab(context, buyer_show);
                // When the buyer show tab exists, child page 1 of it is selected. Without it, the
                // original url is shown as a web page instead of being dropped.
                if (intent != null) {
                    intent.putExtra("page_index_child", 1);
                } else {
                    intent = new Intent(context, WebPageActivity.class);
                    intent.putExtra("url", url);
                }
            } else if (url.contains(buyer_show)
                    || url.contains(app_bloggers)
                    || url.contains(hot_acitivities)
                    || url.contains(hot_topics)) {

                // Passes the incoming url itself, which startEventTab compares with equals. A link
                // that only contains one of these values, for example with an added query, finds
                // no tab and starts nothing.
                intent = startEventTab(context, url);
            } else if (url.contains(BUYER_SHOW_DETAIL)) {
                String url_event = url.substring(url.indexOf(BUYER_SHOW_DETAIL) + BUYER_SHOW_DETAIL.length());
                // Only a url with a slash after the detail prefix counts as a detail link. The id
                // is the last path segment and stays a String.
                if (url_event.contains("/")) {
                    intent = new Intent(context, BuyerShowDetailActivity.class);
                    if (url.contains("?")) {// strip appended query parameters before taking the id
                        url = url.substring(0, url.indexOf("?"));
                    }
                    String review_id = url.substring(url.lastIndexOf("/") + 1);
                    intent.putExtra("review_id", review_id);
                } else {
                    // 在tab页进入事件列表
                    intent = startEventTab(context, buyer_show);
                }
            } else if (url.contains(MAIN_CATEGORY)) {
                String cateId = "";
                // For example, "/catalog/category/view/id/7?product_type=x" gives cateId "7" and
                // product_type "x". A tail with a further path segment, such as "7/x", fails the
                // int parse.
                String categoryPath = url.substring(url.indexOf(MAIN_CATEGORY) + MAIN_CATEGORY.length());

                if (categoryPath.contains("?")) {
                    cateId = categoryPath.substring(0, categoryPath.indexOf("?"));
                } else {
                    cateId = categoryPath;
                }

                intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("category_id", Integer.parseInt(cateId));

                String productType = Uri.parse(url).getQueryParameter("product_type");
                if (!TextUtils.isEmpty(productType)) {
                    intent.putExtra("product_type", productType);
                }

                // The calling screen changes the result. Links followed from the discount list get
                // discount_type 1, and links from the country product list carry start as the
                // delivery place.
                if (context instanceof DiscountListActivity) {
                    intent.putExtra("discount_type", 1);
                }
                if (context instanceof CountryProductListActivity) {
                    intent.putExtra("delivery_place", start);
                }
            } else if (url.contains(COUNTRY_PRODUCT_LIST)) {
                // Everything after "deliveryPlace=", including any later query parameters, becomes
                // the delivery place.
                String deliveryPlace = url.substring(url.indexOf(COUNTRY_PRODUCT_LIST) + COUNTRY_PRODUCT_LIST.length());
                intent = new Intent(context, CountryProductListActivity.class);
                intent.putExtra("delivery_place", deliveryPlace);
            } else if (url.contains(PRODUCT_DETAIL)) {
                String ctype = "";
                String cid = "";
                String productId = "";
                if (url.contains("?")) {
                    // With a query, the id sits between the first "id/" and the "?". For example,
                    // "/catalog/product/view/id/123?ctype=2&cid=5" gives product 123, ctype 2 and
                    // cid 5.
                    productId = url.substring(url.indexOf("id/") + 3, url.indexOf("?"));
                    ctype = Uri.parse(url).getQueryParameter("ctype");
                    cid = Uri.parse(url).getQueryParameter("cid");
                } else {
                    // Without a query, the whole tail after the prefix must be numeric, so
                    // "/catalog/product/view/id/123/" would fail to parse and return false.
                    productId = url.substring(url.indexOf(PRODUCT_DETAIL) + PRODUCT_DETAIL.length());
                }

                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PARAM_PRODUCT_ID", Integer.parseInt(productId));

                if (!TextUtils.isEmpty(ctype)) {
                    // ctype and cid are optional, but when present they must be integers, or the
                    // whole dispatch fails.
                    intent.putExtra("param_product_ctype", Integer.parseInt(ctype));
                }
                if (!TextUtils.isEmpty(cid)) {
                    intent.putExtra("param_product_cid", Integer.parseInt(cid));
                }
                intent.putExtra(BaseActivity.SOURCE, extraSource);
            } else
            if (url.contains(SAME_STAR)
                    || url.contains(HOME_SAME_STAR)
                    || url.contains(HOME_SAME_TOPIC)) {
                intent = new Intent(context, StarShowActivity.class);
                // The star show screen opens on page 1 for the original star links and on page 0
                // for the topic link.
                if (url.contains(SAME_STAR) || url.contains(HOME_SAME_STAR)) {
                    intent.putExtra("page_index", 1);
                } else if (url.contains(HOME_SAME_TOPIC)) {
                    intent.putExtra("page_index", 0);
                }

            } else if (url.contains(SAME_STAR_DETAIL)) {
                // The whole tail is parsed as an int, so any query after the id makes the parse
                // fail.
                String star_id = url.substring(url.indexOf(SAME_STAR_DETAIL) + SAME_STAR_DETAIL.length());
                intent = new Intent(context, StarTopicDetailActivity.class);
                intent.putExtra("PARAM_CONTENT_ID", Integer.parseInt(star_id));
                intent.putExtra(BaseActivity.SOURCE, extraSource);
            } else if (url.contains(BRAND_DETAIL)) {
                // The brand id is kept as the raw tail string, query included if one is present.
                String brand_id = url.substring(url.indexOf(BRAND_DETAIL) + BRAND_DETAIL.length());
                intent = new Intent(context, BrandDetailActivity.class);
                intent.putExtra("PARAM_BRAND_ID", brand_id);
            } else if (url.contains(BRAND_LIST)) {
                intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category_id", 3);
                intent.putExtra("page_id", 1);
            } else if (url.contains(BEAUTY_LIST)) {
                // The full url is passed as base_url next to the label value, so the screen
                // receives both.
                String beauty_type = url.substring(url.indexOf(BEAUTY_LIST) + BEAUTY_LIST.length());
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("base_url", url);
                intent.putExtra("category_id", beauty_type);
            } else if (url.contains(DESIGNER_LIST)) {
                String designer_id = url.substring(url.indexOf(DESIGNER_LIST) + DESIGNER_LIST.length());
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("base_url", url);
                intent.putExtra("category_id", designer_id);
            }

            else if (url.startsWith(ADD_COUPON)) {
                // A signed-in user's coupon is redeemed in place and no screen is opened. Anyone
                // else is sent to LoginActivity, and the code is not kept for later.
                if (WccApplication.isLogin()) {
                    String couponCode = url.substring(ADD_COUPON.length());
                    // Requires the caller to be a BaseActivity. Any other Context throws
                    // ClassCastException here, which the outer catch turns into a false return.
                    final BaseActivity activity = (BaseActivity) context;
                    // The progress indicator shown here is dismissed in both the failure and the
                    // success callback, so a new result path must dismiss it too.
                    activity.showProgress();
                    final CouponForm form = new CouponForm();
                    form.coupon_code = couponCode;
                    Api.getPapiService().addCoupon(form)
                            .compose(XApi.<ResponseBody>getApiTransformer())
                            .compose(XApi.<ResponseBody>getScheduler())
                            .compose(activity.<ResponseBody>bindToLifecycle())
                            .subscribe(new ApiSubscriber<ResponseBody>() {
                                @Override
                                protected void onFail(ApiException e) {
                                    activity.dismissProgress();
                                    Utils.showToast(activity, e.getMessage());
                                }

                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    activity.dismissProgress();
                                    Utils.showToast(activity, activity.getString(R.string.event_add_coupon_toast));
                                }
                            });
                    // Returns before the common extras block, so false here means the request was
                    // sent, not that it failed; the outcome only appears later as a toast.
                    return false;
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
            } else if (url.contains(REGISTER) || url.contains(LOGIN)) {
                // There is no else branch, so a signed-in user following a register or login link
                // gets no screen, and the method still returns true.
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                }
            } else if (url.contains(WEB_MYJINTIE)) {
                if (WccApplication.isLogin()) {
                    intent = new Intent(context, AllowanceActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
            } else if (url.contains(point_rule)) {
                intent = new Intent(context, PointRuleActivity.class);
            }

            else if (url.contains(bloggers)) {

                // bloggers is a prefix of both detail paths, so the two specific paths are tested
                // inside this branch. Each takes an integer id from the rest of the url.
                if (url.contains(bloggers_page)) {
                    String id = url.substring(url.indexOf(bloggers_page) + bloggers_page.length());
                    intent = new Intent(context, BloggerInfomationActivity.class);
                    intent.putExtra("customer_id", Integer.parseInt(id));
                    intent.putExtra(BaseActivity.SOURCE, extraSource);
                } else if (url.contains(bloggers_blogs_detail)) {
                    String blogger_id = url.substring(url.indexOf(bloggers_blogs_detail) + bloggers_blogs_detail.length());
                    intent = new Intent(context, BloggerRecommendDetailActivity.class);
                    intent.putExtra("BLOGGER_ID", Integer.parseInt(blogger_id));
                    intent.putExtra(BaseActivity.SOURCE, extraSource);
                } else {
                        // Any other bloggers link opens the configured blogger tab and receives
                        // the original url as PAGE_URL; without such a tab, the url opens as a web
                        // page.
                        intent = startEventTab(context,app_bloggers);
                        if (intent != null) {
                            intent.putExtra("PAGE_URL",url);
                        } else {
                            intent = new Intent(context, WebPageActivity.class);
                            intent.putExtra("url", url);
                        }

                }
            } else if (url.contains(CS_CENTER)
                    || url.contains(CS_CENTER2)) {
                // Both constants include the full endpoint, so only absolute urls on that host
                // match.
                intent = new Intent(context, CsCenterActivity.class);
            } else if (url.contains(WISH_LIST) && !url.contains(ACCOUNT_WISHLIST)) {
                // A missing stored token becomes an empty auth_token value, and the page is always
                // built on the current endpoint, not on the incoming url.
                String token = StorageManager.getString(context, "AUTH_TOKEN_V1", null);
                String uriString = Api.getEndPoint() + WISH_LIST + "?auth_token=" + (token == null ? "" : token);
                intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", uriString);

                // A fixed title is used for this page instead of a title passed in by the caller.
                intent.putExtra("title", "疯狂购物车");
            } else if (url.contains(app_coupons)) {
                // Coupons, favourites, recent views and points share one rule: a visitor who is
                // not logged in gets LoginActivity instead of the target screen.
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, CouponListMyActivity.class);
                }
            } else if (url.contains(app_liked)) {
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, WishListActivity.class);
                }
            } else if (url.contains(app_recent_viewed)) {
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, ViewedActivity.class);
                }
            } else if (url.contains(app_points)) {
                if (!WccApplication.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, WPointActivity.class);
                }
            }

            else if (url.contains(app_lottery)) {
                intent = new Intent(context, LotteryActivity.class);
                intent.putExtra(LotteryActivity.URL, url);
            } else if (url.contains(app_rally_call)) {
                intent = new Intent(context, ApprallycallActivity.class);
                intent.putExtra("url", url);

            } else if (url.contains(app_newproducts_hotsales)) {
                // The new arrivals screen opens without a page_index extra here, unlike the
                // NEW_PRODUCT and BEST_SALES branches above.
                intent = new Intent(context, NewArrivalSalesActivity.class);
            } else if (url.contains(CHECKOUT_CART)) {
                intent = new Intent(context, CartActivity.class);
            } else if (url.contains(ACCOUNT_WISHLIST)) {
                // Reached only because the WISH_LIST branch excludes this path, so the account
                // wishlist opens natively rather than as a web page.
                intent = new Intent(context, WishListActivity.class);
            } else if (url.contains(SITE_POST_ID)) {
                // The post id is the raw tail string. The caller's extraSource doubles as the page
                // title and is also stored below as the source.
                String post_id = url.substring(url.indexOf(SITE_POST_ID) + SITE_POST_ID.length());
                intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("PARAM_POST_ID", post_id);
                intent.putExtra("title", extraSource);
            } else if (url.contains(GOUP_BUY_LIST)) {
                intent = new Intent(context, GroupbuyListActivity.class);
                intent.putExtra("param_groupon_id", url);
            }else if (url.contains(PERSALE_LIST)) {
                intent = new Intent(context, PresaleActivity.class);
                intent.putExtra("PARAM_POST_ID", url);
            }else if (url.contains(SECKILL_LIST)) {
                intent = new Intent(context, SeckillActivity.class);
                intent.putExtra("PARAM_POST_ID", url);
            }
            else if (url.contains(HUABEI_LIST)) {
                intent = new Intent(context, HuabeiListActivity.class);
                intent.putExtra("PARAM_POST_ID", url);
            }
            else if (url.contains(MY_KANJIA)) {
                intent = new Intent(context, MyBargainListActivity.class);
            }
            else if (url.contains(BARGAIN_LIST)) {
                intent = new Intent(context, BargainActivity.class);
                intent.putExtra("PARAM_POST_ID", url);
            }
            else if (url.contains(NEW_MEMBER)) {
                intent = new Intent(context, NewMemberActivity.class);
                intent.putExtra("PARAM_POST_ID", url);
            }
            else if (url.contains("home_configuration_4") || url.contains("/web/men")) {
                intent = new Intent(context, CategoryManActivity.class);
            } else {
                intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", url);
            }

            // Every built intent gets the four tracking extras, so the SOURCE put in a few
            // branches above is rewritten with the same value. A null intent skips the start, but
            // the method still returns true.
            if (intent != null) {
                intent.putExtra(BaseActivity.SOURCE, extraSource);
                intent.putExtra(BaseActivity.EXTRA_INFO, extraInfo);
                intent.putExtra(BaseActivity.EFFECTIVE_AT, start);
                intent.putExtra(BaseActivity.EXPIRE_AT, end);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            // Every failure inside the chain, such as a bad number or a wrong Context type, ends
            // here, and the caller only sees false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the event list on the tab whose configured link equals the given url.
     *
     * @param context
     * @param url
     * @return the intent, or null if no configured tab matches
     */
    private static Intent startEventTab(Context context, String url) {
        // Searches the home_event_categories links under menu_configuration for one whose link
        // equals url exactly. Its list position becomes page_index; for example, a url matching
        // the third link gives page_index 2. A missing group, an empty list or no match gives
        // null.
        Intent intent = null;
        AppConfigGroup configGroup = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "home_event_categories");
        if (configGroup != null) {
            List<AppLink> links = configGroup.getLinks();
            if (links != null && !links.isEmpty()) {
                for (int i = 0; i < links.size(); i++) {
                    if (url.equals(links.get(i).getLink_url())) {
                        intent = new Intent(context, EventListActivity.class);
                        intent.putExtra("page_index", i);
                        // Stops at the first match, so when several links hold the same value, the
                        // lowest index wins.
                        break;
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Opens the star style page when star activities are configured.
     *
     * @param context
     * @return the intent, or null if nothing is configured
     */
    private static Intent startHotTopicEventTab(Context context) {
        // Looks only at the menu_star_activities group. Any non-empty link list yields
        // StarStyleActivity, and page_index 0 is added only when the first link is star_topic or
        // star_style.
        Intent intent = null;
        AppConfigGroup configGroup = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "menu_star_activities");
        if (configGroup != null) {
            List<AppLink> links = configGroup.getLinks();
            if (links != null && !links.isEmpty() && links.size() > 0) {
                intent = new Intent(context, StarStyleActivity.class);
                if (star_topic.equals(links.get(0).getLink_url())) {
                    intent.putExtra("page_index", 0);
                } else if (star_style.equals(links.get(0).getLink_url())) {
                    intent.putExtra("page_index", 0);
                }
            }
        }
        return intent;
    }


    /**
     * Returns true when the url matches any of a fixed subset of the dispatch patterns. It checks
     * patterns only, so a true result does not mean dispatch would succeed in parsing the url, for
     * example when an id is not numeric. Empty input and any exception give false.
     */
    public static boolean isWccLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else  if (url.contains(NEW_PRODUCT)) {
                return true;
            } else  if (url.contains(BEST_SALES)) {
                return true;
            } else if (url.contains(DESIGNER)) {
                return true;
            } else  if (url.contains(PROMOTION_DETAIL)) {
                return true;
            } else  if (url.contains(PROMOTION_LIST)) {
                return true;
            } else  if (url.contains(HOW_TO_WEAR)) {
                return true;
            } else  if (url.contains(EVENT)) {
                return true;
            }else  if (url.contains(HOT_TOPIC)) {
                return true;
            } else  if (url.contains(MAIN_CATEGORY)) {
                return true;
            }else  if (url.contains(PRODUCT_DETAIL)) {
                return true;
            }else  if (url.contains(REAL_KOREA)) {
                return true;
            }else  if (url.startsWith(GURANTEED)) {
                return true;
            } else  if (url.contains(BRAND_DETAIL)) {
                return true;
            }else  if (url.contains(BRAND_LIST)) {
                return true;
            }else  if (url.startsWith(ADD_COUPON)) {
                return true;
            } else  if (url.contains(REGISTER)) {
                return true;
            }else  if (url.contains(WISH_LIST)) {
                return true;
            }else  if (url.contains(SAME_STAR)) {
                return true;
            }else  if (url.contains(CATEGORY_LIST)) {
                return true;
            }else  if (url.contains(DISCOUNT)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }



}
