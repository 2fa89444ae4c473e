/*
 * Holds a title and an is_show int that reads 0 when unset.
 */
package com.sh.wcc.rest.model.refund;

public class statusItem {
    public String title;
    public int is_show;
}
