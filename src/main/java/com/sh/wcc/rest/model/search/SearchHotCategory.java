/*
 * Splits SearchCategoryItem entries into two lists, men and women.
 */
package com.sh.wcc.rest.model.search;

import java.util.List;

public class SearchHotCategory {
    public List<SearchCategoryItem> men;
    public List<SearchCategoryItem> women;
}
