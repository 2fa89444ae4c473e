/*
 * Realm proxy for AppVersion, backed by the table class_AppVersion with three columns: integer
 * primary key model_id, string code and integer version. validateTable checks an existing file
 * against that schema and stores each column's index in static fields. Every getter and setter
 * reads the row through those fields, so they hold 0 until validateTable has run. The static
 * create, copy and update methods turn a JSONObject, a JsonReader stream or an unmanaged
 * AppVersion into a row in the Realm. When updating, they reuse the row that already has the same
 * model_id.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.config.AppVersion;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionRealmProxy extends AppVersion
    implements RealmObjectProxy {

    /**
     * Column positions are zero until validateTable assigns them from the live table. Every
     * accessor depends on these rather than looking names up.
     */
    private static long INDEX_MODEL_ID;
    private static long INDEX_CODE;
    private static long INDEX_VERSION;
    /**
     * Names are in table column order. validateTable looks each one up and fails on the first one
     * missing.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("model_id");
        fieldNames.add("code");
        fieldNames.add("version");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Assigned only by validateTable, so it is null until that has run.
     */
    private static Map<String, Long> columnIndices;

    public static String getTableName() {
        return "class_AppVersion";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When the table is absent, it creates the three columns in FIELD_NAMES order, with only code
     * passed true, and sets up model_id through calls on its column index. When the table exists
     * it is returned as it stands.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.a(getTableName())) {
            table = transaction.b(getTableName());
            table.a(ColumnType.INTEGER, "model_id", false);
            table.a(ColumnType.STRING, "code", true);
            table.a(ColumnType.INTEGER, "version", false);
            table.j(table.a("model_id"));
            table.b("model_id");
        } else {
            table = transaction.b(getTableName());
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch. Checks run in this order: table
     * present, column count, each field name found, then type and null handling for each field,
     * plus primary key and index for model_id. For example, a table with four columns fails on the
     * count before any name is checked.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.a(getTableName())) {
            Table table = transaction.b(getTableName());
            long columnCount = table.c();
            // The count must be exact, so an extra column fails just as a missing one does.
            if (columnCount != 3) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 3 but was " + columnCount);
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Builds a name-to-type map over the three columns for the type checks below.
            for (long i = 0; i < 3; i++) {
                columnTypes.put(table.b(i), table.c(i));
            }

            columnIndices = new HashMap<String, Long>();
            for (String fieldName : getFieldNames()) {
                long index = table.a(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type AppVersion");
                }
                columnIndices.put(fieldName, index);
            }

            INDEX_MODEL_ID = table.a("model_id");

            INDEX_CODE = table.a("code");

            INDEX_VERSION = table.a("version");

            if (!columnTypes.containsKey("model_id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'model_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("model_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'model_id' in existing Realm file.");
            }
            // model_id must not accept null, since it maps to a primitive int.
            if (table.a(INDEX_MODEL_ID)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'model_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'model_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            // Compares the table's key column, as returned by table.e(), with model_id's index.
            // Any other key column fails here.
            if (table.e() != table.a("model_id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'model_id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.k(table.a("model_id"))) {
                throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'model_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("code")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("code") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'code' in existing Realm file.");
            }
            // This test is the reverse of those for model_id and version: code must accept null,
            // which matches setCode writing null.
            if (!table.a(INDEX_CODE)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'code' is required. Either set @Required to field 'code' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("version")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("version") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'version' in existing Realm file.");
            }
            if (table.a(INDEX_VERSION)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'version' does support null values in the existing Realm file. Use corresponding boxed type for field 'version' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
        } else {
            throw new RealmMigrationNeededException(transaction.f(), "The AppVersion class is missing from the schema for this Realm.");
        }
    }

    /**
     * With update set and a non-null model_id, the matching row is wrapped in a new proxy.
     * Otherwise obj is what realm.a(AppVersion.class) returns. Only keys present in json are then
     * written, so absent keys leave the row's stored values alone. For example,
     * {"model_id":5,"version":2} against an existing key 5 changes version and keeps code. A null
     * code clears the column, while a null model_id or version throws IllegalArgumentException.
     */
    public static AppVersion createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        AppVersion obj = null;
        if (update) {
            Table table = realm.d(AppVersion.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("model_id")) {
                // A row index of -1 means no row has this key, so obj stays null and falls through
                // below.
                long rowIndex = table.b(pkColumnIndex, json.getLong("model_id"));
                if (rowIndex != -1) {
                    obj = new AppVersionRealmProxy();
                    obj.realm = realm;
                    obj.row = table.h(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.a(AppVersion.class);
        }
        // has() is checked before isNull() so that an absent key is skipped rather than treated as
        // null.
        if (json.has("model_id")) {
            if (json.isNull("model_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
            } else {
                obj.setModel_id(json.getInt("model_id"));
            }
        }
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode(null);
            } else {
                obj.setCode(json.getString("code"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field version to null.");
            } else {
                obj.setVersion(json.getInt("version"));
            }
        }
        return obj;
    }

    /**
     * Always starts from realm.a(AppVersion.class) without any primary-key lookup. Names may come
     * in any order. On a null model_id or version, the null is consumed before the exception is
     * thrown.
     */
    public static AppVersion createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        AppVersion obj = realm.a(AppVersion.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("model_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
                } else {
                    obj.setModel_id(reader.nextInt());
                }
            } else if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCode(null);
                } else {
                    obj.setCode(reader.nextString());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field version to null.");
                } else {
                    obj.setVersion(reader.nextInt());
                }
            } else {
                // Values under unknown names are skipped so that the next nextName() lands on a
                // name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object is returned unchanged only when realm.e() matches on both sides. If update is set
     * and a row already has the object's model_id, that row is wrapped, cached against the source
     * object and overwritten by update. Any other case goes to copy, which records its own cache
     * entry.
     */
    public static AppVersion copyOrUpdate(Realm realm, AppVersion object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned as they are
        if (object.realm != null && object.realm.e().equals(realm.e())) {
            return object;
        }
        AppVersion realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            // Reuse the row that has the same primary key, if there is one
            Table table = realm.d(AppVersion.class);
            long rowIndex = table.b(table.e(), object.getModel_id());
            if (rowIndex != -1) {
                realmObject = new AppVersionRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.h(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the object is copied as a new row even though update was
                // requested.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Records the pair in cache before writing fields. It then copies all three values into the
     * object that realm.a returns for newObject's model_id.
     */
    public static AppVersion copy(Realm realm, AppVersion newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        AppVersion realmObject = realm.a(AppVersion.class, newObject.getModel_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setModel_id(newObject.getModel_id());
        realmObject.setCode(newObject.getCode());
        realmObject.setVersion(newObject.getVersion());
        return realmObject;
    }

    /**
     * model_id is not written, because the row was found by that same key. Only code and version
     * are overwritten from newObject.
     */
    static AppVersion update(Realm realm, AppVersion realmObject, AppVersion newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCode(newObject.getCode());
        realmObject.setVersion(newObject.getVersion());
        return realmObject;
    }

    /**
     * Every accessor calls realm.d() before touching the row at its cached index. The int getters
     * cast the stored long back, so values written by the int setters return unchanged.
     */
    @Override
    public int getModel_id() {
        realm.d();
        return (int) row.getLong(INDEX_MODEL_ID);
    }

    @Override
    public void setModel_id(int value) {
        realm.d();
        row.setLong(INDEX_MODEL_ID, value);
    }

    @Override
    public String getCode() {
        realm.d();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.d();
        // Null is written with setNull instead of setString. validateTable requires code to allow
        // this.
        if (value == null) {
            row.setNull(INDEX_CODE);
            return;
        }
        row.setString(INDEX_CODE, value);
    }

    @Override
    public int getVersion() {
        realm.d();
        return (int) row.getLong(INDEX_VERSION);
    }

    @Override
    public void setVersion(int value) {
        realm.d();
        row.setLong(INDEX_VERSION, value);
    }

    /**
     * Equality is identity of the stored row, not of field values. Two proxies match when realm
     * path, table name and row index all match, so two rows holding the same data are unequal.
     * Null paths or table names on both sides count as matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppVersionRealmProxy aAppVersion = (AppVersionRealmProxy)o;

        String path = realm.e();
        String otherPath = aAppVersion.realm.e();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aAppVersion.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;


        if (row.getIndex() != aAppVersion.row.getIndex()) return false;

        return true;
    }

    /**
     * Hashes the same three parts that equals compares, so equal proxies hash alike. It starts at
     * 17, multiplies by 31 before adding each part, and folds the 64-bit row index to 32 bits by
     * XOR-ing its high half into its low half. For example, index 5 adds 5.
     */
    @Override
    public int hashCode() {
        String path = realm.e();
        String tableName = row.getTable().k();
        long index = row.getIndex();

        int result = 17;
        result = 31 * result + (int) (path != null ? path.hashCode() : 0);
        result = 31 * result + (int) (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object returns early, before any getter reads its row.
        if (!isValid()) return "Invalid object";
        // Output looks like AppVersion = [{model_id:3},{code:null},{version:12}].
        StringBuilder stringBuilder = new StringBuilder("AppVersion = [");
        stringBuilder.append("{model_id:");
        stringBuilder.append(getModel_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode() != null ? getCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(getVersion());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
