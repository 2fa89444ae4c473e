/*
 * Describes one promotion with its ProductItem list and its text and image fields. image_width,
 * image_height and is_page are ints that read as 0 when unset, while timestr and created_at stay
 * Strings.
 */
package com.sh.wcc.rest.model.promotion;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class PromotionItem {
    public List<ProductItem> products;
    public String promotion_id;
    public String name;
    public String desc;
    public String permalink;
    public String tag;
    public String image_url;
    public String big_image;
    public String timestr;
    public String template;
    public String design_label;
    public int image_width;
    public int image_height;
    public int is_page;
    public String created_at;
}
