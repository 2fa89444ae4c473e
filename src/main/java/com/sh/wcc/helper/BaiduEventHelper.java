/*
 * Holds the analytics event ids and the static methods that report them. Each constant is a plain
 * string handed to MobclickAgent.onEvent as the event id. The overloads differ in whether a
 * separate label is given and whether the event is also stored through EventManager. The
 * two-argument forms reuse the id as the label. The boolean forms reach the four-argument method,
 * which reports first and then, when asked, saves a local copy. A null context makes every
 * overload return without reporting.
 */
package com.sh.wcc.helper;

import android.content.Context;

import com.sh.wcc.WccApplication;
import com.sh.wcc.statistics.EventManager;
import com.umeng.analytics.MobclickAgent;

/**
 *  统计事件共通类
 *  使用函数: BaiduEventHelper.onBaiduEvent(context, eventId);
 *  或
 *  上报事件, 定义在BaiduEventHelper中, 然后使用: BaiduEventHelper.onBaiduEvent(context,BaiduEventHelper.home_top_banners)
 *
 *  需要同时保存到本地事件记录时:
 *   BaiduEventHelper.onBaiduEvent(context,BaiduEventHelper.home_top_banners,true);
 */
public class BaiduEventHelper {

    ///////////////////////////////////////////////////////////////////////////
    //  统计事件
    ///////////////////////////////////////////////////////////////////////////

    public static final String  network_type                 = "network_type";                 //网络类型

    /**
     * These ids carry no page prefix. Sent through onBaiduEvent(context, uv), the call reports
     * event id "uv" with label "uv", because the two-argument overload copies the id into the
     * label.
     */
    public static final String  uv                           = "uv";
    public static final String  visit                        = "visit";

    /**
     * Only the id is fixed here; any crash detail has to travel in the label of the three- or
     * four-argument overloads.
     */
    public static final String crash_analysis               = "crash_analysis";       // 闪退信息

    // 首页
    public static final String push_message_touched         = "push_message_touched";          // 推送消息触达
    /**
     * The channel id named in the placeholder is not part of this string. For example,
     * onBaiduEvent(context, home_main_channel, "channelID:7") reports id "home_main_channel" with
     * label "channelID:7".
     */
    public static final String home_main_channel            = "home_main_channel";   // 首页进入  placehoder: channelID:xxx
    public static final String home_search                  = "home_search";         // 首页搜索

    public static final String home_b_banner                = "home_b_banner"; // 首页B Banner  placehoder: banneId:xxx
    /**
     * home_top_banners and home_new_top_banners have the same description but are different
     * strings, so they reach the analytics side as two separate events.
     */
    public static final String home_top_banners             = "home_top_banners"; // 首页顶部头广告Banner placehoder: banneId:xxx
    public static final String home_good_products           = "home_good_products";  // 首页精选商品  placehoder: productId: xxx
    public static final String home_main_navigation         = "home_main_navigation"; // 首页主导航栏
    public static final String home_special_banners_item    = "home_special_banners_item"; // 首页专场单品 placehoder: banneId:xxx
    public static final String home_promotions_banner       = "home_promotions_banner"; // 首页促销活动Banner placehodler banneId:xxx
    public static final String home_promotions_item        = "home_promotions_item";   // 首页促销活动 placehodler: pid:xxx
    public static final String home_promotions_more         = "home_promotions_more";   // 首页促销活动更多, 跳转到: 促销活动列表界面
    public static final String home_hot_categories_item     = "home_hot_categories_item";   // 首页热卖分类 placehoder:  classId: xxx
    public static final String home_hot_categories_more     = "home_hot_categories_more";   // 首页热卖分类更多,跳转到分类页面
    public static final String home_hot_sales               = "home_hot_sales";             // 首页热卖
    public static final String home_new_brands_banner      = "home_new_brands_banner";         // 首页品牌Banner
    public static final String home_hot_brands_more         = "home_hot_brands_more";             // 首页品牌-更多,跳转到品牌列表中
    public static final String home_new_brands_item        = "home_new_brands_item";         // 首页品牌Item: placehoder: brandID: xxx
    public static final String home_topics_banner           = "home_topics_banner";             // 首页话题Banner跳转到话题详情: placehoder: tid:xxx,
    public static final String home_topics_more             = "home_topics_more";                 // 首页话题更多跳转到话题界面
    /**
     * The home_new_ ids sit beside older home_ ids of the same kind, such as
     * home_new_good_products next to home_good_products, and each pair reports under two distinct
     * ids.
     */
    public static final String home_new_top_banners        = "home_new_top_banners"; // 首页顶部头广告Banner placehoder: banneId:xxx
    public static final String home_new_good_products      = "home_new_good_products";  // 首页精选商品  placehoder: productId: xxx
    public static final String home_new_five_ads          = "home_new_five_ads";        //首页精选商品五个广告
    public static final String home_new_three_ads          = "home_new_three_ads";       //首页精选商品三个广告
    public static final String home_new_special_products   = "home_new_special_products";  // 首页精选商品   placehoder: productId: xxx
    public static final String home_new_pa               = "home_new_pa";
    public static final String home_cell_title_more       = "home_cell_title_more";      // 首页 标题更多
    public static final String home_cell_content          = "home_cell_content";         // 首页 内容
    /**
     * Every value here is sent verbatim. Editing a string therefore changes the event id in the
     * collected data rather than renaming the existing event.
     */
    public static final String homepage_entrence          = "homepage_entrence";         // 首页入口


    // 品牌页
    public static final String brand_item              = "brand_item";
    /**
     * These are compile-time constants, so callers in other classes embed the string itself and
     * must be recompiled after a value changes.
     */
    public static final String brand_top_banners       = "brand_top_banners";

    // 分类
    public static final String categories              = "categories";
    public static final String category_item           = "category_item";

    //地址
    public static final String address_list_click_delete = "address_list_click_delete"; //地址列表页点击删除
    /**
     * Delete and edit on the address list are reported as two ids, not as one id with an action
     * label.
     */
    public static final String address_list_click_edit   = "address_list_click_edit"; //地址列表页点击编辑

    //产品详情页

    public static final String product_detail_chat                  = "product_detail_chat";//商品详情页客服聊天
    /**
     * Where a comment names a brandId or product_id, the id stays fixed and that value can only go
     * in the label argument.
     */
    public static final String product_detail_brand_click           = "product_detail_brand_click";//商品详情页品牌点击                            PALCEHOLDER: brandId 品牌ID
    public static final String product_detail_product               = "product_detail_product";//商品详情页商品点击                                 PALCEHOLDER: 商品product_id
    public static final String product_detail_like                  = "product_detail_like";//商品详情页点击喜欢的商品
    /**
     * delete_sku, update_sku and add_to_cart carry no page prefix. Reports of these ids from
     * different screens can be told apart only by their label.
     */
    public static final String delete_sku                          = "delete_sku";
    public static final String update_sku                          = "update_sku";
    public static final String add_to_cart                         = "add_to_cart";
    /**
     * The placeholder lists several values, but the label is a single String. A caller must join
     * the product id, the title and the SKU id array into one text before passing it.
     */
    public static final String product_detail_checkout              = "product_detail_checkout"; // 商品详情页点击结算   PALCEHOLDER:商品product_id,  商品名称 product_title, skuIDs Array  SKUID的数组
    public static final String product_detail_share                 = "product_detail_share"; // 商品详情页点击分享
    public static final String product_detail_view_history         = "product_detail_view_history"; // 商品详情页点击浏览历史记录 PALCEHOLDER: 商品product_id


    // CART
    public static final String shopping_cart_modify_product      = "shopping_cart_modify_product";//购物车界面点击修改商品
    /**
     * The same single-label limit applies here: the product list, SKU ids and coupon_id have to be
     * combined into one string.
     */
    public static final String shopping_cart_checkout            = "shopping_cart_checkout";// 购物车页面点击结算  商品列表, 商品product_id, SKUID, 优惠券coupon_id
    /**
     * This is one of several *_bottom ids (cart_bottom, found_bottom, merchandise_bottom,
     * homepage_bottom, store_bottom, me_bottom, catagery_bottom), each reported under its own
     * string.
     */
    public static final String cart_bottom                       = "cart_bottom"; // 购物车页面底部按钮

    // CheckoutActivity
    public static final String checkout_sku                  = "checkout_sku"; // 结算页面商品  PALCEHOLDER : cartId [], orderIds
    public static final String checkout_change_address       = "checkout_change_address"; // 结算页面-更换地址
    public static final String checkout_init_empty_product   = "checkout_init_empty_product"; // 结算页面初始化为空的产品
    public static final String checkout_change_coupon        = "checkout_change_coupon"; // 结算页面-更换优惠券
    public static final String checkout_change_points        = "checkout_change_points"; // 结算页面-积分 PALCEHOLDER: SKUID  usePoints
    public static final String checkout_pay                  = "checkout_pay"; // 结算页面-立即付款  PALCEHOLDER : 所有商品详情 skuIDs 多个, price 的总金额
    /**
     * checkout_save_failure and checkout_save_success are separate ids with different
     * placeholders: the failure carries a SKU id and the success a payment amount.
     */
    public static final String checkout_save_failure         = "checkout_save_failure"; // 结算页面-商品保存数据失败  PALCEHOLDER: SKUId
    public static final String checkout_save_success         = "checkout_save_success"; // 结算页面-商品保存数据成功  PALCEHOLDER: payment_amount 支付总金额
    public static final String checkout_select_adress        = "checkout_select_adress"; // 结算页面-选择收货地址


    //品牌
    public static final String brands                  = "brands";
    public static final String recommend_brands        = "recommend_brands";

    //个人中心
    public static final String mypage_order_prepayment     = "mypage_order_prepayment";//个人中心待付款
    /**
     * None of the mypage_ ids names a placeholder. Reported through the two-argument overload,
     * each label simply repeats its id.
     */
    public static final String mypage_order_paid           = "mypage_order_paid";//个人中心已付款
    public static final String mypage_order_refunds        = "mypage_order_refunds";//个人中心退货退款
    public static final String mypage_order_canceled       = "mypage_order_canceled";//个人中心已取消
    public static final String mypage_coupon               = "mypage_coupon";//个人中心优惠券
    public static final String mypage_points               = "mypage_points";//个人中心我的积分
    public static final String mypage_cs_center            = "mypage_cs_center";//个人中心客服中心
    public static final String mypage_shopping_cart        = "mypage_shopping_cart";//个人中心购物车
    public static final String mypage_favorites            = "mypage_favorites";//个人中心我的收藏
    public static final String mypage_reviews             = "mypage_reviews";//个人中心我的评论
    public static final String mypage_viewed              = "mypage_viewed";//个人中心最近浏览
    public static final String mypage_share_friend        = "mypage_share_friend";//个人中心分享给好友
    public static final String mypage_signin              = "mypage_signin"; // 个人中心签到
    public static final String mypage_member              = "mypage_member"; // 个人中心进入会员页面

    public static final String collection_product        = "collection_product";//合集商品

    public static final String found_bottom        = "found_bottom";//发现页面底部按钮
    public static final String found_template      = "found_template";//发现页面模板样式
    /**
     * The three template variants have their own ids besides the generic found_template. A variant
     * can be counted under its own id or under found_template with a label.
     */
    public static final String found_template_A    = "found_template_A";//发现页面模板样式A
    public static final String found_template_B    = "found_template_B";//发现页面模板样式B
    public static final String found_template_C    = "found_template_C";//发现页面模板样式C


    // 推荐页面之详情页面
    public static final String recommend_details_collection              = "recommend_details_collection";//点击商品合集
    public static final String recommend_details_brand_related_products = "recommend_details_brand_related_products";//品牌相关商品
    public static final String recommend_details_related_products        = "recommend_details_related_products"; //相关商品


    // 发现页面之详情页面
    public static final String discovery_item_banner = "discovery_item_banner"; //发现item Banner
    public static final String discovery_item        = "discovery_item";//发现页面之item选择

    // 热卖页面  促销
    public static final String promotion_list              = "promotion_list";//热卖>促销列表
    /**
     * promotion_item_product and promotion_detail_product are separate strings, so product taps in
     * the list and on the detail page are counted apart.
     */
    public static final String promotion_item              = "promotion_item";//热卖>促销列表之item
    public static final String promotion_item_product      = "promotion_item_product";//热卖>促销列表之item所属商品
    public static final String promotion_detail_product    = "promotion_detail_product";//热卖> 促销详情页商品

    // 推荐合集>详细页面
    public static final String recommend_favorites         = "recommend_favorites";//推荐合集>喜欢
    public static final String recommend_search            = "recommend_search";//推荐合集>搜索厂牌商品
    public static final String recommend_products          = "recommend_products";//推荐合集>推荐商品


    // 活动专场
    public static final String event_buyershow             = "event_buyershow";          //活动专场中的买手秀
    /**
     * The event_ ids here and the eventpage_ ids below share no common prefix. A filter on
     * "event_" matches event_detail_product but not eventpage_event.
     */
    public static final String event_bolgger               = "event_bolgger";            //活动专场中的博客
    public static final String event_activity              = "event_activity";           //活动专场中的活动
    public static final String event_hot_topic             = "event_hot_topic";             //活动专场中的热门话题
    public static final String event_detail_product        = "event_detail_product";        //活动详情中的商品
    public static final String eventpage_event             = "eventpage_event";            // 活动专场页活动
    public static final String eventpage_topic             = "eventpage_topic";            //活动专场页话题

    // 话题详情
    public static final String topic_detail_comment        = "topic_detail_comment";       //话题详情评论
    public static final String topic_detail_like           = "topic_detail_like";          //话题详情点赞
    public static final String topic_detail_product        = "topic_detail_product";       //话题详情商品
    public static final String topic_detail_share          = "topic_detail_share";         //话题详情分享

    // 菜单栏的点击
    public static final String menu_click                  = "menu_click";                     //菜单点击  placeholder:跳转到APP内容编号

    // Styles频道内banner
    public static final String styles_click                = "styles_click";                 //styles点击   placeholder: 跳转到APP内容编号

    // Searching 频道内点击
    public static final String recommend_styles_to_choose       = "recommend_styles_to_choose";     //搜索中的styles推荐  placeholder: banner_id：跳转到APP内容编号
    public static final String recommend_banner                 = "recommend_banner";            //搜索中Banner点击
    public static final String viewed_product                   = "viewed_product";         //最近浏览的product点击  placeholder:  goods_id商品ID
    /**
     * The reported id is "cart_like_product", not the field name, so analytics data for this event
     * appears under that string.
     */
    public static final String shopping_cart_recommend_product  = "cart_like_product";     //购物车中的猜你喜欢      placeholder: skuids    sku的Id价格     sku的价格
    // keyword商品点击
    public static final String store_keywords_navigation     = "store_keywords_navigation";      //keyword商品点击
    // 今日热卖Banner点击
    public static final String discount_today_sales =  "discount_today_sales";      //今日热卖Banner点击  placeholder: 跳转到APP内容编号，banner id：Banner的ID， item id：商品的ID
    // 分类Brand的点击
    public static final String discount_category_sale =  "discount_category_sale";      //分类Brand  placeholder:   sub id：子ID, 跳转到APP内容编号
    // 主题Banner的点击
    public static final String discount_banner  =  "discount_banner";                    //活动专场中的banner  跳转到APP内容编号
    // 活动Banner的点击
    public static final String discount_event  =  "discount_event";                    //活动专场PALCEHOLDER: 跳转到APP编号的内容
    // 品牌Banner的点击
    public static final String discount_brand  =  "discount_brand";                    //品牌Banner    PALCEHOLDER: 跳转到APP内容编号
    // 商品的点击
    public static final String discount_product=  "discount_product";                  //商品点击    placeholder:  product_id：商品ID
    // 领券中心banner的点击
    public static final String member_activity_banner =  "member_activity_banner";     //领券中心Banner的点击
    // 商品item的点击
    public static final String hot_products_item  =  "hot_products_item";              //商品item的点击
    /**
     * hot_products_item and new_products_item share a description but report as two distinct ids.
     */
    public static final String new_products_item  =  "new_products_item";              //商品item的点击
    // 商品点击跳转Banner的外链
    public static final String hot_products_banner  =  "hot_products_banner";           //商品点击跳转Banner的外链
    public static final String new_products_banner  =  "new_products_banner";

    // 订单页面详情
    public static final String order_paid_product  =  "order_paid_product";             //订单页面详情的退换货申请的点击
    public static final String order_prepayment_product  =  "order_prepayment_product";   //订单页面详情的取消按钮
    public static final String order_prepayment_chat  =     "order_prepayment_chat";
    /**
     * This shares its description with order_prepayment_product but reports under a different id.
     */
    public static final String order_canceled_product  =  "order_canceled_product";        //订单页面详情的取消按钮

    // 晒单列表
    public static final String buyershow_list_preview        = "buyershow_list_preview";        //晒单列表预览
    public static final String buyershow_list_liking        = "buyershow_list_liking";         //点赞
    public static final String buyershow_list_commit        = "buyershow_list_commit";         //评论
    public static final String buyershow_list_headimage     = "buyershow_list_headimage";      //头像
    public static final String buyershow_list_product       = "buyershow_list_product";        //晒单列表晒单商品点击
    public static final String buyershow_details_share      = "buyershow_details_share";       //晒单详情分享


    public static final String order_list_lick_cs = "order_list_lick_cs"; // 订单列表->客服查询
    public static final String order_list_click_tracking = "order_list_click_tracking"; // 订单列表->跟踪物流

    public static final String merchandise_bottom = "merchandise_bottom"; // 商品底部按钮
    public static final String homepage_bottom = "homepage_bottom"; // 首页底部按钮
    public static final String store_bottom = "store_bottom"; // 店铺底部按钮
    public static final String me_bottom = "me_bottom"; // 我的底部按钮

    /**
     * The reported id is "recommend_productsdetails", with no underscore between the last two
     * words, unlike the field name.
     */
    public static final String recommend_products_details = "recommend_productsdetails";
    /**
     * The sign-in page ids use the sign_page_ prefix, which mypage_signin does not, so the two are
     * counted separately.
     */
    public static final String sign_page_product = "sign_page_product";// 会员签到有礼点击商品
    public static final String sign_page_banner = "sign_page_banner";//会员签到有礼点击banner
    public static final String sign_page_sign_btn = "sign_page_sign_btn";//会员签到有礼点击签到按钮
    public static final String sign_page_sign_rule = "sign_page_sign_rule";//会员签到有礼点击规则

    public static final String catagery_bottom = "catagery_bottom";// 分类底部按钮


    /**
     * The channel ids mirror the home ids (channel_cell_content beside home_cell_content,
     * channel_promotions_item beside home_promotions_item). A tap is recorded under the channel or
     * the home id depending on which constant the caller passes.
     */
    public static final String channel_cell_title_more       = "channel_cell_title_more";//频道 标题更多    PALCEHOLDER: 跳转到APP内容编号， 中间句式： 频道标识
    public static final String channel_cell_content          = "channel_cell_content"; //频道 内容           PALCEHOLDER: 跳转到APP内容编号， 中间句式： 楼层标识
    public static final String channel_hot_categories_item   = "channel_hot_categories_item"; //频道内热卖分类内容      PALCEHOLDER: classId 商品的分类编号
    public static final String channel_new_brands_banner     =  "channel_new_brands_banner"; // 频道品牌Banner
    public static final String channel_new_brands_item       =  "channel_new_brands_item";           // 频道品牌Item: placehoder: brandID: xxx
    public static final String channel_promotions_item       = "channel_promotions_item";   // 频道 促销活动 placehodler: pid:xxx
    public static final String channel_promotions_banner     = "channel_promotions_banner"; // 频道促销活动Banner placehodler banneId:xxx

    /**
     * push_success and push_message_touched are separate ids.
     */
    public static final String push_success                     = "push_success"; // 推送服务统计

    public static final String setttings = "setttings";//设置

    /**
     * register_ has ids for both outcomes, while login_ has only login_success here, so a failed
     * login has no id of its own in this class.
     */
    public static final String register_success = "register_success";//注册成功
    public static final String register_failure = "register_failure";//注册失败
    public static final String login_success = "login_success";//登录成功
    public static final String pay_success = "pay_success";//支付成功
    public static final String pay_failure = "pay_failure";//支付失败
    public static final String launchpage_choose_channel = "launchpage_choose_channel";//启动页面》选择频道


    /**
     * product_detail_shopping_cart is separate from mypage_shopping_cart, so reaching the cart
     * from those two pages is counted under different ids.
     */
    public static final String product_detail_shopping_cart = "product_detail_shopping_cart"; // 商品详情页点击购物车

    /**
     * Top-banner ids exist per area: home_top_banners, home_new_top_banners, brand_top_banners,
     * channel_top_banners and discovery_top_banners.
     */
    public static final String channel_top_banners = "channel_top_banners";//频道 顶部banner
    public static final String channel_recommend_products = "channel_recommend_products";//频道 推荐商品

    public static final String discovery_top_banners = "discovery_top_banners";//发现 top_banner



    ///////////////////////////////////////////////////////////////////////////
    //   上报方法
    ///////////////////////////////////////////////////////////////////////////

    public static void onBaiduEvent(Context context, String eventId) {
        // Reports with the id doubled as the label and never stores locally, because it routes to
        // the String-label overload rather than the boolean one.
        onBaiduEvent(context, eventId, eventId);
    }

    /**
     * Keeps the id as the label and hands the local-storage choice to the four-argument overload.
     */
    public static void onBaiduEvent(Context context, String eventId, boolean isNeedSendToSelf) {
        onBaiduEvent(context, eventId, eventId, isNeedSendToSelf);
    }


    /**
     * Reports to analytics only. The label passes through unchanged, so callers use it for the
     * placeholder values named beside the constants.
     */
    public static void onBaiduEvent(Context context, String eventId, String label) {
        // A null context drops the event silently: nothing is reported and no exception reaches
        // the caller.
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * This is the only path that can store an event locally; the same id and label go to both
     * places.
     */
    public static void onBaiduEvent(Context context, String eventId, String label, boolean isNeedSendToSelf) {

        // The check runs before both steps, so a null context also skips the local save, even
        // though that save uses the application context.
        if (context == null) {
            return;
        }

        // The event is reported to analytics first; the local copy below is made only after this
        // call returns.
        MobclickAgent.onEvent(context, eventId, label);

        if(isNeedSendToSelf) {
            // The local copy is saved with WccApplication.getContext(), not the caller's context.
            // The caller's context only feeds the analytics call and the null check.
            EventManager.getInstance().saveEvent(WccApplication.getContext(), eventId, label);
        }
    }

}
