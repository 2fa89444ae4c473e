/*
 * Maps a search-keyword model onto a table row: the static methods create, check and fill rows,
 * and the instance accessors read and write the two columns through `row`. validateTable must run
 * before any accessor is used, because it fills INDEX_KEYWORD and INDEX_SEARCHEDTIME, which the
 * getters and setters use as column numbers. copyOrUpdate chooses between copy, which makes a new
 * object from the keyword and sets both fields, and update, which rewrites only searchedTime on a
 * row found by its keyword. Two JSON entry points, one over a JSONObject and one over a streaming
 * JsonReader, fill the same two fields with the same null rules.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.rest.model.search.RecentSearchKeyword;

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
 * Extends the model so a proxy can be used wherever the model is expected; each proxy reads and
 * writes its own `row`, and the `realm` it carries is what copyOrUpdate compares to decide whether
 * an object is already held by a given realm.
 */
public class RecentSearchKeywordRealmProxy extends RecentSearchKeyword implements io.realm.internal.h {
    /**
     * Column numbers for the two fields, assigned in validateTable; they hold 0 until that call,
     * so accessors only see the right columns after validation has run.
     */
    private static long INDEX_KEYWORD;
    private static long INDEX_SEARCHEDTIME;
    /**
     * Field name to column number, replaced by a new map on each validateTable call and null
     * before the first one.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Field names in declaration order; validateTable resolves each one in the table, so a name
     * added here without a matching column makes validation fail.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("keyword");
        fieldNames.add("searchedTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Gets a new object from realm.a with the keyword as its key argument, records the source in
     * cache against it, then copies both fields across. updateExisting is not read here. Because
     * setKeyword rejects null, a source with a null keyword can never finish this method.
     */
    public static RecentSearchKeyword copy(e realm, RecentSearchKeyword newObject, boolean updateExisting,
            Map<o, io.realm.internal.h> cache) {
        RecentSearchKeyword realmObject = realm.a(RecentSearchKeyword.class, (Object) newObject.getKeyword());
        cache.put(newObject, (io.realm.internal.h) realmObject);
        realmObject.setKeyword(newObject.getKeyword());
        realmObject.setSearchedTime(newObject.getSearchedTime());
        return realmObject;
    }

    /**
     * Objects whose realm.e() matches the target's are returned unchanged; only objects with no
     * realm or a different one go on to update or copy.
     */
    public static RecentSearchKeyword copyOrUpdate(e realm, RecentSearchKeyword object, boolean updateExisting,
            Map<o, io.realm.internal.h> cache) {
        // Objects already managed by this Realm are returned as they are.
        if (object.realm == null || !object.realm.e().equals(realm.e())) {
            RecentSearchKeyword realmObject = null;
            boolean canUpdate;
            // The keyword is searched in the table and a result of -1L sends the object to copy
            // instead. Example: with updateExisting true, a stored keyword "shoes" leads to
            // update, which only refreshes searchedTime; a keyword not yet stored leads to copy.
            if (updateExisting) {
                Table table = realm.d(RecentSearchKeyword.class);
                long pkColumnIndex = table.e();
                // The null check applies only on the update path; without updateExisting a null
                // keyword goes straight to copy, where setKeyword throws instead.
                if (object.getKeyword() == null) {
                    throw new IllegalArgumentException("Primary key value must not be null.");
                }
                long rowIndex = table.a(pkColumnIndex, object.getKeyword());
                if (rowIndex != -1L) {
                    // Wraps the row that was found in a new proxy and records it in cache, so
                    // update writes straight into the stored row rather than into a copy.
                    realmObject = new RecentSearchKeywordRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.h(rowIndex);
                    cache.put(object, (io.realm.internal.h) realmObject);
                    canUpdate = updateExisting;
                } else {
                    canUpdate = false;
                }
            } else {
                // updateExisting is false on this branch, so canUpdate is false and copy is always
                // chosen.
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
     * With update set and a keyword that is present, non-null and found (result other than -1L),
     * the existing row is wrapped; in every other case, including an absent keyword, since isNull
     * is true for a missing key, a new object comes from realm.a with the class alone. Afterwards
     * only keys present in json are applied, and absent keys leave the fields as they were.
     */
    public static RecentSearchKeyword createOrUpdateUsingJsonObject(e realm, JSONObject json, boolean update)
            throws JSONException {
        RecentSearchKeyword obj;
        if (update) {
            Table table = realm.d(RecentSearchKeyword.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("keyword")) {
                long rowIndex = table.a(pkColumnIndex, json.getString("keyword"));
                if (rowIndex != -1L) {
                    obj = new RecentSearchKeywordRealmProxy();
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
            obj = realm.a(RecentSearchKeyword.class);
        }
        // An explicit null keyword reaches setKeyword, which throws IllegalArgumentException, so
        // only string keywords get through. On the update path the found row already holds this
        // keyword, so the value written is the same.
        if (json.has("keyword")) {
            if (json.isNull("keyword")) {
                obj.setKeyword(null);
            } else {
                obj.setKeyword(json.getString("keyword"));
            }
        }
        // getLong also accepts a numeric string, so "1500" and 1500 both store 1500; an explicit
        // null is refused before any write.
        if (json.has("searchedTime")) {
            if (json.isNull("searchedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field searchedTime to null.");
            }
            obj.setSearchedTime(json.getLong("searchedTime"));
        }
        return obj;
    }

    /**
     * Always starts from a new object; unlike the JSONObject path it never looks up an existing
     * row. Names are applied in the order they arrive, a repeated name overwrites the earlier
     * value, and a missing name leaves that field unset.
     */
    public static RecentSearchKeyword createUsingJsonStream(e realm, JsonReader reader) throws IOException {
        RecentSearchKeyword obj = realm.a(RecentSearchKeyword.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("keyword")) {
                // The null token is consumed before acting; setKeyword(null) then throws
                // IllegalArgumentException, as on the JSONObject path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setKeyword(null);
                    continue;
                }
                obj.setKeyword(reader.nextString());
                continue;
            }
            if (name.equals("searchedTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field searchedTime to null.");
                }
                obj.setSearchedTime(reader.nextLong());
                continue;
            }
            // Unknown names land here; skipping their value keeps the reader positioned on the
            // next name so the loop can continue.
            reader.skipValue();
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the same map built by the last validateTable call, or null if validation has not
     * run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return "class_RecentSearchKeyword";
    }

    /**
     * Creates the table with two non-nullable columns only when it is missing; an existing table
     * is returned without checks, which are left to validateTable. The keyword column then goes
     * through table.j and its name through table.b, the setup that validateTable later checks
     * through table.e() and table.k.
     */
    public static Table initTable(io.realm.internal.c_2 transaction) {
        Table table;
        if (!transaction.a("class_RecentSearchKeyword")) {
            table = transaction.b("class_RecentSearchKeyword");
            table.a(ColumnType.STRING, "keyword", false);
            table.a(ColumnType.INTEGER, "searchedTime", false);
            table.j(table.a("keyword"));
            table.b("keyword");
        } else {
            table = transaction.b("class_RecentSearchKeyword");
        }
        return table;
    }

    /**
     * Copies only searchedTime; the keyword is kept, since copyOrUpdate found this row by that
     * keyword. realm and cache are not read.
     */
    static RecentSearchKeyword update(e realm, RecentSearchKeyword realmObject, RecentSearchKeyword newObject,
            Map<o, io.realm.internal.h> cache) {
        realmObject.setSearchedTime(newObject.getSearchedTime());
        return realmObject;
    }

    /**
     * Each failed check throws RealmMigrationNeededException with transaction.f() as first
     * argument. The order is fixed: the table must exist, have exactly 2 columns, and resolve
     * every name in FIELD_NAMES (result not -1L) before the per-field checks run. Example: a table
     * holding keyword, searchedTime and a third column stops at the count check with "expected 2
     * but was 3".
     */
    public static void validateTable(io.realm.internal.c_2 transaction) {
        if (!transaction.a("class_RecentSearchKeyword")) {
            throw new RealmMigrationNeededException(transaction.f(), "The RecentSearchKeyword class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_RecentSearchKeyword");
        if (table.c() != 2L) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 2 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // After the count check, columns 0 and 1 are all there is, so this map holds every
        // column's name and type.
        for (long i = 0L; i < 2L; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1L) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type RecentSearchKeyword");
            }
            columnIndices.put(fieldName, index);
        }
        // These assignments run before the type checks, so the index fields are already set even
        // when a later check throws.
        INDEX_KEYWORD = table.a("keyword");
        INDEX_SEARCHEDTIME = table.a("searchedTime");

        if (!columnTypes.containsKey("keyword")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'keyword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("keyword") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'keyword' in existing Realm file.");
        }
        // A true result for the keyword column is refused, matching setKeyword, which never stores
        // null.
        if (table.a(INDEX_KEYWORD)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'keyword' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'keyword' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // keyword must be the column that table.e() returns and must pass table.k, the same setup
        // initTable gives it.
        if (table.e() != table.a("keyword")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'keyword' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.k(table.a("keyword"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'keyword' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("searchedTime")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'searchedTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("searchedTime") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'searchedTime' in existing Realm file.");
        }
        if (table.a(INDEX_SEARCHEDTIME)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'searchedTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'searchedTime' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
    }

    /**
     * Every accessor calls realm.d() before touching row and uses the column number set in
     * validateTable.
     */
    @Override
    public String getKeyword() {
        realm.d();
        return row.getString(INDEX_KEYWORD);
    }

    @Override
    public void setKeyword(String value) {
        realm.d();
        // Null is refused here, so every copy or JSON path that tries to store a null keyword ends
        // in this exception.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field keyword to null.");
        }
        row.setString(INDEX_KEYWORD, value);
    }

    @Override
    public long getSearchedTime() {
        realm.d();
        return row.getLong(INDEX_SEARCHEDTIME);
    }

    @Override
    public void setSearchedTime(long value) {
        realm.d();
        row.setLong(INDEX_SEARCHEDTIME, value);
    }

    /**
     * An invalid object prints "Invalid object" without reading any column. Example: keyword
     * "shoes" and searchedTime 1500 print RecentSearchKeyword =
     * [{keyword:shoes},{searchedTime:1500}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecentSearchKeyword = [");
        stringBuilder.append("{keyword:");
        stringBuilder.append(getKeyword());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{searchedTime:");
        stringBuilder.append(getSearchedTime());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three values that equals compares: realm.e(), the table's k() value and the
     * row number, so equal proxies always hash alike. The long row number is folded to an int by
     * xoring its two halves; row 5 simply adds 5.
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
     * Equality is by location only: same class, same realm.e() string, same table name and same
     * row number. Field values are not compared, so proxies on two different rows never count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecentSearchKeywordRealmProxy aRecentSearchKeyword = (RecentSearchKeywordRealmProxy)o;

        String path = realm.e();
        String otherPath = aRecentSearchKeyword.realm.e();
        if (path != null ? !path.equals(otherPath) : otherPath != null)return false;

        String tableName = row.getTable().k();
        String otherTableName = aRecentSearchKeyword.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRecentSearchKeyword.row.getIndex()) return false;

        return true;
    }

}
