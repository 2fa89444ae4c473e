/*
 * Cart line model in the REST package. It carries prices in raw and formatted forms, quantity
 * limits, attributes and two option lists, plus a local is_checked flag. Two helpers join option
 * values into a slash-separated label.
 */
package com.sh.wcc.rest.model.cart;

import com.sh.wcc.rest.model.product.Attribute;

import java.util.List;

public class CartItem {

    public int item_id;
    public int product_id;
    public int send_type;

    public String image;
    public String name;

    public String formatted_price;
    public String formatted_price_incl_tax;

    public String formatted_row_total;
    public String formatted_row_total_incl_tax;

    public boolean is_soldout;
    public int minimum_qty;

    public int maximum_qty;
    public double price;

    public double price_incl_tax;
    public String tax_percent;
    public double tax_amount;

    public double row_total;
    public double row_total_incl_tax;
    public int qty;

    public List<OptionInfo> options;
    public List<OptionInfo> selected_options;


    public List<Attribute> attributes;
    public String brand_name;
    /**
     * Starts false and plays no part in any total computed here.
     */
    public boolean is_checked = false;

    public String getOptionsString() {
        String optionsString = "";
        // A null list and an empty list both return an empty string.
        if (options == null || options.isEmpty()) {
            return optionsString;
        }
        for (OptionInfo option : options) {
            // Each value gets a leading slash, so values Red and M build "/Red/M".
            optionsString += "/" + option.value;
        }
        // Dropping the first character removes that leading slash, giving "Red/M".
        return optionsString.length() > 0 ? optionsString.substring(1) : optionsString;
    }

    /**
     * Same joining as getOptionsString, applied to selected_options.
     */
    public String getSelectedOptionsString() {
        String optionsString = "";
        if (selected_options == null || selected_options.isEmpty()) {
            return optionsString;
        }
        for (OptionInfo option : selected_options) {
            optionsString += "/" + option.value;
        }
        return optionsString.length() > 0 ? optionsString.substring(1) : optionsString;
    }
}
