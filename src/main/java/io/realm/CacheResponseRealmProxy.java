/*
 * Maps a CacheResponse model with two string fields, key and response, onto a row of the
 * class_CacheResponse table. Static methods create or check the table, then copy plain objects,
 * JSON objects or JSON streams into rows, while the instance getters and setters read and write
 * the row by cached column index. validateTable fills the shared static columnIndices, INDEX_KEY
 * and INDEX_RESPONSE, so it must run before any accessor is used, or both indices stay at 0.
 * copyOrUpdate reuses the row whose key matches when update is set and otherwise creates one, and
 * equals and hashCode compare row identity rather than field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.realm.model.CacheResponse;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmSchema;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Realm proxy for CacheResponse, backed by a row of the class_CacheResponse table.
 */
public class CacheResponseRealmProxy extends com.sh.wcc.realm.model.CacheResponse
    implements RealmObjectProxy {
  /**
   * Declared field order; validateTable walks this list to fill columnIndices, and callers only
   * ever see it unmodifiable.
   */
  private static final List<String> FIELD_NAMES;

  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("key");
    fieldNames.add("response");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }
  /**
   * Assigned only by validateTable, so getColumnIndices returns null until validation has run.
   */
  private static Map<String, Long> columnIndices;
  /**
   * Read by every getter and setter; as static longs both default to 0 until validateTable sets
   * them.
   */
  private static long INDEX_KEY;
  private static long INDEX_RESPONSE;

  /**
   * The update flag is unused here; the cache maps the source object to its new proxy before any
   * field is written.
   */
  public static CacheResponse copy(Realm realm, CacheResponse object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    CacheResponse realmObject = realm.a(CacheResponse.class, (Object) object.getKey());
    cache.put(object, (RealmObjectProxy) realmObject);
    realmObject.setKey(object.getKey());
    realmObject.setResponse(object.getResponse());
    return realmObject;
  }

  public static CacheResponse copyOrUpdate(Realm realm, CacheResponse object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // An object already held by a realm whose e() matches is returned as is, with no copy and no
    // cache entry.
    if (object.realm != null && object.realm.e().equals(realm.e())) {
      return object;
    }
    CacheResponse realmObject = null;
    // Starts as update and drops to false when no row matches the key, so a missing row falls back
    // to copy.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.d(CacheResponse.class);
      long pkColumnIndex = table.e();
      // The key is checked for null only on the update path, before it is used to look up the row.
      if (object.getKey() == null) {
        throw new IllegalArgumentException("Primary key value must not be null.");
      }
      // A result of -1 means no row holds this key.
      long rowIndex = table.a(pkColumnIndex, object.getKey());
      if (rowIndex != -1L) {
        realmObject = new CacheResponseRealmProxy();
        realmObject.realm = realm;
        realmObject.row = table.h(rowIndex);
        cache.put(object, (RealmObjectProxy) realmObject);
      } else {
        canUpdate = false;
      }
    }

    if (canUpdate) {
      // Only response is rewritten, because the found row already holds the same key.
      return update(realm, realmObject, object, cache);
    } else {
      return copy(realm, object, update, cache);
    }
  }

  /**
   * Absent JSON fields leave the object untouched: with update set and an existing row "a", the
   * input {"key":"a"} keeps that row's response. A JSON null key reaches setKey(null), which
   * throws.
   */
  public static CacheResponse createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    CacheResponse obj = null;
    if (update) {
      Table table = realm.d(CacheResponse.class);
      long pkColumnIndex = table.e();
      if (!json.isNull("key")) {
        long rowIndex = table.a(pkColumnIndex, json.getString("key"));
        if (rowIndex != -1L) {
          obj = new CacheResponseRealmProxy();
          obj.realm = realm;
          obj.row = table.h(rowIndex);
        }
      }
    }
    if (obj == null) {
      // Reached when update is false, the key is null or missing, or no row matched.
      obj = realm.a(CacheResponse.class);
    }
    if (json.has("key")) {
      if (json.isNull("key")) {
        obj.setKey(null);
      } else {
        obj.setKey(json.getString("key"));
      }
    }
    if (json.has("response")) {
      if (json.isNull("response")) {
        obj.setResponse(null);
      } else {
        obj.setResponse(json.getString("response"));
      }
    }
    return obj;
  }

  public static CacheResponse createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // Always makes a new object with no key lookup; names other than key and response are skipped.
    CacheResponse obj = realm.a(CacheResponse.class);
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("key")) {
        // The null token must be consumed with skipValue, since nextString throws on a null token.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setKey(null);
        } else {
          obj.setKey(reader.nextString());
        }
      } else if (name.equals("response")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setResponse(null);
        } else {
          obj.setResponse(reader.nextString());
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return obj;
  }

  public static Map<String, Long> getColumnIndices() {
    return columnIndices;
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  public static String getTableName() {
    return "class_CacheResponse";
  }

  /**
   * Builds the table only if absent; key gets false and response true as the third argument, the
   * same flags validateTable later requires from table.a(index). An existing table is returned
   * unchanged.
   */
  public static Table initTable(RealmSchema schema) {
    if (!schema.a("class_CacheResponse")) {
      Table table = schema.b("class_CacheResponse");
      table.a(ColumnType.STRING, "key", false);
      table.a(ColumnType.STRING, "response", true);
      table.j(table.a("key"));
      table.b("key");
      return table;
    }
    return schema.b("class_CacheResponse");
  }

  /**
   * The realm and cache arguments are unused; only response is copied because the key already
   * matched.
   */
  static CacheResponse update(Realm realm, CacheResponse realmObject, CacheResponse newObject,
      Map<RealmModel, RealmObjectProxy> cache) {
    realmObject.setResponse(newObject.getResponse());
    return realmObject;
  }

  public static void validateTable(RealmSchema schema) {
    if (!schema.a("class_CacheResponse")) {
      throw new RealmMigrationNeededException(schema.f(),
          "The CacheResponse class is missing from the schema for this Realm.");
    }
    Table table = schema.b("class_CacheResponse");
    final long columnCount = table.c();
    // Exactly 2 columns are required, so an extra column fails as well as a missing one.
    if (columnCount != 2) {
      throw new RealmMigrationNeededException(schema.f(),
          "Field count does not match - expected 2 but was " + columnCount);
    }
    // Name-to-type map used by the type checks below.
    Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.b(i), table.c(i));
    }

    // Replaced with a fresh map on each call rather than cleared.
    columnIndices = new HashMap<String, Long>();
    for (String fieldName : getFieldNames()) {
      long index = table.a(fieldName);
      if (index == -1L) {
        throw new RealmMigrationNeededException(schema.f(),
            "Field '" + fieldName + "' not found for type CacheResponse");
      }
      columnIndices.put(fieldName, index);
    }

    // Indices are cached before the per-field checks, because those checks query table.a with
    // them.
    INDEX_KEY = table.a("key");
    INDEX_RESPONSE = table.a("response");

    if (!columnTypes.containsKey("key")) {
      throw new RealmMigrationNeededException(schema.f(),
          "Missing field 'key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("key") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(schema.f(),
          "Invalid type 'String' for field 'key' in existing Realm file.");
    }
    // Key must report false here, must equal the column held as table.e(), and must pass table.k;
    // response below must report true here instead.
    if (table.a(INDEX_KEY)) {
      throw new RealmMigrationNeededException(schema.f(),
          "Field 'key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
    }
    if (table.e() != table.a("key")) {
      throw new RealmMigrationNeededException(schema.f(),
          "Primary key not defined for field 'key' in existing Realm file. Add @PrimaryKey.");
    }
    if (!table.k(table.a("key"))) {
      throw new RealmMigrationNeededException(schema.f(),
          "Index not defined for field 'key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    }
    if (!columnTypes.containsKey("response")) {
      throw new RealmMigrationNeededException(schema.f(),
          "Missing field 'response' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("response") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(schema.f(),
          "Invalid type 'String' for field 'response' in existing Realm file.");
    }
    if (!table.a(INDEX_RESPONSE)) {
      throw new RealmMigrationNeededException(schema.f(),
          "Field 'response' is required. Either set @Required to field 'response' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class comparison, so a plain CacheResponse never equals a proxy even with equal
    // fields.
    if (o == null || getClass() != o.getClass()) return false;
    CacheResponseRealmProxy aCacheResponse = (CacheResponseRealmProxy) o;
    String path = realm.e();
    String otherPath = aCacheResponse.realm.e();
    // Null-safe comparison of realm paths; the same pattern follows for table names.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    String tableName = row.getTable().k();
    String otherTableName = aCacheResponse.row.getTable().k();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
    if (row.getIndex() != aCacheResponse.row.getIndex()) return false;
    return true;
  }

  @Override
  public String getKey() {
    // Every accessor calls realm.d() before touching the row.
    realm.d();
    return row.getString(INDEX_KEY);
  }

  @Override
  public String getResponse() {
    realm.d();
    return row.getString(INDEX_RESPONSE);
  }

  @Override
  public int hashCode() {
    String realmName = realm.e();
    String tableName = row.getTable().k();
    long index = row.getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by XOR of its halves: index 5 gives 5 ^ 0 = 5.
    result = 31 * result + (int) (index ^ (index >>> 32));
    return result;
  }

  @Override
  public void setKey(String value) {
    realm.d();
    // Unlike setResponse, which stores null, a null key is rejected.
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field key to null.");
    }
    row.setString(INDEX_KEY, value);
  }

  @Override
  public void setResponse(String value) {
    realm.d();
    if (value == null) {
      row.setNull(INDEX_RESPONSE);
      return;
    }
    row.setString(INDEX_RESPONSE, value);
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // An invalid object returns fixed text without reading the row.
    if (!isValid()) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("CacheResponse = [");
    stringBuilder.append("{key:");
    stringBuilder.append(getKey());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{response:");
    // A null response prints as the literal text null; getResponse reads the row twice here.
    stringBuilder.append(getResponse() != null ? getResponse() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

}
