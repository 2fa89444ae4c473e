/*
 * Holds an int point with int max and min values and a message String.
 */
package com.sh.wcc.rest.model.review;

public class PointItem {
    public int point;
    public int max;
    public int min;
    public String message;
}
