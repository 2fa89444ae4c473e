/*
 * Holds a customer's two point figures, both kept as strings rather than numbers.
 */
package com.sh.wcc.rest.model.Point;

public class CustomerPoints {
    public String point;
    public String extinct;
}
