/*
 * Holds an int experience_id, a String experience_value and an int point.
 */
package com.sh.wcc.rest.model.review;

public class FitItem {
    public int experience_id;
    public String experience_value;
    public int point;
}
