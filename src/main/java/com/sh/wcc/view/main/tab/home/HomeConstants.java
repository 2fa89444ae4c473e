/*
 * Holds string keys for sections of the home screen; keys for a country section and a discount
 * section sit below the block comments further down. Callers match on the values, and several
 * constant names differ from their values, so when tracing a key, search by its value.
 */
package com.sh.wcc.view.main.tab.home;

public class HomeConstants {

	/**
	 * Suffixes such as "_v6" and "-3" are part of the key and must match exactly.
	 */
	public static final String home_shortcuts_links = "home_shortcuts_links_v6";
	public static final String home_top_banners = "home_top_banners";
	/**
	 * This value differs from country_top_banner, which has no "-3" suffix, so the two are
	 * distinct keys.
	 */
	public static final String home_top_banners_big = "home_top_banners_big-3";
	public static final String home_b_banners = "home_b_banners_v1";
	public static final String home_recommend_label = "home_recommend_label";
	public static final String home_sign = "home_sign";
	public static final String home_sign_VIP = "home_sign_VIP";
	public static final String home_personal_recommendation = "home_personal_recommendation";

	/**
	 * home_hot_brand and home_hot_brands hold different values.
	 */
	public static final String home_hot_brand = "home_hot_brand_v1-3";
	/**
	 * The value uses the singular "home_new_brand", unlike the constant's name.
	 */
	public static final String home_new_brands = "home_new_brand-3";
	public static final String home_star_styles = "home_star_styles_v1";
	public static final String home_blog_styles = "home_blog_styles_v1";

	public static final String home_three_ads = "home_three_ads";
	public static final String home_hot_categories = "home_hot_categories";
	public static final String home_hot_brands = "home_hot_brands";
	public static final String home_hot_sales = "home_hot_sales";
	public static final String home_bloggers = "home_bloggers";

	public static final String home_hot_recommends = "home_hot_recommends";
	/**
	 * The value names recommended products, not three ads.
	 */
	public static final String home_three_ads_for_product = "home_recommend_products-3";
	public static final String home_good_recommends = "home_good_recommends";

	public static final String home_five_ads = "home_five_ads";
	public static final String home_six_ads = "home_six_ads";
	public static final String home_new_discovery = "home_new_discovery";
	public static final String home_hot_bloggers = "home_hot_bloggers";
	public static final String home_desinger = "home_desinger";

	public static final String home_lookplus = "home_lookplus";

	public static final String home_common_member_group = "home_common_member_group";
	public static final String home_new_member_group = "home_new_member_group";

	public static final String home_count_down_group = "home_count_down_group";
	public static final String home_new_product_group = "home_new_product_group";

	public static final String home_star_topic = "home_star_topic";

	/**
	 * The value is "home_web_group", which does not follow the constant's name.
	 */
	public static final String home_post_page = "home_web_group";



	/** ************************** 国家馆 ************************* */
	public static final String country_auto_scroll_template = "home_auto_scroll_template"; // 制造滚动信息
	/**
	 * The cn key and the plain template key above it are separate values.
	 */
	public static final String country_auto_scroll_template_cn = "home_auto_scroll_template-cn-2"; // 制造滚动信息 cn
	public static final String scroll_messages = "scroll_messages";
	public static final String country_top_banner = "home_top_banners_big";

	public static final String country_recommend_category = "home_recommend_categorys";

	public static final String country_hot_sales_list = "home_hot_sales_list";

	public static final String country_brands_new_template = "home_brands_new_template";
	public static final String country_brands_new_template_cn = "home_brands_new_template-cn-2";
	/**
	 * Region variants of the same template key, each with its own suffix.
	 */
	public static final String country_brands_new_template_kr = "home_brands_new_template-kr-2";


	public static final String country_recommend_products = "home_md_select_products";


	/****************优惠中心**************************/
	public static final String discount_recommend_promotions = "recommend_product_group";
	/**
	 * The value "discount_list_banner" does not follow the constant's name.
	 */
	public static final String discount_middle_banners = "discount_list_banner";
	public static final String discount_today_special_sale = "today_special_sale"; // 今日特价
	public static final String discount_all_sort = "discount_all_sort"; // 折扣专区
}
