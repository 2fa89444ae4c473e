/*
 * Conditions are kept as parallel field and value lists and checked against each stored row.
 * Unlike Realm's live results, findAll returns a snapshot taken at call time.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Realm's io.realm.RealmQuery: equality conditions on stored fields of one class,
 * evaluated against the objects its store holds.
 */
public class RealmQuery<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field.");
        }
        return condition(field, value);
    }

    /**
     * Unlike Realm, which needs an integer field here, this also accepts float and double fields
     * and compares them as doubles.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = RealmStore.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (!(Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class && type != char.class))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number field.");
        }
        return condition(field, value);
    }

    private RealmQuery<E> condition(Field field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : store.rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        for (E row : store.rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = RealmStore.read(fields.get(i), row);
            Object wanted = values.get(i);
            if (wanted == null || actual == null) {
                if (wanted != actual) {
                    return false;
                }
            } else if (wanted instanceof Number) {
                Number number = (Number) actual;
                if (actual instanceof Double || actual instanceof Float
                        ? number.doubleValue() != ((Number) wanted).doubleValue()
                        : number.longValue() != ((Number) wanted).longValue()) {
                    return false;
                }
            } else if (!wanted.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
