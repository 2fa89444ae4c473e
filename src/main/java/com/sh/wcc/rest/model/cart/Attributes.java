/*
 * Describes the option set of one product: its id as a string, integer product and stock status
 * codes, a stock message, and a list of Attribute pairs. The private fields are reached only
 * through matching getters and setters that store and return values as given. getAttributes hands
 * back the held list itself rather than a copy, so any change a caller makes to that list shows in
 * this object.
 */
package com.sh.wcc.rest.model.cart;

import java.util.List;

public class Attributes {
    private String product_id;

    private int product_status;

    private int stock_status;

    private String stock_message;

    private List<Attribute> attributes;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getProduct_status() {
        return product_status;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public int getStock_status() {
        return stock_status;
    }

    public void setStock_status(int stock_status) {
        this.stock_status = stock_status;
    }

    public String getStock_message() {
        return stock_message;
    }

    public void setStock_message(String stock_message) {
        this.stock_message = stock_message;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }
}
