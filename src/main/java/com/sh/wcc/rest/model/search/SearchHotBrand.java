/*
 * Splits SearchBrandItem entries into two lists, men and women.
 */
package com.sh.wcc.rest.model.search;

import java.util.List;

public class SearchHotBrand {
    public List<SearchBrandItem> men;
    public List<SearchBrandItem> women;
}
