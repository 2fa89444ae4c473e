package io.realm;

/**
 * Stands in for Realm's io.realm.RealmObject: the base class of the app's stored models. A stored
 * ("managed") object is one that its store holds; deleteFromRealm removes it from there.
 */
public abstract class RealmObject {

    /** The store holding this object, null while unmanaged. Transient, so Gson leaves it out. */
    transient RealmStore realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.checkInTransaction();
        realmStore.deleteObjects(java.util.Collections.<RealmObject>singletonList(this));
    }
}
