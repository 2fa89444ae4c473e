/*
 * Stores terms with an int score in Realm. setSearchTerm replaces the stored set wholesale, and
 * getSearchTerms reads it back with the highest score first.
 */
package com.sh.wcc.rest.model.search;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class SearchTerm extends RealmObject{
    private String term;
    private int score;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Deletes every SearchTerm row and then copies the list in, inside one transaction, so the
     * stored set is replaced rather than merged. It opens and closes its own default instance.
     */
    public static void setSearchTerm(final List<SearchTerm> searchItems){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SearchTerm.class);
        realm.copyToRealm(searchItems);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Uses the caller's Realm without closing it, so the results are valid only while it is open.
     * For example, scores 3, 9, 5 come back as 9, 5, 3.
     */
    public static List<SearchTerm> getSearchTerms(Realm realm){
        final RealmResults<SearchTerm> searchTerms = realm.where(SearchTerm.class).findAll();
        // sort() returns a new sorted result set rather than sorting in place
        return searchTerms.sort("score", Sort.DESCENDING);
    }
}
