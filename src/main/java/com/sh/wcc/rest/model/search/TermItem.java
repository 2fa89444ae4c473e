/*
 * Keeps TermItem rows with public term and score fields in Realm, replacing them wholesale on
 * write and reading them back ordered by score, highest first.
 */
package com.sh.wcc.rest.model.search;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class TermItem extends RealmObject{
    public String term;
    public int score;

    /**
     * Clears all TermItem rows before copying the list in, within one transaction on its own
     * default instance, which it closes.
     */
    public static void setSearchTerm(final List<TermItem> searchItems){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(TermItem.class);
        realm.copyToRealm(searchItems);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Reads with the caller's Realm, which must stay open while the results are used. For example,
     * scores 1, 7, 4 come back as 7, 4, 1.
     */
    public static List<TermItem> getSearchTerms(Realm realm){
        final RealmResults<TermItem> searchTerms = realm.where(TermItem.class).findAll();
        // sort() returns a new sorted result set rather than sorting in place
        return searchTerms.sort("score", Sort.DESCENDING);
    }
}
