/*
 * Maps a region model onto a table row whose four columns hold three int fields and one nullable
 * string. validateTable must run first: after checking the column count, names, types, nullability
 * and the setup of the region_id key column, it fills the four INDEX_ fields that every getter and
 * setter uses as column numbers. copyOrUpdate sends a region_id that is already stored to update
 * when updating is asked for, and everything else to copy. Both JSON readers fill the same four
 * fields, and region_name is the only one that accepts null.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.realm.model.Region;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the model; every accessor reads and writes this proxy's `row`, and the `realm` it
 * carries decides in copyOrUpdate whether an object is already held by the target realm.
 */
public class RegionRealmProxy extends Region implements io.realm.internal.h {
    /**
     * Column numbers for the four fields, all 0 until validateTable assigns them.
     */
    private static long INDEX_PARENT_ID;
    private static long INDEX_REGION_ID;
    private static long INDEX_REGION_NAME;
    private static long INDEX_REGION_TYPE;
    /**
     * Field name to column number, rebuilt by each validateTable call and null before the first.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Declaration order of the fields; validateTable resolves each name and fails if any is absent
     * from the table.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("region_id");
        fieldNames.add("parent_id");
        fieldNames.add("region_type");
        fieldNames.add("region_name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Gets a new object from realm.a with region_id boxed as an Integer, records the source in
     * cache, then copies all four fields, region_id included. updateExisting is not read.
     */
    public static Region copy(e realm, Region newObject, boolean updateExisting, Map<o, io.realm.internal.h> cache) {
        Region realmObject = realm.a(Region.class, Integer.valueOf(newObject.getRegion_id()));
        cache.put(newObject, (io.realm.internal.h) realmObject);
        realmObject.setRegion_id(newObject.getRegion_id());
        realmObject.setParent_id(newObject.getParent_id());
        realmObject.setRegion_type(newObject.getRegion_type());
        realmObject.setRegion_name(newObject.getRegion_name());
        return realmObject;
    }

    /**
     * Only objects with no realm, or one whose e() string differs from the target's, are
     * processed; others are returned as they are.
     */
    public static Region copyOrUpdate(e realm, Region object, boolean updateExisting, Map<o, io.realm.internal.h> cache) {
        // Objects already managed by this Realm are returned as they are.
        if (object.realm == null || !object.realm.e().equals(realm.e())) {
            Region realmObject = null;
            boolean canUpdate;
            // region_id is a primitive int, so unlike a string key no null check is needed before
            // the search. A result of -1L sends the object to copy. Example: with updateExisting
            // true, region_id 110000 already stored leads to update; region 120000 not stored
            // leads to copy.
            if (updateExisting) {
                Table table = realm.d(Region.class);
                long rowIndex = table.b(table.e(), object.getRegion_id());
                if (rowIndex != -1L) {
                    // Wraps the row that was found so that update writes into it directly, and
                    // records it in cache against the source.
                    realmObject = new RegionRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.h(rowIndex);
                    cache.put(object, (io.realm.internal.h) realmObject);
                    canUpdate = updateExisting;
                } else {
                    canUpdate = false;
                }
            } else {
                // updateExisting is false here, so canUpdate is false and copy is always chosen.
                canUpdate = updateExisting;
            }
            if (canUpdate) {
                object = update(realm, realmObject, object, cache);
            } else {
                object = copy(realm, object, updateExisting, cache);
            }
        }
        return object;
    }

    /**
     * The lookup reads region_id with getLong, while the later write uses getInt. A region_id that
     * is absent or null skips the lookup, because isNull is true for both, and leads to a new
     * object from realm.a with the class alone. Keys missing from json leave the matching fields
     * as they were.
     */
    public static Region createOrUpdateUsingJsonObject(e realm, JSONObject json, boolean update) throws JSONException {
        Region obj;
        if (update) {
            Table table = realm.d(Region.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("region_id")) {
                long rowIndex = table.b(pkColumnIndex, json.getLong("region_id"));
                if (rowIndex != -1L) {
                    obj = new RegionRealmProxy();
                    obj.realm = realm;
                    obj.row = table.h(rowIndex);
                } else {
                    obj = null;
                }
            } else {
                obj = null;
            }
        } else {
            obj = null;
        }
        if (obj == null) {
            obj = realm.a(Region.class);
        }
        // An explicit null for any of the three int fields is refused before writing. A key that
        // is simply absent is skipped, so on a new object that field keeps its initial value.
        if (json.has("region_id")) {
            if (json.isNull("region_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field region_id to null.");
            }
            obj.setRegion_id(json.getInt("region_id"));
        }
        if (json.has("parent_id")) {
            if (json.isNull("parent_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field parent_id to null.");
            }
            obj.setParent_id(json.getInt("parent_id"));
        }
        if (json.has("region_type")) {
            if (json.isNull("region_type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field region_type to null.");
            }
            obj.setRegion_type(json.getInt("region_type"));
        }
        // region_name is the one nullable field: an explicit null is stored as null through
        // setRegion_name rather than refused.
        if (json.has("region_name")) {
            if (json.isNull("region_name")) {
                obj.setRegion_name(null);
            } else {
                obj.setRegion_name(json.getString("region_name"));
            }
        }
        return obj;
    }

    /**
     * Always fills a new object and never searches for an existing row. Names are applied in
     * arrival order, so a repeated name keeps the last value; names not listed are skipped.
     */
    public static Region createUsingJsonStream(e realm, JsonReader reader) throws IOException {
        Region obj = realm.a(Region.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("region_id")) {
                // The null token is consumed before the exception, for each of the three int
                // fields.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field region_id to null.");
                }
                obj.setRegion_id(reader.nextInt());
                continue;
            }
            if (name.equals("parent_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field parent_id to null.");
                }
                obj.setParent_id(reader.nextInt());
                continue;
            }
            if (name.equals("region_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field region_type to null.");
                }
                obj.setRegion_type(reader.nextInt());
                continue;
            }
            if (name.equals("region_name")) {
                // For region_name a null token is consumed and stored as null, then the loop moves
                // on to the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRegion_name(null);
                    continue;
                }
                obj.setRegion_name(reader.nextString());
                continue;
            }
            // Skipping the value of an unknown name keeps the reader positioned on the next name.
            reader.skipValue();
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the map from the last validateTable call, or null if none has run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return "class_Region";
    }

    /**
     * Builds the table only when it is missing: three non-nullable integer columns and a nullable
     * string column, with region_id then passed through table.j and table.b. An existing table is
     * returned as found, and validateTable is what checks it.
     */
    public static Table initTable(io.realm.internal.c_2 transaction) {
        Table table;
        if (!transaction.a("class_Region")) {
            table = transaction.b("class_Region");
            table.a(ColumnType.INTEGER, "region_id", false);
            table.a(ColumnType.INTEGER, "parent_id", false);
            table.a(ColumnType.INTEGER, "region_type", false);
            table.a(ColumnType.STRING, "region_name", true);
            table.j(table.a("region_id"));
            table.b("region_id");
        } else {
            table = transaction.b("class_Region");
        }
        return table;
    }

    /**
     * Copies every field except region_id, which is kept because copyOrUpdate found this row by
     * it. realm and cache are not read.
     */
    static Region update(e realm, Region realmObject, Region newObject, Map<o, io.realm.internal.h> cache) {
        realmObject.setParent_id(newObject.getParent_id());
        realmObject.setRegion_type(newObject.getRegion_type());
        realmObject.setRegion_name(newObject.getRegion_name());
        return realmObject;
    }

    /**
     * Each failed check throws RealmMigrationNeededException with transaction.f(). The checks run
     * in a fixed order: table presence, exactly 4 columns, every name in FIELD_NAMES resolving to
     * something other than -1L, then type and nullability field by field. Example: a table missing
     * region_type but holding another column still has 4 columns and fails at the name lookup with
     * "Field 'region_type' not found for type Region".
     */
    public static void validateTable(io.realm.internal.c_2 transaction) {
        if (!transaction.a("class_Region")) {
            throw new RealmMigrationNeededException(transaction.f(), "The Region class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Region");
        if (table.c() != 4L) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 4 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Once the count check has passed, columns 0 to 3 are every column, so the map covers them
        // all.
        for (long i = 0L; i < 4L; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1L) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type Region");
            }
            columnIndices.put(fieldName, index);
        }
        // The index fields are assigned before the per-field checks, so they are set even if a
        // later check throws.
        INDEX_REGION_ID = table.a("region_id");
        INDEX_PARENT_ID = table.a("parent_id");
        INDEX_REGION_TYPE = table.a("region_type");
        INDEX_REGION_NAME = table.a("region_name");

        if (!columnTypes.containsKey("region_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'region_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("region_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'region_id' in existing Realm file.");
        }
        // A true result for an int column is refused, as the int setters have no way to store
        // null.
        if (table.a(INDEX_REGION_ID)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'region_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'region_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // region_id must be the column table.e() returns and must pass table.k, the setup
        // initTable gives it.
        if (table.e() != table.a("region_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'region_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.k(table.a("region_id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'region_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("parent_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'parent_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parent_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'parent_id' in existing Realm file.");
        }
        if (table.a(INDEX_PARENT_ID)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'parent_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'parent_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("region_type")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'region_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("region_type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'region_type' in existing Realm file.");
        }
        if (table.a(INDEX_REGION_TYPE)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'region_type' does support null values in the existing Realm file. Use corresponding boxed type for field 'region_type' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("region_name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'region_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("region_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'region_name' in existing Realm file.");
        }
        // The reverse of the int checks: region_name is refused when table.a returns false, which
        // keeps it in line with initTable creating it with true and with setRegion_name storing
        // null.
        if (!table.a(INDEX_REGION_NAME)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'region_name' is required. Either set @Required to field 'region_name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
    }

    /**
     * The int getters narrow the stored long with a cast that keeps the low 32 bits; a stored
     * 4294967297 would read back as 1. Values written through the int setters always fit.
     */
    @Override
    public int getRegion_id() {
        realm.d();
        return (int) row.getLong(INDEX_REGION_ID);
    }

    @Override
    public void setRegion_id(int value) {
        realm.d();
        row.setLong(INDEX_REGION_ID, value);
    }

    @Override
    public int getParent_id() {
        realm.d();
        return (int) row.getLong(INDEX_PARENT_ID);
    }

    @Override
    public void setParent_id(int value) {
        realm.d();
        row.setLong(INDEX_PARENT_ID, value);
    }

    @Override
    public int getRegion_type() {
        realm.d();
        return (int) row.getLong(INDEX_REGION_TYPE);
    }

    @Override
    public void setRegion_type(int value) {
        realm.d();
        row.setLong(INDEX_REGION_TYPE, value);
    }

    @Override
    public String getRegion_name() {
        realm.d();
        return row.getString(INDEX_REGION_NAME);
    }

    @Override
    public void setRegion_name(String value) {
        realm.d();
        // Null goes through setNull rather than setString; validateTable has already required this
        // column to allow it.
        if (value == null) {
            row.setNull(INDEX_REGION_NAME);
        } else {
            row.setString(INDEX_REGION_NAME, value);
        }
    }

    /**
     * A null region_name is printed as "null". Example: region_id 1, parent_id 0, region_type 2
     * and name "North" print Region =
     * [{region_id:1},{parent_id:0},{region_type:2},{region_name:North}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Region = [");
        stringBuilder.append("{region_id:");
        stringBuilder.append(getRegion_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parent_id:");
        stringBuilder.append(getParent_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{region_type:");
        stringBuilder.append(getRegion_type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{region_name:");
        stringBuilder.append(getRegion_name() != null ? getRegion_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm.e(), the table's k() value and the row number, the same values equals
     * compares, starting from 17 and multiplying by 31 at each step. Xoring the upper and lower
     * halves folds the long row number into an int.
     */
    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.getTable().k();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality is by stored location: same class, same realm.e() string, same table name and same
     * row number. Field values are not compared, so two rows with the same region_name stay
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegionRealmProxy aRegion = (RegionRealmProxy)o;

        String path = realm.e();
        String otherPath = aRegion.realm.e();
        if (path != null ? !path.equals(otherPath) : otherPath != null)return false;

        String tableName = row.getTable().k();
        String otherTableName = aRegion.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRegion.row.getIndex()) return false;

        return true;
    }

}
