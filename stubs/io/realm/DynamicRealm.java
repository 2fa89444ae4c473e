package io.realm;

/**
 * Stands in for Realm's io.realm.DynamicRealm: the store handle a RealmMigration receives.
 */
public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    /** Deletes every stored object of every class. */
    public void deleteAll() {
        store.checkInTransaction();
        store.deleteAll();
    }
}
