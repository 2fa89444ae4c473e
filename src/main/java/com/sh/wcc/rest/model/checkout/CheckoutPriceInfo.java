/*
 * Serializable price breakdown for a checkout. Numeric amounts sit beside preformatted display
 * strings, and two RuleDetail lists give the title and discount text of discount rules and
 * allowance rules.
 */
package com.sh.wcc.rest.model.checkout;

import java.io.Serializable;
import java.util.List;

public class CheckoutPriceInfo implements Serializable{

    public double grand_total;
    public double subtotal;
    public double shipping;
    public double gmv;
    public String formatted_subtotal;
    public String formatted_shipping;
    public String formatted_grand_total;
    public double discount_rule;
    public List<RuleDetail> discount_rule_detail;
    public double discount_wcoupon;
    public double discount_points;
    public String formatted_discount_points;
    public String formatted_discount_rule;
    public String formatted_discount_wcoupon;
    public String formatted_tax_amount;
    public String formatted_taxes;
    public double allowance_discount_amount;
    public List<RuleDetail> use_allowance_rule;
    public String formatted_allowance_discount_amount;
    public double tax_amount;

    /**
     * Title and discount text of one rule; both detail lists hold these.
     */
    class RuleDetail implements Serializable {
        public String rule_title;
        public String rule_discount;
    }

    /**
     * Returns "" when the list is null. A non-null list needs a position within its size, or get
     * throws IndexOutOfBoundsException. The three getters below follow the same rule.
     */
    public String getRuleDetailTitle(int position){
        return discount_rule_detail != null ? discount_rule_detail.get(position).rule_title : "";
    }

    public String getRuleDetailDiscount(int position){
        return discount_rule_detail != null ? discount_rule_detail.get(position).rule_discount : "";
    }

    public String getAllowanceDetailTitle(int position){
        return use_allowance_rule != null ? use_allowance_rule.get(position).rule_title : "";
    }

    public String getAllowanceDetailDiscount(int position){
        return use_allowance_rule != null ? use_allowance_rule.get(position).rule_discount : "";
    }
}
