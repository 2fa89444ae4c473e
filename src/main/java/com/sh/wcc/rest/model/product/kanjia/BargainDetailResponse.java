/*
 * Groups a ProductItem, a BarginInfo state record and a list of ListBean users into one response,
 * all as public fields with no logic. Unset int fields such as is_bargained and is_founder read as
 * 0.
 */
package com.sh.wcc.rest.model.product.kanjia;

import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class BargainDetailResponse {
    public ProductItem product_info;
    public BarginInfo bargain_info;
    public List<ListBean> bargainUserList;
    public int is_bargained;
    public int is_founder;

    /**
     * ListBean and BarginInfo are inner, non-static classes, so creating one in code needs an
     * enclosing BargainDetailResponse instance.
     */
    public class ListBean {
        public String avatar;
        public String bargain_amount;
        public String nickname;
    }

    public class BarginInfo{
        public String message;
        public String original_price;
        public String current_price;
        public String target_price;
        public int status;
        public int activity_id;
        public int button_status;
        public int time_left;
        public int purchase_time_left;
        public int rate;
        public float bargain_left;
        public float bargain_amount;
        public String bargain_pop_up_tips;
        public String bargain_pop_up_title;
    }
}
