/*
 * Holds the filter values currently chosen, each as a string, plus a sort order.
 */
package com.sh.wcc.rest.model.product;

public class FilterTerm {
    public String categoryId;
    public String price;
    public String size;
    public String color;
    public String discount;
    public String deliveryPlace;
    public String gender;
    public String brand;
    public String distribution_place;
    /**
     * Preset so a term built with no choices still carries a sort value.
     */
    public String sort = "-updated_at";
}
