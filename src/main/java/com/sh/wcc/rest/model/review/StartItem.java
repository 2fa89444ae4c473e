/*
 * Holds a star_label String with int point and star_value fields.
 */
package com.sh.wcc.rest.model.review;

public class StartItem {
    public String star_label;
    public int point;
    public int star_value;
}
