/*
 * Holder for one post in a listing, with counts, text, image links, a liked flag and the poster's
 * WangHongUserInfo.
 */
package com.sh.wcc.rest.model.wanghong;

public class WangHongItem {

     public String post_date;
     public int product_count;
     /**
      * post_id is a String here, while PostItem.post_id is an int.
      */
     public String post_id;
     public int like_count;
     public String permalink;
     public int share_count;
     public String short_content;
     public String post_title;
     public String web_celebrity_image;
     public String web_celebrity_image_link;
     public int comment_count;
     public WangHongUserInfo customer_info;
     public boolean liked;

}
