/*
 * One ordered item inside a child order, serializable, with prices, status and the product's
 * option values.
 */
package com.sh.wcc.rest.model.checkout;

import com.sh.wcc.rest.model.cart.OptionInfo;
import com.sh.wcc.rest.model.product.ProductItem;

import java.io.Serializable;
import java.util.List;

public class ChildItemData implements Serializable{
    public String order_item_id;
    public int qty_ordered;
    public ProductItem product;
    public List<OptionInfo> option_attributes;
    public String incl_tax_price;
    public int status;
    public String status_label;
    public String price;
    public String formatted_price;
    public String taxes;
    public String formatted_taxes;
    public String actual_price;
    public int not_returnable;


    /**
     * 将option_attributes的值用"/"拼接成一个string
     */
    public String getOptionsString(){
        String optionName = "";

        // optionName 拼接 option_attributes
        if (option_attributes != null && !option_attributes.isEmpty()) {
            for (OptionInfo option : option_attributes) {
                optionName += "/" + option.value;
            }
        }

        // Removes the leading "/", so values "Red" and "M" give "Red/M". A null or empty option
        // list gives "".
        if(optionName.length() > 0) optionName = optionName.substring(1);

        return optionName;
    }
}
