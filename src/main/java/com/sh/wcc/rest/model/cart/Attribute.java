/*
 * Pairs one product attribute with one option, each given as an integer id and a label, behind
 * plain getters and setters. The integer ids stay zero and the labels null until set, and the
 * setters store values without any check.
 */
package com.sh.wcc.rest.model.cart;

public class Attribute {
    private int attribute_id;

    private String attribute_label;

    private int option_id;

    private String option_label;

    public int getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(int attribute_id) {
        this.attribute_id = attribute_id;
    }

    public String getAttribute_label() {
        return attribute_label;
    }

    public void setAttribute_label(String attribute_label) {
        this.attribute_label = attribute_label;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public String getOption_label() {
        return option_label;
    }

    public void setOption_label(String option_label) {
        this.option_label = option_label;
    }
}
