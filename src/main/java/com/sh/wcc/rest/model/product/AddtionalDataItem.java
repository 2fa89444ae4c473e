/*
 * One extra attribute row: a code with its display label and its value.
 */
package com.sh.wcc.rest.model.product;

public class AddtionalDataItem {
    public String code;
    public String label;
    public String value;
}
