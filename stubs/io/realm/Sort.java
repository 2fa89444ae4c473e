package io.realm;

/**
 * Stands in for Realm's io.realm.Sort: the order RealmResults.sort arranges rows in.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
