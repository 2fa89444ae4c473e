package io.realm;

import java.util.ArrayList;

/**
 * Stands in for Realm's io.realm.RealmList: the list type of the models' to-many fields. A plain
 * list; the store copies it when the owning object is stored.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    /** Deletes every element from the store it belongs to and empties this list. */
    public void deleteAllFromRealm() {
        java.util.List<RealmObject> objects = new ArrayList<>();
        RealmStore store = null;
        for (E element : this) {
            RealmObject object = (RealmObject) element;
            if (object.realmStore == null) {
                throw new IllegalStateException("Only lists of managed objects can be deleted from Realm.");
            }
            store = object.realmStore;
            objects.add(object);
        }
        if (store != null) {
            store.checkInTransaction();
            store.deleteObjects(objects);
        }
        clear();
    }
}
