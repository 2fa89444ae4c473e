/*
 * Filter options offered for a listing, one FilterItem list per facet such as price, size, color,
 * brand and category; it is Serializable so the whole set can be handed on as one object.
 */
package com.sh.wcc.rest.model.product;

import java.io.Serializable;
import java.util.List;

public class FilterResponse implements Serializable {
    public List<FilterItem> priceRanges;
    public List<FilterItem> sizes;
    public List<FilterItem> colors;
    public List<FilterItem> discounts;
    public List<FilterItem> distributionPlace;
    public List<FilterItem> gender;
    public List<FilterItem> deliveryPlaces;
    public List<FilterItem> brands;
    public List<FilterItem> categories;
    /**
     * Category options split by gender, kept alongside the general categories list.
     */
    public List<FilterItem> categories_man;
    public List<FilterItem> categories_woman;
}
