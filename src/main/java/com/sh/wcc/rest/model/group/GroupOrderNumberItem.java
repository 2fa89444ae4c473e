/*
 * Plain public fields with no accessors: a numeric status, its label, a type and an amount string.
 */
package com.sh.wcc.rest.model.group;

public class GroupOrderNumberItem {
    public int status;
    public String status_label;
    public String type;
    public String amount;
}
