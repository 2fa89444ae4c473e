/*
 * Enumerates sort choices, each built from a display label that the constructor maps to a field
 * name and an asc or desc direction. The three getters expose these values.
 */
package com.sh.wcc.rest.model.search;

public enum SearchOrder {
    NEW("最新↓"),
    BEST("销量↓"),
    HIGH_PRICE("价格↑"),
    LOW_PRICE("价格↓"),
    NAME("名称↑"),
    LIKE("好评最多"),
    /**
     * As with the price pair, the HIGH_ constant sorts ascending and the LOW_ one sorts
     * descending.
     */
    HIGH_DISCOUNT("折扣↑"),
    LOW_DISCOUNT("折扣↓");

    String filterString;
    String filterValue;
    String orderValue;

    /**
     * Compares the label against the same literals the constants pass. For example, HIGH_PRICE
     * passes 价格↑ and gets price with asc. A label matching no branch leaves filterValue and
     * orderValue null, so a new constant needs its own branch.
     */
    SearchOrder(String filterString) {
        this.filterString = filterString;
        if (filterString.equals("最新↓")){
            filterValue = "news_from_date";
            orderValue = "desc";
        }else if (filterString.equals("销量↓")){
            filterValue = "sale_point";
            orderValue = "desc";
        }else if (filterString.equals("价格↑")){
            filterValue = "price";
            orderValue = "asc";
        }else if (filterString.equals("价格↓")){
            filterValue = "price";
            orderValue = "desc";
        }else if (filterString.equals("名称↑")){
            filterValue = "name";
            orderValue = "asc";
        }else if (filterString.equals("好评最多")){
            filterValue = "like_count";
            orderValue = "desc";
        }else if (filterString.equals("折扣↑")){
            filterValue = "discount";
            orderValue = "asc";
        }else if (filterString.equals("折扣↓")){
            filterValue = "discount";
            orderValue = "desc";
        }
    }

    public String getFilterString() {
        return filterString;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public String getOrderValue() {
        return orderValue;
    }
}
