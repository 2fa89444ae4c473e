/*
 * Realm migration that keeps no data across schema changes: a database older than
 * REALM_SCHEMA_VERSION is emptied instead of transformed.
 */
package com.sh.wcc.realm.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.internal.Table;

public class Migration implements RealmMigration {

    public static int REALM_SCHEMA_VERSION = 35;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // For example, oldVersion 34 with REALM_SCHEMA_VERSION 35 deletes every object, while
        // oldVersion 35 keeps all data.
        if(oldVersion < REALM_SCHEMA_VERSION)
        {
            // Realm runs the migration inside its own write transaction.
            realm.deleteAll();
        }
    }

    private long getIndexForProperty(Table table, String property) {
        for(long i = 0; i < table.getColumnCount(); i++) {
            if(table.getColumnName(i).equals(property)) {
                return i;
            }

        }
        return -1;
    }
}
