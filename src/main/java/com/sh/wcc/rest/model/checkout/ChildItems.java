/*
 * Serializable group of ordered items with the same real_order_id, plus status, send type,
 * wrapping data and the item list.
 */
package com.sh.wcc.rest.model.checkout;

import java.io.Serializable;
import java.util.List;

public class ChildItems implements Serializable{
    public String real_order_id;
    public String order_status_content;
    public String send_type;
    public String wrap_status;
    public String wrap_status_desc;
    public int status;
    public String estimate_delivery_days; //预计几天后送达

    public String wrap; //是否礼品包装
    public String wrap_order_content_1;
    public String wrap_order_content_2; //礼品包装信息
    public List<ChildItemData> data;
}
