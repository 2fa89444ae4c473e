package io.realm;

/**
 * Stands in for Realm's io.realm.RealmMigration: run when a store is opened with a higher
 * schemaVersion than it was created with.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
