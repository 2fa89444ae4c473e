/*
 * Holder for one post in a listing, with text, counts, a liked flag and attached products.
 */
package com.sh.wcc.rest.model.wordpress;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class WordpressItem {

     public int post_id;
     public String post_title;
     public String short_content;
     public String permalink;
     public String featured_image;
     public String post_date;
     /**
      * comment_count, share_count, like_count and view_count are Strings, while post_id and
      * product_id are ints.
      */
     public String comment_count;
     public List<ProductItem> products;
     public String post_short_content;
     public String share_count;
     public String like_count;
     public boolean liked;
     public String view_count;
     public int product_id;

}
