/*
 * Holds the app's static configuration: fixed width and height pairs for image slots, storage
 * helpers for the last chosen store category and for a private "language" preferences file, and a
 * resolver that turns relative image paths into full URLs. The only mutable state is the static
 * ws_server_url, which setWs_server_url fills and getWccImageUrl reads; while it is null or empty,
 * image paths are joined to Api.getConfigEndPoint() instead. The nested Configuration classes hold
 * key strings for remote settings, and Language holds keys for getWccString. getWccString returns
 * the key itself when no value is stored, so each Language value also serves as the fallback
 * display text.
 */
package com.sh.wcc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;

/**
 * Every member is static, so values and stored preferences are reached through the class name and
 * shared across the whole process.
 */
public class WccConfigDispatcher {

    /**
     * Sizes come in width and height pairs that fix an aspect ratio rather than pixel sizes; this
     * pair is 360:124.8, so a slot 1080 wide keeps a height of 1080 * 124.8 / 360 = 374.4.
     */
    public static final float HOME_MIDDEL_BANNER_WIDTH = 360;

    /**
     * The cast is required because 124.8 is a double literal and Java will not narrow a double
     * constant to float without it.
     */
    public static final float HOME_MIDDEL_BANNER_HEIGHT = (float) 124.8;

    /**
     * This pair is taller than wide, 122:180, so the height is about 1.48 times the width.
     */
    public static final float ENTER_NAVIGATION_LEFT_WIDTH = 122;

    public static final float ENTER_NAVIGATION_LEFT_HEIGHT = 180;

    /**
     * No matching width is declared in this class, so a caller must supply its own base width for
     * this height.
     */
    public static final float HOME_LIMITED_BANNER_HEIGHT = 149;

    public static final float LIST_BANNER_WIDTH = 360;

    /**
     * 172.8 / 360 = 0.48, so a slot 720 wide is 345.6 high.
     */
    public static final float LIST_BANNER_HEIGHT = (float) 172.8;


    /**
     * 首页banner的宽高尺寸
     */
    public static final float HOME_BANNER_WIDTH = 360;
    /**
     * 220.8 / 360 is about 0.613, so a 1080 wide banner is 662.4 high.
     */
    public static final float HOME_BANNER_HEIGHT = (float) 220.8;

    /**
     * 首页新品ICON的尺寸
     */
    public static final float HOME_NEW_BRAND_IMG_WIDTH = 349;
    /**
     * Uses 349 as its base width rather than the 360 used by most other pairs, so ratios must be
     * taken within the pair.
     */
    public static final float HOME_NEW_BRAND_IMG_HEIGHT = 209;

    /**
     * 首页个性化推荐的尺寸
     */
    public static final float HOME_PERSONAL_RECOMMENDATION_WIDTH = (float) (235.2);
    /**
     * The parentheses change nothing; the cast alone turns the double literal into a float. The
     * ratio 111.4 / 235.2 is about 0.474.
     */
    public static final float HOME_PERSONAL_RECOMMENDATION_HEIGHT = (float) (111.4);
    /**
     * 发现页图片的尺寸
     */
    public static final float DISCORVERY_IMAGE_WIDTH = 360;
    /**
     * Equal sides, so the image is square at any width.
     */
    public static final float DISCORVERY_IMAGE_HEIGHT = 360;
    /**
     * 分类页最热精选的左侧图片尺寸
     */
    public static final float CATEGORY_BEST_LEFT_IMG_WIDTH = 200;
    /**
     * Taller than wide: 257.3 / 200 is about 1.29, so a 400 wide image is 514.6 high.
     */
    public static final float CATEGORY_BEST_LEFT_IMG_HEIGHT = (float) (257.3);
    /**
     * 热门分类以及banner滚屏显示图的大小
     */
    public static final float CATEGORY_BANNER_WIDTH = 360;
    /**
     * 144 / 360 = 0.4, so a 1080 wide banner is 432 high.
     */
    public static final float CATEGORY_BANNER_HEIGHT = 144;
    /**
     * 新品会员的尺寸
     */
    public static final float HOME_NEW_MEMBER_WIDTH = 349;
    public static final float HOME_NEW_MEMBER_HEIGHT = 64;
    /**
     * The top image of the same block uses a 375 base while the block itself uses 349; 51 / 375 =
     * 0.136.
     */
    public static final float HOME_NEW_MEMBER_TOP_IMG_WIDTH = 375;
    public static final float HOME_NEW_MEMBER_TOP_IMG_HEIGHT = 51;
    /**
     * 首页推荐位banner的宽高尺寸
     */
    public static final float HOME_TOP_BANNER_WIDTH = 375;
    /**
     * Taller than wide: 421 / 375 is about 1.12.
     */
    public static final float HOME_TOP_BANNER_HEIGHT = 421;
    /**
     * 首页推荐位中等banner的宽高尺寸
     */
    public static final float HOME_RECOMEND_BANNER_WIDTH = 360;
    /**
     * 91.33 / 360 is about 0.254, so a 1080 wide banner is about 274 high.
     */
    public static final float HOME_RECOMEND_BANNER_HEIGHT = (float) 91.33;
    /**
     * 首页分享转介绍 会员信息栏尺寸
     */
    public static final float SHARE_BANNER_MEMBER_WIDTH = 351;
    public static final float SHARE_BANNER_MEMBER_HEIGHT = 60;
    /**
     * Has no width of its own; it is declared next to the member bar whose width is 351.
     */
    public static final float SHARE_BANNER_RECOMMENDS_HEIGHT = 168;
    /**
     * 如何搭配页的尺寸
     */
    public static final float HOW_TO_WEAR_IMAGE_WIDTH = 360;
    /**
     * Declared between the width and the height of the HOW_TO_WEAR pair; 302 / 360 is about 0.84.
     */
    public static final float HOME_BIG_BANNER_WIDTH = 360;
    public static final float HOME_BIG_BANNER_HEIGHT = 302;
    /**
     * Pairs with HOW_TO_WEAR_IMAGE_WIDTH above, giving 240 / 360, so the image is two thirds as
     * high as it is wide.
     */
    public static final float HOW_TO_WEAR_IMAGE_HEIGHT = 240;
    /**
     * Star Topic和Star Style里面的顶部图片
     */
    public static final float STARTOPIC_HEADER_ITEM_HEIGHT = 48;
    /**
     * Star Style和Star Topic里面的一级目录的高度
     */
    public static final float STARSTYLE_HEADER__HEIGHT = 36;
    /**
     * Process-wide image server base, null until setWs_server_url runs; getWccImageUrl checks it
     * on every call, so a later change affects only URLs built after it.
     */
    private static String ws_server_url;

    /**
     * Writes the same key that getCurrentStoreCategory reads; this int is stored apart from the
     * category string, and nothing here keeps the two in step.
     */
    public static void saveCurrentCategory(Context context, int category) {
        StorageManager.putInt(context, "last_select_category_v1", category);
    }

    /**
     * Returns the literal default "女士" until saveCategoryString has stored a value under this key.
     */
    public static String getCategoryString(Context context) {
        return StorageManager.getString(context, "last_select_category_string_v1", "女士");
    }

    public static void saveCategoryString(Context context, String categorys) {
        StorageManager.putString(context, "last_select_category_string_v1", categorys);
    }

    /**
     * Returns 3 until saveCurrentCategory has written the key, so a fresh install always starts
     * with 3.
     */
    public static int getCurrentStoreCategory(Context context) {
        return StorageManager.getInt(context, "last_select_category_v1", 3);
    }

    /**
     * Removes every entry in the "language" file, not just one key; afterwards getWccString
     * returns each key unchanged. commit writes synchronously on the calling thread and its
     * boolean result is ignored.
     */
    public static void clearWccLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * commit finishes before returning, so a getWccString call right after this one sees the new
     * value.
     */
    public static void saveWccString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * The default passed to getString is the key itself, so a missing entry for Language.Close
     * returns "Close" rather than null.
     */
    public static String getWccString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, key);
    }

    /**
     * 让图片地址变得完整，如果已经是完整地址就直接使用该地址，否则拼接图片地址
     *
     * @param image 图片url
     * @return 完整的图片地址
     */
    public static String getWccImageUrl(String image) {
        // TextUtils.isEmpty is true for both null and "", and either yields "", so callers never
        // get null from this method.
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (image.startsWith("https") || image.startsWith("http")) {
            return image;
        }
        // Reached when the server base is null or "", for example before setWs_server_url has run;
        // the path is then joined to the configured API endpoint.
        if (TextUtils.isEmpty(getWsServerUrl())) {
            return Api.getConfigEndPoint() + image;
        }
        // Plain concatenation with no separator added, so base "B/" and path "p.jpg" give
        // "B/p.jpg", but base "B" gives "Bp.jpg"; the slash must come from one side.
        return getWsServerUrl() + image;
    }

    /**
     * Setting null or "" sends later getWccImageUrl calls back to the endpoint fallback; URLs
     * built earlier are not rebuilt.
     */
    public static void setWs_server_url(String ws_server_url) {
        WccConfigDispatcher.ws_server_url = ws_server_url;
    }

    /**
     * Returns null until setWs_server_url has been called.
     */
    public static String getWsServerUrl() {
        return ws_server_url;
    }

    /**
     * 全局的配置
     */
    public static class Configuration {
        /**
         * The nested Configuration classes hold only string constants, grouped by the kind of
         * setting each key names: buttons, links, properties, images, groups and whole config
         * documents.
         */
        public static class Button {
            public final static String crazy_cart_entrance_button = "crazy_cart_entrance_button";
        }

        /**
         * Keys for configurable link and share entries; each constant's value equals its name.
         */
        public static class Link {
            public final static String app_show_member_link = "app_show_member_link";
            public final static String app_show_member_button = "app_show_member_button";

            public final static String app_show_coupon_link = "app_show_coupon_link";

            public final static String share_link_product_list = "share_link_product_list";

            public final static String share_link_event = "share_link_event";

            public final static String share_link_cart = "share_link_cart";

            public final static String share_link_lottery = "share_link_lottery";

            public final static String share_link_home = "share_link_home";

            public final static String share_link_payment_success = "share_link_payment_success";

            /**
             * Key names keep their mixed case such as "CPS", and string keys like these match only
             * with exactly that case.
             */
            public final static String app_products_share_CPS_spec = "app_products_share_CPS_spec";

            public final static String app_eventpage_share_CPS_spec = "app_eventpage_share_CPS_spec";

            public final static String app_panelpage_share_banner = "app_panelpage_share_banner";

            public final static String share_new_member_link = "share_new_member_link";

            /**
             * 售后提示信息
             */
            public final static String app_system_config_after_sales_ask_refund_message = "app_system_config_after_sales_ask_refund_message";

            public final static String share_link_apprallycall_list = "share_link_apprallycall_list";

            public final static String share_dialog_invite_banner = "share_dialog_invite_banner";

        }

        /**
         * 整体页面的配置信息
         */
        public static class Property {
            /**
             * 气泡中的logo
             */
            public final static String app_show_event_icon = "app_show_event_icon-v14";
            /**
             * Unlike app_show_event_icon above, whose value carries an extra "-v14" suffix, this
             * value is identical to the constant name.
             */
            public final static String app_show_share_weibo_event = "app_show_share_weibo_event";
            public final static String home_promotion_visible_function = "home_promotion_visible_function";

            /**
             * 地域选择是否显示
             */
            public final static String app_show_delivery_area = "app_cart_show_delivery_area";

            /**
             * Value matches the name exactly; a key whose value differs from its name must be
             * changed in the value, not the name, to reach a different setting.
             */
            public final static String app_common_menu = "app_common_menu";

            /**
             * 额外配额
             */
            public final static String app_center_show_allowance = "app_center_show_allowance";

            /**
             * 是否升级
             */
            public final static String app_system_update = "app_system_update";

            /**
             * 会员是否立即申请功能
             */
            public final static String app_signup_invitation_function = "app_signup_invitation_function";

            /**
             * 会员申请语音验证功能
             */
            public final static String app_signup_voice_verification_function = "app_signup_voice_verification_function";

            /**
             * 购物车单次限购
             */
            public final static String cart_config_buy_limit_ = "cart_config_buy_limit_";

            /**
             * 购物车当天限购
             */
            public final static String cart_config_buy_amount_limit_ = "cart_config_buy_amount_limit_";

            /**
             * Key for a default tab index setting; the constant only names the setting and holds
             * no index itself.
             */
            public final static String app_default_tab_index = "app_default_tab_index";

            /**
             * 首页同星风格功能总开关
             */
            public final static String home_same_star_function_switch = "home_same_star_function_switch";

            /**
             * 活动页是否使用CPS
             */
            public final static String app_eventpage_CPS = "app_eventpage_CPS";

            /**
             * Key string only; nothing in this class reads or interprets the setting it names.
             */
            public final static String app_ad_union_activation_function = "app_ad_union_activation_function";

            /**
             * 图片地址，与Group组合返回具体的图片
             */
            public final static String app_system_config_image_server_1 = "app_system_config_image_server_1";
        }

        /**
         * 整体页面的图片配置信息
         */
        public static class Image {
            /**
             * Keys for image settings; splash_skip_second is kept here although its name refers to
             * seconds rather than an image.
             */
            public final static String android_splash_screen = "android_splash_screen";
            public final static String user_signature_process = "user_signature_process";
            public final static String acount_point_rule = "acount_point_rule";
            public final static String sign_up_success_image = "sign_up_success_image";
            public final static String recommend_rule_image = "recommend_rule_image";
            public final static String groupon_rule_image = "groupon_rule_image";
            public final static String home_logo_image = "home_logo_image";
            public final static String acount_point_banner = "acount_point_banner";
            public final static String tabbar_background = "tabbar_background";
            public final static String splash_skip_second = "splash_skip_second";
            /**
             * The value ends in "_" while the constant name does not, so like country_flag_ below
             * it reads as a prefix that takes a suffix.
             */
            public final static String member_type_thumbnail = "member_type_thumbnail_";
            public final static String app_rally_call_edit_show_btn = "app_rally_call_edit_show_btn";
            public final static String app_rally_call_publish_show_btn = "app_rally_call_publish_show_btn";
            public final static String product_share_poster_ad = "product_share_poster_ad";
        }

        /**
         * 组合类
         */
        public static class Group {
            public final static String member_activity_thumbnail_list = "member_activity_thumbnail_list";

            /**
             * Ends in "_", so it reads as a prefix that needs a suffix to name a full key.
             */
            public final static String app_splash_screen_channel_selected = "app_splash_screen_channel_selected_";

            /**
             * Property.app_system_config_image_server_1 is documented as combining with a Group;
             * its value is this key followed by "_1".
             */
            public final static String app_system_config_image_server = "app_system_config_image_server";

            public final static String app_customser_server_center_config = "app_customser_server_center_config";

            public final static String app_customser_server_order_config = "app_customser_server_order_config";

            public final static String app_function_switch = "app_function_switch";

            public final static String app_my_center_notice = "app_my_center_notice";

            public final static String app_system_config_after_sales = "app_system_config_after_sales";

            /**
             * Group of buy limits; the Property keys cart_config_buy_limit_ and
             * cart_config_buy_amount_limit_ hold the single-order and daily limits and also end in
             * "_".
             */
            public final static String cart_config_buy_limits = "cart_config_buy_limits";
            public final static String cart_config_shipping_origins = "cart_config_shipping_origins";

            /**
             * Group key; the string must match the remote key exactly, including case.
             */
            public final static String app_channel_select = "app_channel_select";
            public final static String review_banner_group = "review_banner_group";

            /**
             * Group key for share settings, separate from the share keys held in Link.
             */
            public final static String share_configuration_group = "share_configuration_group";
            /**
             * 国家列表
             */
            public final static String country_list = "country_list";
            /**
             * 国家标示，后面需要添加国家名称
             */
            public final static String country_flag_ = "country_flag_";
            /**
             * 首页前4个广告
             */
            public final static String home_four_ads = "home_four_ads-discount_";

            /**
             * Ends in "-", and the following key ends in "-discount_", so both read as prefixes
             * that need a suffix to name a full group.
             */
            public final static String recommend_top_banner = "recommend_top_banner-";
            public final static String recommend_product_group = "recommend_product_group-discount_";
            /**
             * 首页热门分类
             */
            public final static String home_men_hot_categories = "home_men_hot_categories";
            /**
             * 首页热门活动
             */
            public final static String home_event_categories = "home_event_categories";
            /**
             * 首页图标链接
             */
            public final static String home_shortcuts_links = "home_shortcuts_links_v5-";
            /**
             * Three similar prefixes differ only by version tag: "_v5-" above, plain "-" here and
             * "_v6-" below, so each constant names a different group.
             */
            public final static String home_shortcut_links = "home_shortcut_links-";
            public final static String home_shortcut_background_color = "home_shortcut_background_color_v6-";
            /**
             * 首页Tag链接
             */
            public final static String home_navigation = "home_navigation_v3-";
            /**
             * 首页顶部4个banner
             */
            public final static String home_top_banners = "home_top_banners-discount_";
            /**
             * 搜索结果广告位
             */
            public final static String search_result_ads_group = "seach_result_ads_group";
            /**
             * 热搜词宫组合
             */
            public final static String platform_hot_keys_config = "platform_hot_keys_config";

            /**
             * 推荐的搜索分类
             */
            public final static String recommend_menu_list = "recommend_menu_list";
            /**
             * 支付成功的组
             */
            public final static String pay_success_banner_group = "pay_success_banner_group";
            /**
             * The value is plural ("recommend_banners") while the constant name is singular.
             */
            public final static String recommend_banner = "recommend_banners";
            public final static String cart_banner_group = "cart_banner_group";
            /**
             * Plain group key whose value matches its name.
             */
            public final static String tabbar_items = "tabbar_items";

            /**
             * Holds the same string as Conifg.extra_splash_screen, so both constants name the same
             * key.
             */
            public final static String extra_splash_screen = "extra_splash_screen";

            /**
             * Group keys for menu and banner lists; each value matches its constant name.
             */
            public final static String sign_top_banner_list = "sign_top_banner_list";

            /**
             * Same naming rule as the keys around it: value equals name.
             */
            public final static String menu_star_activities = "menu_star_activities";

            public final static String menu_bloggers = "menu_bloggers";

            /**
             * Key naming the buyer show menu group, the page titled by
             * Language.ShowBuyer_Page_Title.
             */
            public final static String menu_buyershow = "menu_buyershow";
            /**
             * 新品上市的banner
             */
            public final static String newproducts_top_banners = "newproducts_top_banners";
            /**
             * 好友分享转介绍活动链接/H5
             */
            public final static String share_panel = "share_panel";

            /**
             * 我的个人中心的个人表现配置组合
             */
            public final static String personal_center_points_box = "personal_center_points_box";
            /**
             * Group counterpart of the Image key user_signature_process, with "_group" appended.
             */
            public final static String user_signature_process_group = "user_signature_process_group";
            /**
             * 我的个人中心的优惠券
             */
            public final static String personal_center_coupon_card = "personal_center_coupon_card";

            /**
             * 我的个人中心的任务盒子
             */
            public final static String personal_center_task_box = "personal_center_task_box";

            /**
             * 我的个人中心广告banner
             */
            public final static String personal_center_banners = "personal_center_banners";

            /**
             * Group key for HTML code used by events; Conifg.event_html names a separate config
             * document.
             */
            public final static String event_html_code_group = "event_html_code_group";


            /**
             * Group key for brand filters; value equals name.
             */
            public final static String brand_filters = "brand_filters";

            /**
             * Uses static final in that order, which is the same as final static above.
             */
            public static final String menu_item_list = "menu_item_list";

            public static final String menu_new_shortcut_list = "menu_new_shortcut_list";

            /**
             * Group key for domain interception settings; value equals name.
             */
            public static final String domain_interception = "domain_interception";

            /**
             * Group key for the crazy cart feature; Button.crazy_cart_entrance_button names its
             * entry button.
             */
            public static final String crazy_cart = "crazy_cart";

            /**
             * Group key for home page dialogs; value equals name.
             */
            public static final String home_page_dialog_group = "home_page_dialog_group";

            /**
             * Group key for static home images; value equals name.
             */
            public static final String home_static_images = "home_static_images";

            /**
             * Group key for beauty category settings; value equals name.
             */
            public static final String beauty_category_config = "beauty_category_config";

            /**
             * The two search category keys share the prefix "search_categorys_config-" and differ
             * only in the trailing number, 3 here and 4 below.
             */
            public static final String search_women_categorys_config = "search_categorys_config-3";

            public static final String search_men_categorys_config = "search_categorys_config-4";
        }

        /**
         * Keys for whole configuration documents rather than single entries or groups.
         */
        public static class Conifg {

            /**
             * Same string as Group.extra_splash_screen.
             */
            public final static String extra_splash_screen = "extra_splash_screen";

            /**
             * Key for the system configuration document.
             */
            public final static String app_system_config = "app_system_config";

            /**
             * Two recommendation config keys with different names and values.
             */
            public final static String recommend_configuration = "recommend_configuration";
            public final static String wconcept_recommend_config = "wconcept_recommend_config";

            /**
             * The two channel configuration keys differ only in their suffix, "_cn" and "_kr".
             */
            public final static String channel_configuration_cn = "channel_configuration_cn";
            public final static String channel_configuration_kr = "channel_configuration_kr";

            /**
             * Keys for home and account configuration documents.
             */
            public final static String home_configuration = "home_configuration";
            public final static String account_configuration = "account_configuration";
            /**
             * 分类新品活动配置
             */
            public final static String menu_configuration = "menu_configuration";
            /**
             * 新的活动详情页
             */
            public final static String event_html = "event_html";
            /**
             * 折扣头部筛选配置
             */
            public final static String discount_head_config = "discount_head_config_";
        }
    }

    /**
     * 多语言语言包的键
     */
    public static class Language {

        /**
         * Each value is a key passed to getWccString; when no translation is stored, the key
         * string is shown as it is, so these English phrases double as default text.
         */
        public final static String CPS_Points_Tips = "CPS points tips";

        public final static String Payment_method_tips = "Payment method tips";

        public final static String Close = "Close";

        public final static String Designers = "Designers";

        public final static String Activities = "Activities";

        /**
         * The value "Similar Recommendation" differs from the constant name, and lookups use the
         * value.
         */
        public final static String Similar_Recommends = "Similar Recommendation";

        public final static String Hot_Sales = "Hot Sales";

        public final static String Home = "Home";

        public final static String Cart = "Cart";

        public final static String Discounts = "Discounts";

        public final static String Categories = "Categories";

        public final static String ID_picture_tips = "ID picture tips";

        public final static String ID_number_tips = "ID number tips";
        public final static String Activity_Duration = "Activity Duration";

        public final static String Hot_Product = "Hot Product";

        public final static String Hot_Products = "Hot Products";

        public final static String Hot_Star_Topics = "Hot Star Topics";

        public final static String Hot_Categories = "Hot Categories";

        public final static String Blogger_Recommendation = "Blogger Recommendation";

        public final static String Blogger_Hots = "Blogger Hots";

        public final static String Blogger_Search = "Blogger Search";

        public final static String Topics_Page_Title = "Topics Page Title";

        public final static String Activities_Page_Title = "Activities Page Title";

        /**
         * The value "Buyer Show" does not follow the constant name's "Page_Title" form.
         */
        public final static String ShowBuyer_Page_Title = "Buyer Show";

        public final static String HOW_TO_WEAR_PAGE_TITLE = "How To Wear Page Title";

        public final static String HOW_TO_WEAR_HOME_TITLE = "How To Wear Home Title";

        public final static String Cart_header_tips = "Cart header tips";

        public static final String Good_Products = "Good Products";

        public static final String Recommend_Web_Celebrity = "Recommend Web Celebrity";

        public final static String Payer_information_description = "Payer information description";

        public final static String Checkout_invalid_product_tips = "Checkout invalid product tips";

        public final static String Checkout_no_available_product_tips = "Checkout no available product tips";

        public final static String Payer_information = "Payer information";

        /**
         * Lookups match case exactly, so "Get coupon success" differs from a key written with a
         * capital "C".
         */
        public final static String Get_Coupon_Success = "Get coupon success";

        public final static String Cancel = "Cancel";

        public final static String Service_Time = "Service Time";//服务时间
        /**
         * 偶像风格
         */
        public static final String Star_Style = "Star Style";
        /**
         * Values keep their own case and spelling, so K_STYLE looks up "k-style" in lowercase with
         * a hyphen.
         */
        public final static String Star_Topic = "Star Topic";
        public final static String K_STYLE = "k-style";
        public final static String Purchase_limit_1_pcs_tips = "Purchase limit 1 pcs tips";

        /**
         * The key is itself a format string with one %d; String.format(value, 500) gives "The
         * total amount of this product limitation is 500 rmb", so a stored translation should keep
         * exactly one %d to receive the number.
         */
        public final static String Purchase_out_of_limit_amount_tips = "The total amount of this product limitation is %d rmb";

        /**
         * Keys for home section titles; a missing translation shows the English key text.
         */
        public static final String Hot_Brands = "Hot Brands";

        public static final String New_Star_Topics = "New Star Topics";

        public static final String New_Products = "New Products";

        public static final String New_Brands = "New Brands";
        /**
         * Key for a section title; How_To_Wear_Page_Title_For_Creative_Life below is a separate
         * key.
         */
        public static final String Creative_Life = "Creative Life";

        public static final String How_To_Wear_Page_Title_For_Creative_Life = "How To Wear Page Title For Creative Life";

        /**
         * Lookup key whose English value is shown when no translation is stored.
         */
        public static final String Guess_you_may_like = "Guess you may like";

        /**
         * Key for the cart maximum tips text; like every key here it is shown unchanged when the
         * "language" file holds no entry for it.
         */
        public final static String Cart_max_limit_tips = "Cart max limit tips";

    }
}
