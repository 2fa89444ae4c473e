/*
 * One post summary in a feed, with its covers, author details, share, favorite and comment counts,
 * and the goods attached to it.
 */
package com.sh.wcc.rest.model.blog;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class BlogItem {

    public int model_id;
    public String cover;
    public String secondary_cover;
    public String short_content;
    public String blogger_avatar;
    public int blogger_id;
    public String blogger_name;
    public String share_number;
    public String favorite_number;
    public String comment_number;
    /**
     * created_at is a long while the share, favorite and comment counts above are strings, so each
     * needs different handling when displayed or compared.
     */
    public long created_at;
    public int goods_number;
    public String share_content;
    public String share_logo;

    public List<ProductItem> goods;

    public boolean isShowProductView;
}
