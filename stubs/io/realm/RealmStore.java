/*
 * Every object stored through the Realm API lives in the maps of this class, and one store is
 * shared by all threads that open the same name, guarded by the reentrant write lock and the
 * store's monitor rather than by Realm's per-thread instances. Each change path passes
 * checkInTransaction and then rowsForWrite and saveFields, so the first change to a table or
 * object records its earlier state. cancelTransaction restores that state and commitTransaction
 * drops it.
 */
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the in-memory stand-in for the Realm database (io.realm): the store behind one
 * RealmConfiguration name, living as long as the process. Stored objects are kept per class in
 * insertion order and indexed by their @PrimaryKey field; @Ignore, static and transient fields are
 * not stored. A write transaction holds the store's write lock and records the rows and field
 * values it changes, so cancelTransaction can put them back.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelInfo> MODELS = new ConcurrentHashMap<>();

    private long schemaVersion;
    private final Map<Class<?>, Rows> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Rows of each table as they were when the running transaction first changed it; null outside one. */
    private Map<Class<?>, List<RealmObject>> savedRows;
    /** Field values of stored objects as they were when the running transaction first changed them. */
    private Map<RealmObject, Object[]> savedFields;

    private static final class Rows {
        final List<RealmObject> list = new ArrayList<>();
        final Map<Object, RealmObject> byKey = new HashMap<>();
    }

    static final class ModelInfo {
        final List<Field> fields = new ArrayList<>();
        Field primaryKey;
        boolean hasLinks;
    }

    /** Returns the store for the configuration's name, migrating it when the schema version rose. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            // Only the name selects the store, so a configuration that differs in other settings
            // silently reuses it, whereas Realm throws when one file is opened with a different
            // configuration.
            store = STORES.get(configuration.name);
            if (store == null) {
                store = new RealmStore();
                store.schemaVersion = configuration.schemaVersion;
                STORES.put(configuration.name, store);
                return store;
            }
        }
        store.writeLock.lock();
        try {
            // A lower schema version is accepted here, and changed model classes go unnoticed.
            // Realm throws on a lower version and requires a migration when the schema changes.
            if (configuration.schemaVersion > store.schemaVersion) {
                if (configuration.migration != null) {
                    // As in Realm, the migration runs inside a write transaction.
                    store.beginTransaction();
                    configuration.migration.migrate(new DynamicRealm(store), store.schemaVersion, configuration.schemaVersion);
                    store.commitTransaction();
                } else if (configuration.deleteRealmIfMigrationNeeded) {
                    store.beginTransaction();
                    store.deleteAll();
                    store.commitTransaction();
                }
                // This line is also reached when neither a migration nor
                // deleteRealmIfMigrationNeeded is set, so the version simply rises, where Realm
                // would throw a RealmMigrationNeededException.
                store.schemaVersion = configuration.schemaVersion;
            }
        } finally {
            store.writeLock.unlock();
        }
        return store;
    }

    static ModelInfo info(Class<?> clazz) {
        ModelInfo info = MODELS.get(clazz);
        if (info == null) {
            info = new ModelInfo();
            List<Class<?>> chain = new ArrayList<>();
            // Fields of model superclasses are stored too, though Realm itself does not accept
            // model classes that extend other model classes.
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    info.fields.add(field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        info.primaryKey = field;
                    }
                    if (RealmObject.class.isAssignableFrom(field.getType()) || RealmList.class.isAssignableFrom(field.getType())) {
                        info.hasLinks = true;
                    }
                }
            }
            MODELS.put(clazz, info);
        }
        return info;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : info(clazz).fields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in class " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    // ---- transactions

    void beginTransaction() {
        writeLock.lock();
        synchronized (this) {
            if (savedRows != null) {
                writeLock.unlock();
                throw new IllegalStateException("The Realm is already in a write-transaction.");
            }
            savedRows = new HashMap<>();
            savedFields = new IdentityHashMap<>();
        }
    }

    void commitTransaction() {
        synchronized (this) {
            checkInTransaction();
            savedRows = null;
            savedFields = null;
        }
        writeLock.unlock();
    }

    void cancelTransaction() {
        synchronized (this) {
            checkInTransaction();
            for (Map.Entry<RealmObject, Object[]> entry : savedFields.entrySet()) {
                List<Field> fields = info(entry.getKey().getClass()).fields;
                Object[] values = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), entry.getKey(), values[2 * i]);
                    if (values[2 * i + 1] != null) {
                        @SuppressWarnings("unchecked")
                        List<Object> list = (List<Object>) values[2 * i];
                        list.clear();
                        list.addAll((List<?>) values[2 * i + 1]);
                    }
                }
            }
            for (Map.Entry<Class<?>, List<RealmObject>> entry : savedRows.entrySet()) {
                Rows rows = tables.get(entry.getKey());
                Field key = info(entry.getKey()).primaryKey;
                for (RealmObject object : rows.list) {
                    object.realmStore = null;
                }
                rows.list.clear();
                rows.byKey.clear();
                for (RealmObject object : entry.getValue()) {
                    object.realmStore = this;
                    rows.list.add(object);
                    if (key != null) {
                        rows.byKey.put(read(key, object), object);
                    }
                }
            }
            savedRows = null;
            savedFields = null;
        }
        writeLock.unlock();
    }

    synchronized void checkInTransaction() {
        if (savedRows == null || !writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private Rows rowsForWrite(Class<?> clazz) {
        Rows rows = tables.get(clazz);
        if (rows == null) {
            rows = new Rows();
            tables.put(clazz, rows);
        }
        if (!savedRows.containsKey(clazz)) {
            savedRows.put(clazz, new ArrayList<>(rows.list));
        }
        return rows;
    }

    private void saveFields(RealmObject object) {
        if (savedFields.containsKey(object)) {
            return;
        }
        List<Field> fields = info(object.getClass()).fields;
        Object[] values = new Object[fields.size() * 2];
        for (int i = 0; i < fields.size(); i++) {
            Object value = read(fields.get(i), object);
            values[2 * i] = value;
            if (value instanceof RealmList) {
                values[2 * i + 1] = new ArrayList<>((List<?>) value);
            }
        }
        savedFields.put(object, values);
    }

    private void insert(RealmObject object) {
        ModelInfo info = info(object.getClass());
        for (Field field : info.fields) {
            if (RealmList.class.isAssignableFrom(field.getType()) && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        Rows rows = rowsForWrite(object.getClass());
        if (info.primaryKey != null) {
            rows.byKey.put(read(info.primaryKey, object), object);
        }
        rows.list.add(object);
        object.realmStore = this;
    }

    private RealmObject existing(Class<?> clazz, Object key, boolean update) {
        Rows rows = tables.get(clazz);
        RealmObject found = rows == null ? null : rows.byKey.get(key);
        if (found != null) {
            if (!update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " ('" + clazz.getSimpleName() + "')");
            }
            saveFields(found);
        }
        return found;
    }

    // ---- reading

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        Rows rows = tables.get(clazz);
        return rows == null ? new ArrayList<E>() : new ArrayList<>((List<E>) rows.list);
    }

    // ---- writing

    /** Stores a copy of object (and of the objects it links), or returns it when already stored here. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> done) {
        checkInTransaction();
        if (object == null || object.realmStore == this) {
            return object;
        }
        RealmObject target = done.get(object);
        if (target != null) {
            return (E) target;
        }
        ModelInfo info = info(object.getClass());
        if (info.primaryKey != null) {
            target = existing(object.getClass(), read(info.primaryKey, object), update);
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(object.getClass());
        }
        done.put(object, target);
        for (Field field : info.fields) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, done);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (List<?>) value) {
                        list.add(item instanceof RealmObject ? copy((RealmObject) item, update, done) : item);
                    }
                }
                value = list;
            }
            write(field, target, value);
        }
        if (created) {
            insert(target);
        }
        return (E) target;
    }

    /** Returns an unmanaged copy of a stored object and of the objects it links. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E detach(E object, Map<RealmObject, RealmObject> done) {
        // An object not stored in this store comes back unchanged, whereas Realm's copyFromRealm
        // rejects unmanaged objects.
        if (object == null || object.realmStore != this) {
            return object;
        }
        RealmObject copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : info(object.getClass()).fields) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmObject ? detach((RealmObject) item, done) : item);
                }
                value = list;
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    /** Creates (or, with update, updates by primary key) one object per element of the JSON array. */
    synchronized void createAllFromJson(Class<?> clazz, JsonArray array, boolean update) {
        checkInTransaction();
        for (JsonElement element : array) {
            fromJson(clazz, element.getAsJsonObject(), update);
        }
    }

    private RealmObject fromJson(Class<?> clazz, JsonObject json, boolean update) {
        ModelInfo info = info(clazz);
        RealmObject target = null;
        if (info.primaryKey != null && json.has(info.primaryKey.getName())) {
            target = existing(clazz, jsonValue(info.primaryKey.getType(), json.get(info.primaryKey.getName())), update);
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(clazz);
        }
        for (Field field : info.fields) {
            JsonElement element = json.get(field.getName());
            if (element == null) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (RealmObject.class.isAssignableFrom(type)) {
                value = element.isJsonNull() ? null : fromJson(type, element.getAsJsonObject(), update);
            } else if (RealmList.class.isAssignableFrom(type)) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                @SuppressWarnings("unchecked")
                RealmList<Object> list = (RealmList<Object>) read(field, target);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                if (!element.isJsonNull()) {
                    for (JsonElement item : element.getAsJsonArray()) {
                        list.add(RealmObject.class.isAssignableFrom(itemType)
                                ? fromJson(itemType, item.getAsJsonObject(), update) : jsonValue(itemType, item));
                    }
                }
                value = list;
            } else if (element.isJsonNull()) {
                if (type.isPrimitive()) {
                    // A JSON null for a primitive field leaves the field as it was. Realm instead
                    // rejects null for a non-nullable field.
                    continue;
                }
                value = null;
            } else {
                value = jsonValue(type, element);
            }
            write(field, target, value);
        }
        if (created) {
            insert(target);
        }
        return target;
    }

    private static Object jsonValue(Class<?> type, JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        } else if (type == int.class || type == Integer.class) {
            return element.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return element.getAsLong();
        } else if (type == short.class || type == Short.class) {
            return element.getAsShort();
        } else if (type == byte.class || type == Byte.class) {
            return element.getAsByte();
        } else if (type == double.class || type == Double.class) {
            return element.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return element.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return element.getAsBoolean();
        }
        // Date and byte[] fields, which Realm can fill from JSON, are rejected here.
        throw new IllegalArgumentException("Unsupported field type for JSON import: " + type.getName());
    }

    /** Deletes stored objects and drops the links other stored objects hold to them. */
    synchronized void deleteObjects(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmObject object : objects) {
            if (object.realmStore != this || !gone.add(object)) {
                continue;
            }
            Rows rows = rowsForWrite(object.getClass());
            for (Iterator<RealmObject> it = rows.list.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    break;
                }
            }
            Field key = info(object.getClass()).primaryKey;
            if (key != null) {
                rows.byKey.remove(read(key, object));
            }
            // The deleted object keeps its field values as a plain unmanaged object, whereas Realm
            // invalidates it and throws on any later field access.
            object.realmStore = null;
        }
        unlink(gone);
    }

    synchronized void deleteClass(Class<?> clazz) {
        checkInTransaction();
        Rows rows = tables.get(clazz);
        if (rows == null || rows.list.isEmpty()) {
            return;
        }
        rowsForWrite(clazz);
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmObject object : rows.list) {
            object.realmStore = null;
            gone.add(object);
        }
        rows.list.clear();
        rows.byKey.clear();
        unlink(gone);
    }

    synchronized void deleteAll() {
        checkInTransaction();
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            Rows rows = rowsForWrite(clazz);
            for (RealmObject object : rows.list) {
                object.realmStore = null;
            }
            rows.list.clear();
            rows.byKey.clear();
        }
    }

    private void unlink(Set<RealmObject> gone) {
        if (gone.isEmpty()) {
            return;
        }
        for (Map.Entry<Class<?>, Rows> table : tables.entrySet()) {
            ModelInfo info = info(table.getKey());
            if (!info.hasLinks) {
                continue;
            }
            for (RealmObject row : table.getValue().list) {
                for (Field field : info.fields) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && gone.contains(value)) {
                        saveFields(row);
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        List<?> list = (List<?>) value;
                        if (!Collections.disjoint(list, gone)) {
                            saveFields(row);
                            for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
                                if (gone.contains(it.next())) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
