package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for Realm's io.realm.RealmResults: the rows a query found, in store order, as a list.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Returns a new result set ordered by the given field; this one keeps its order. */
    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        if (rows.isEmpty()) {
            return new RealmResults<>(new ArrayList<E>());
        }
        final java.lang.reflect.Field field = RealmStore.field(rows.get(0).getClass(), fieldName);
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) RealmStore.read(field, a);
                Comparable y = (Comparable) RealmStore.read(field, b);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.ASCENDING ? result : -result;
            }
        });
        return new RealmResults<>(sorted);
    }
}
