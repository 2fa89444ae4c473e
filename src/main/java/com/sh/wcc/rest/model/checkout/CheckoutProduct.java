/*
 * One product line at checkout, with a helper that builds its display text from the options,
 * price, tax rate and quantity.
 */
package com.sh.wcc.rest.model.checkout;

import android.text.TextUtils;

import com.sh.wcc.rest.model.cart.Attribute;

import java.util.List;

public class CheckoutProduct {

    public int item_id;
    public int product_id;
    public String warehouse;
    public String product_image;
    public String product_name;
    public String brand_id;
    public String brand_name;
    public String product_price;
    public String tax_percent;
    public String tax_amount;
    public int product_qty;
    public List<Attribute> options;
    public String current_category;

    public String getOptionsString() {
        String optionName = "";
        if (options != null && !options.isEmpty()) {
            for (Attribute option : options) {
                optionName += "/" + option.getOption_label();
            }
        }
        // Each label was added after a "/", so dropping the first character turns "/Red/M" into
        // "Red/M". With no options the text stays empty.
        if (optionName.length() > 0) {
            optionName = optionName.substring(1);
        }
        return TextUtils.isEmpty(tax_percent)? optionName + "　" + product_price + "　　x" + product_qty
                : optionName + "　" + product_price + "　税率:" + tax_percent + "　　x" + product_qty;
    }
}
