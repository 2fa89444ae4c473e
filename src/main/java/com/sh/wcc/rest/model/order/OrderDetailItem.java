/*
 * One item within an order's detail, marked Serializable. getOptionsString joins the values in
 * option_attributes into a single label.
 */
package com.sh.wcc.rest.model.order;

import com.sh.wcc.rest.model.cart.OptionInfo;
import com.sh.wcc.rest.model.product.ProductItem;

import java.io.Serializable;
import java.util.List;

public class OrderDetailItem implements Serializable{

    public String formatted_price;
    public int qty_ordered;
    public int status;
    public String real_order_id;
    public double price;
    public List<OptionInfo> option_attributes;
    public String status_label;

    public String order_item_id;
    public double taxes;
    public String actual_price;

    public String incl_tax_price;

    /**
     * Defaults to 0 when not assigned.
     */
    public int not_returnable = 0;

    public ProductItem product;


    /**
     * Adds a slash before each option value and then drops the leading slash. For example, the
     * values red and XL build "/red/XL", which is returned as "red/XL". A null or empty list
     * returns an empty string, and a null value is appended as the text null.
     */
    public String getOptionsString ()
    {
        String optionsString = "";
        if (option_attributes != null && !option_attributes.isEmpty())
        {
            for (OptionInfo option: option_attributes)
            {
                optionsString += "/" + option.value;
            }
        }
        if (optionsString.length() > 0)
        {
            return optionsString.substring(1);
        }
        return optionsString;
    }


}
