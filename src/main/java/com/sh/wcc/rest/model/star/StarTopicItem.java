/*
 * Plain holder for one topic entry, combining author fields, text, counts, a MainImage and lists
 * of comments, products and tags.
 */
package com.sh.wcc.rest.model.star;

import com.sh.wcc.rest.model.blog.BloggerCommentItem;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class StarTopicItem {
    public int blogger_id;
    public String share_logo;
    public int model_id;
    public int favorite_id;
    public int follow_id;
    public String blogger_name;
    public String link_url;
    public String title;
    public String cover;
    public int share_number;
    public String blogger_avatar;
    public List<BloggerCommentItem> comment;
    public String content;
    /**
     * created_at is a long, unlike the String dates in the other models; this class does not fix
     * its unit.
     */
    public long created_at;
    /**
     * goods and recommend_goods are separate ProductItem lists, and nothing here keeps
     * goods_number in step with goods.size().
     */
    public List<ProductItem> goods;
    public int favorite_number;
    public List<StarTagsItem> tags;
    public MainImage main_image;
    public int comment_number;
    public int goods_number;
    public List<ProductItem> recommend_goods;
    public String short_content;
    public String secondary_cover;
}
