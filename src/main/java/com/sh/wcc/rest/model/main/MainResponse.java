/*
 * Gathers the home-screen sections into one object: an activity, hot topics, banners, tag groups,
 * categories, brands, mixed topics, article blocks and several product lists. The nested classes
 * HomeTag, Tag, Category, HomeTopic, NewBrands and HomeTopicObject describe the sub-structures
 * these lists hold. Each reference field stays null until it is assigned, and loadTime is the only
 * field with an initializer.
 */
package com.sh.wcc.rest.model.main;

import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.event.EventData;
import com.sh.wcc.rest.model.event.HotTopicData;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.wordpress.PostItem;
import com.sh.wcc.rest.model.wordpress.WordpressItem;

import java.util.List;

public class MainResponse {

    public EventData wcc_new_activity;

    public HotTopicData hot_topic;

    public List<BannerItem> top_banners;

    public List<HomeTag> tags;

    public List<Category> hot_categorys;

    public List<BrandItem> homepage_brands;

    public List<HomeTopic> mix_topics;

    // 新品首发
    public MiddelBanner wcc_new_arrivals;

    public PostItem designers;

    public List<ProductItem> home_news;

    public WordpressItem same_star;

    public WordpressItem k_styles;

    public MiddelBanner wcc_best_sellers;

    public List<ProductItem> home_bestsellers;

    public WordpressItem web_celebrity;

    public List<ProductItem> product_preferred;

    public WordpressItem how_to_wear;

    public List<NewBrands> wcc_new_brands;


    /**
     * Starts at 0 and is never updated in this class, so a caller must assign it before reading it
     * as a load time.
     */
    public long loadTime = 0;

    /**
     * The nested classes are non-static inner classes, so each instance is tied to an enclosing
     * MainResponse, and creating one directly needs an outer instance.
     */
    public class HomeTag
    {
        public String tag_group_title;
        public List<Tag> items;

    }

    public class Tag
    {
        public String name;
        public String link;
    }

    public class Category
    {
        public int category_id;
        public String name;
        public int level;
        public int parent_id;
        public String index_image_url;
    }

    /**
     * A topic banner with its image, name and link, plus the HomeTopicObject entries listed in
     * objects.
     */
    public class HomeTopic
    {
        public String topic_id;
        public String banner_image_url;
        public String banner_name;
        public String banner_link_url;
        public List<HomeTopicObject> objects;
    }

    /**
     * A brand entry with its image, name and id, plus its own ProductItem list in items.
     */
    public class NewBrands
    {
            public String brand_image_url;
            public String name;
            public String brand_id;
        public List<ProductItem> items;

    }

    public class HomeTopicObject
    {
        public String object_id;
        public String object_name;
        public String object_link_url;
        public String object_image_url;
    }
}
