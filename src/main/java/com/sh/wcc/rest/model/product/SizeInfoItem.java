/*
 * One size-table row: a label and its array of values.
 */
package com.sh.wcc.rest.model.product;

public class SizeInfoItem {
    public String label;
    public String[] value;
}
