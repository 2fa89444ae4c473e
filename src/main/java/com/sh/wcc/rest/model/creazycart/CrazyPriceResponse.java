/*
 * Holds one integer total_price_inc_tax; no unit or scale is set here.
 */
package com.sh.wcc.rest.model.creazycart;

public class CrazyPriceResponse {
    public int total_price_inc_tax;
}
