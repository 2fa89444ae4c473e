/*
 * Paging fields of a list response, with a check for whether more pages remain to load.
 */
package com.sh.wcc.rest.model.pagination;

public class PageItem {
    public int current_page;
    public int page_count;
    public int per_page;
    public int total_count;

    //判断是否加载更多分页
    public boolean hasMorePage() {
        // Rounds up: 25 items at 10 per page give 24/10+1 = 3 pages; per_page 0 throws
        // ArithmeticException.
        int pageTotal = (total_count - 1) / per_page + 1;
        return current_page < pageTotal;
    }
}
