package com.sh.wcc.rest.model.search;

/**
 * An entry of SearchResponse.count, the per-category split of a search result. The app reads
 * none of its values, so it declares none; Gson skips the keys it does not know.
 */
public class SearchCategory {
}
