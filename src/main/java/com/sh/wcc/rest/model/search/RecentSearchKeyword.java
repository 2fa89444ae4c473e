/*
 * Persists one keyword and its long searchedTime as a Realm object, read and written through plain
 * getters and setters.
 */
package com.sh.wcc.rest.model.search;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecentSearchKeyword extends RealmObject{
    /**
     * As the primary key, keyword must be unique, so Realm holds at most one stored row per
     * keyword string.
     */
    @PrimaryKey
    private String keyword;
    private long searchedTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getSearchedTime() {
        return searchedTime;
    }

    public void setSearchedTime(long searchedTime) {
        this.searchedTime = searchedTime;
    }
}
