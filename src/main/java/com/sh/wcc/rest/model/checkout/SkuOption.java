/*
 * Pairs an attribute id with a chosen option id; the label is optional and is set afterwards
 * through setOptionLabel.
 */
package com.sh.wcc.rest.model.checkout;

public class SkuOption {
    public int attribute_id;
    public int option_id;
    public String option_label;

    public SkuOption(int attribute_id, int option_id) {
        this.attribute_id = attribute_id;
        this.option_id = option_id;
    }

    public void setOptionLabel(String label) {
        this.option_label = label;
    }
}
