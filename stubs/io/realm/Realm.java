/*
 * Keeps handles on in-memory stores, cached per thread and per configuration and reference-counted
 * through getDefaultInstance and close. Unlike Realm, nothing here loads a native library or
 * writes a file, and executeTransactionAsync returns no task that could be cancelled.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Realm database's io.realm.Realm, whose real library needs a native Android
 * library. Objects live in memory for the life of the process, one store per RealmConfiguration
 * name (see RealmStore). As with Realm, getDefaultInstance hands out one reference-counted instance
 * per thread, writes happen only inside a transaction, and one transaction runs at a time per
 * store.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<RealmConfiguration, Realm>> INSTANCES = new ThreadLocal<Map<RealmConfiguration, Realm>>() {
        @Override
        protected Map<RealmConfiguration, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Map<RealmConfiguration, Realm> threadInstances;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Map<RealmConfiguration, Realm> threadInstances) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
        this.threadInstances = threadInstances;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    private static Realm getInstance(RealmConfiguration configuration) {
        Map<RealmConfiguration, Realm> instances = INSTANCES.get();
        synchronized (instances) {
            Realm realm = instances.get(configuration);
            if (realm == null) {
                realm = new Realm(configuration, instances);
                instances.put(configuration, realm);
            }
            realm.references++;
            return realm;
        }
    }

    /** Releases one reference; the last one closes the instance, cancelling an open transaction. */
    public void close() {
        synchronized (threadInstances) {
            if (references <= 0) {
                return;
            }
            if (--references > 0) {
                return;
            }
            threadInstances.remove(configuration);
        }
        if (inTransaction) {
            cancelTransaction();
        }
    }

    public boolean isClosed() {
        synchronized (threadInstances) {
            return references <= 0;
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    private void checkOpen() {
        synchronized (threadInstances) {
            if (references <= 0) {
                throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write-transaction.");
        }
        store.beginTransaction();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        store.commitTransaction();
        inTransaction = false;
    }

    public void cancelTransaction() {
        store.cancelTransaction();
        inTransaction = false;
    }

    /**
     * Runs the transaction on a background thread in its own write transaction (cancelled when it
     * throws), then calls onSuccess or onError on this thread's Looper, or directly without one.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // On a thread without a Looper the callbacks run on the worker thread itself, whereas
        // Realm throws IllegalStateException there when a callback is given.
        final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                Realm realm = getInstance(configuration);
                try {
                    realm.beginTransaction();
                    transaction.execute(realm);
                    realm.commitTransaction();
                } catch (Throwable e) {
                    failure = e;
                    if (realm.inTransaction) {
                        realm.cancelTransaction();
                    }
                } finally {
                    realm.close();
                }
                final Throwable error = failure;
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        } else {
                            throw new RuntimeException("Async transaction failed", error);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(callback);
                } else {
                    callback.run();
                }
            }
        }, "RealmAsyncTransaction");
        worker.start();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /** Stores a copy; a stored object with the same primary key makes it fail. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copy(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /** Stores a copy, or overwrites the stored object that has the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkHasPrimaryKey(object.getClass());
        return store.copy(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** Returns an unmanaged copy of a stored object, readable after this instance is closed. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        return store.detach(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(store.detach(object, done));
        }
        return copies;
    }

    /**
     * json is an array of objects whose keys are field names. An object whose primary key is
     * stored updates the stored one (only the keys present); others are created.
     */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkOpen();
        if (clazz == null || json == null || json.isEmpty()) {
            return;
        }
        checkHasPrimaryKey(clazz);
        // Malformed text, or a top-level value that is not an array, throws Gson's exceptions,
        // whereas Realm wraps such errors in RealmException.
        store.createAllFromJson(clazz, new JsonParser().parse(json).getAsJsonArray(), true);
    }

    /** Creates one object per element of the JSON array read from the stream. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, InputStream inputStream) throws IOException {
        checkOpen();
        if (clazz == null || inputStream == null) {
            return;
        }
        // The whole stream is buffered in memory and decoded as UTF-8 before parsing, whereas
        // Realm reads it incrementally with a JsonReader.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        store.createAllFromJson(clazz, new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonArray(), false);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.info(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }
}
