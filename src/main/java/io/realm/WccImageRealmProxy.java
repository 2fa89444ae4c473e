/*
 * Binds the WccImage model to a table named "class_WccImage" with six columns keyed on model_id.
 * initTable creates that table when it is absent, and validateTable checks an existing one and
 * fills the static column positions. The INDEX_ fields are assigned only in validateTable, and
 * every getter and setter reads through them, so validateTable has to run before any accessor is
 * used. copyOrUpdate, createOrUpdateUsingJsonObject and createUsingJsonStream bring data in from a
 * plain object, a JSONObject or a streamed JsonReader. When updating, they look up an existing row
 * by model_id and otherwise create a new one. Accessors work on the bound row, not on superclass
 * fields, and equality and hashing depend only on realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.config.WccImage;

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

public class WccImageRealmProxy extends WccImage
    implements io.realm.internal.h {

  /**
   * Column positions looked up by name in validateTable; they stay at their default of zero until
   * that method runs.
   */
  private static long INDEX_MODEL_ID;
  private static long INDEX_CODE;
  private static long INDEX_TITLE_KEY;
  private static long INDEX_X2_IMGE_URL;
  private static long INDEX_X3_IMGE_URL;
  private static long INDEX_TYPE;
  /**
   * Column names in declaration order; validateTable walks this list to require each column, and
   * the list is unmodifiable so getFieldNames can hand out the shared instance.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("model_id");
    fieldNames.add("code");
    fieldNames.add("title_key");
    fieldNames.add("x2_imge_url");
    fieldNames.add("x3_imge_url");
    fieldNames.add("type");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Assigned only by validateTable, mapping each name in FIELD_NAMES to its column position; null
   * before that call.
   */
  private static Map<String, Long> columnIndices;

  /**
   * Creates a new managed object by passing the class and model_id to realm.a, records it in cache
   * under the caller's object, then copies all six values across, including model_id again.
   */
  public static WccImage copy(e realm, WccImage newObject, boolean update, Map<o,io.realm.internal.h> cache) {
    WccImage realmObject = realm.a(WccImage.class, Integer.valueOf(newObject.getModel_id()));
    cache.put(newObject, (io.realm.internal.h) realmObject);
    realmObject.setModel_id(newObject.getModel_id());
    realmObject.setCode(newObject.getCode());
    realmObject.setTitle_key(newObject.getTitle_key());
    realmObject.setX2_imge_url(newObject.getX2_imge_url());
    realmObject.setX3_imge_url(newObject.getX3_imge_url());
    realmObject.setType(newObject.getType());
    return realmObject;
  }

  public static WccImage copyOrUpdate(e realm, WccImage object, boolean update, Map<o,io.realm.internal.h> cache) {
    // An object already bound to a realm whose e() string equals this realm's is returned as is,
    // so nothing is copied or looked up.
    if (object.realm != null && object.realm.e().equals(realm.e())) {
      return object;
    }
    WccImage realmObject = null;
    boolean canUpdate = update;
    // The existing row is searched by model_id, and a result of -1 means no match, which turns
    // this call into a plain copy.
    if (canUpdate) {
      Table table = realm.d(WccImage.class);
      long pkColumnIndex = table.e();
      long rowIndex = table.b(pkColumnIndex, object.getModel_id());
      if (rowIndex != -1L) {
        // A fresh proxy is attached to the found row, so the later update writes into the existing
        // record instead of adding one.
        realmObject = new WccImageRealmProxy();
        realmObject.realm = realm;
        realmObject.row = table.h(rowIndex);
        cache.put(object, (io.realm.internal.h) realmObject);
      } else {
        canUpdate = false;
      }
    }

    if (canUpdate) {
      // Only the five non-key columns are rewritten, since the row already holds this model_id.
      return update(realm, realmObject, object, cache);
    } else {
      return copy(realm, object, update, cache);
    }
  }

  /**
   * Example: with update true and json {"model_id":5,"code":null}, the row with model_id 5 is
   * looked up. If it is found, code becomes null and the other four columns keep their values. If
   * not, a new object is created and only model_id and code are set. Keys absent from json are
   * left untouched, and an explicit null for model_id or type throws IllegalArgumentException.
   */
  public static WccImage createOrUpdateUsingJsonObject(e realm, JSONObject json, boolean update)
      throws JSONException {
    WccImage obj = null;
    if (update) {
      Table table = realm.d(WccImage.class);
      long pkColumnIndex = table.e();
      long rowIndex = -1L;
      // JSONObject.isNull is also true for a missing key, so a missing or null model_id leaves
      // rowIndex at -1 and a new object is made.
      if (!json.isNull("model_id")) {
        rowIndex = table.b(pkColumnIndex, json.getLong("model_id"));
      }
      if (rowIndex != -1L) {
        obj = new WccImageRealmProxy();
        obj.realm = realm;
        obj.row = table.h(rowIndex);
      }
    }
    if (obj == null) {
      // Reached when update is false or no row matched the given model_id.
      obj = realm.a(WccImage.class);
    }
    // has() and isNull() are checked separately. An absent key is skipped, while an explicit null
    // is rejected for the two int columns and stored as null for the four string columns.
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
    if (json.has("title_key")) {
      if (json.isNull("title_key")) {
        obj.setTitle_key(null);
      } else {
        obj.setTitle_key(json.getString("title_key"));
      }
    }
    if (json.has("x2_imge_url")) {
      if (json.isNull("x2_imge_url")) {
        obj.setX2_imge_url(null);
      } else {
        obj.setX2_imge_url(json.getString("x2_imge_url"));
      }
    }
    if (json.has("x3_imge_url")) {
      if (json.isNull("x3_imge_url")) {
        obj.setX3_imge_url(null);
      } else {
        obj.setX3_imge_url(json.getString("x3_imge_url"));
      }
    }
    if (json.has("type")) {
      if (json.isNull("type")) {
        throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
      } else {
        obj.setType(json.getInt("type"));
      }
    }
    return obj;
  }

  /**
   * Reads one JSON object and always creates a new object first, without any lookup by model_id.
   * Each known name sets its column as it arrives, so a repeated name ends with its last value.
   * Unknown names are skipped with skipValue so the reader stays aligned on the next name.
   */
  public static WccImage createUsingJsonStream(e realm, JsonReader reader)
      throws IOException {
    WccImage obj = realm.a(WccImage.class);
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("model_id")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null token is consumed before throwing, so the reader has moved past the value
          // when the exception leaves this method.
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
      } else if (name.equals("title_key")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setTitle_key(null);
        } else {
          obj.setTitle_key(reader.nextString());
        }
      } else if (name.equals("x2_imge_url")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setX2_imge_url(null);
        } else {
          obj.setX2_imge_url(reader.nextString());
        }
      } else if (name.equals("x3_imge_url")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.setX3_imge_url(null);
        } else {
          obj.setX3_imge_url(reader.nextString());
        }
      } else if (name.equals("type")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
        } else {
          obj.setType(reader.nextInt());
        }
      } else {
        reader.skipValue();
      }
    }
    // Reached only when every field was read without an exception; otherwise the object is left
    // open in the reader.
    reader.endObject();
    return obj;
  }

  public static String getTableName() {
    return "class_WccImage";
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  public static Map<String,Long> getColumnIndices() {
    return columnIndices;
  }

  /**
   * When the table is missing, the six columns are added in FIELD_NAMES order. The third argument
   * is false for the two int columns and true for the four string columns, and model_id is then
   * passed to table.j and table.b. An existing table is returned without any column checks, which
   * are left to validateTable.
   */
  public static Table initTable(io.realm.internal.c_2 sharedRealm) {
    if (!sharedRealm.a("class_WccImage")) {
      Table table = sharedRealm.b("class_WccImage");
      table.a(ColumnType.INTEGER, "model_id", false);
      table.a(ColumnType.STRING, "code", true);
      table.a(ColumnType.STRING, "title_key", true);
      table.a(ColumnType.STRING, "x2_imge_url", true);
      table.a(ColumnType.STRING, "x3_imge_url", true);
      table.a(ColumnType.INTEGER, "type", false);
      table.j(table.a("model_id"));
      table.b("model_id");
      return table;
    }
    return sharedRealm.b("class_WccImage");
  }

  /**
   * Throws RealmMigrationNeededException at the first mismatch it meets: a missing table, a column
   * count other than 6, a listed name not found, or a column whose type, null setting, key or
   * index state differs. Checks run in FIELD_NAMES order, so the message names the first offending
   * field.
   */
  public static void validateTable(io.realm.internal.c_2 sharedRealm) {
    if (!sharedRealm.a("class_WccImage")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "The WccImage class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.b("class_WccImage");
    final long columnCount = table.c();
    if (columnCount != 6) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field count does not match - expected 6 but was " + columnCount);
    }
    Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
    // Builds a name-to-type map by scanning positions 0 to 5, which is valid because the count was
    // just confirmed to be 6.
    for (long i = 0; i < 6; i++) {
      columnTypes.put(table.b(i), table.c(i));
    }

    // Replaced on every call and filled before the type checks below, so it is already set even
    // when a later check throws.
    columnIndices = new HashMap<String, Long>();
    for(String fieldName : getFieldNames()) {
      long index = table.a(fieldName);
      if (index == -1) {
        throw new RealmMigrationNeededException(sharedRealm.f(), "Field '" + fieldName + "' not found for type WccImage");
      }
      columnIndices.put(fieldName, index);
    }

    // These have to be assigned here because the null-setting checks below pass them to table.a.
    INDEX_MODEL_ID = table.a("model_id");
    INDEX_CODE = table.a("code");
    INDEX_TITLE_KEY = table.a("title_key");
    INDEX_X2_IMGE_URL = table.a("x2_imge_url");
    INDEX_X3_IMGE_URL = table.a("x3_imge_url");
    INDEX_TYPE = table.a("type");

    if (!columnTypes.containsKey("model_id")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'model_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("model_id") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'model_id' in existing Realm file.");
    }
    // For the two int columns a true result from table.a(index) rejects the schema, and for the
    // four string columns a false result does.
    if (table.a(INDEX_MODEL_ID)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'model_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'model_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
    }
    // The column reported by table.e() must be the model_id column, and that column must also pass
    // table.k.
    if (table.e() != table.a("model_id")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Primary key not defined for field 'model_id' in existing Realm file. Add @PrimaryKey.");
    }
    if (!table.k(table.a("model_id"))) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Index not defined for field 'model_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    }
    if (!columnTypes.containsKey("code")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("code") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'code' in existing Realm file.");
    }
    if (!table.a(INDEX_CODE)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'code' is required. Either set @Required to field 'code' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("title_key")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'title_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("title_key") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'title_key' in existing Realm file.");
    }
    if (!table.a(INDEX_TITLE_KEY)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'title_key' is required. Either set @Required to field 'title_key' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("x2_imge_url")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'x2_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("x2_imge_url") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'x2_imge_url' in existing Realm file.");
    }
    if (!table.a(INDEX_X2_IMGE_URL)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'x2_imge_url' is required. Either set @Required to field 'x2_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("x3_imge_url")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'x3_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("x3_imge_url") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'x3_imge_url' in existing Realm file.");
    }
    if (!table.a(INDEX_X3_IMGE_URL)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'x3_imge_url' is required. Either set @Required to field 'x3_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("type")) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("type") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'type' in existing Realm file.");
    }
    if (table.a(INDEX_TYPE)) {
      throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'type' does support null values in the existing Realm file. Use corresponding boxed type for field 'type' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
    }
  }

  /**
   * Every accessor calls realm.d() before touching row and addresses the column through the
   * position stored by validateTable.
   */
  @Override
  public String getCode() {
    realm.d();
    return row.getString(INDEX_CODE);
  }

  @Override
  public void setCode(String value) {
    realm.d();
    // A null string is written with setNull instead of setString.
    if (value == null) {
      row.setNull(INDEX_CODE);
      return;
    }
    row.setString(INDEX_CODE, value);
  }

  @Override
  public int getModel_id() {
    realm.d();
    // The column is stored as a long, and the cast to int keeps only the low 32 bits of values
    // outside the int range.
    return (int) row.getLong(INDEX_MODEL_ID);
  }

  @Override
  public void setModel_id(int value) {
    realm.d();
    row.setLong(INDEX_MODEL_ID, value);
  }

  @Override
  public String getTitle_key() {
    realm.d();
    return row.getString(INDEX_TITLE_KEY);
  }

  @Override
  public void setTitle_key(String value) {
    realm.d();
    if (value == null) {
      row.setNull(INDEX_TITLE_KEY);
      return;
    }
    row.setString(INDEX_TITLE_KEY, value);
  }

  @Override
  public int getType() {
    realm.d();
    return (int) row.getLong(INDEX_TYPE);
  }

  @Override
  public void setType(int value) {
    realm.d();
    row.setLong(INDEX_TYPE, value);
  }

  @Override
  public String getX2_imge_url() {
    realm.d();
    return row.getString(INDEX_X2_IMGE_URL);
  }

  @Override
  public void setX2_imge_url(String value) {
    realm.d();
    if (value == null) {
      row.setNull(INDEX_X2_IMGE_URL);
      return;
    }
    row.setString(INDEX_X2_IMGE_URL, value);
  }

  @Override
  public String getX3_imge_url() {
    realm.d();
    return row.getString(INDEX_X3_IMGE_URL);
  }

  @Override
  public void setX3_imge_url(String value) {
    realm.d();
    if (value == null) {
      row.setNull(INDEX_X3_IMGE_URL);
      return;
    }
    row.setString(INDEX_X3_IMGE_URL, value);
  }

  /**
   * An invalid object yields a fixed text. Otherwise, for example, model_id 5, type 2 and null
   * strings give "WccImage =
   * [{model_id:5},{code:null},{title_key:null},{x2_imge_url:null},{x3_imge_url:null},{type:2}]".
   */
  @Override
  public String toString() {
    if (!isValid()) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("WccImage = [");
    stringBuilder.append("{model_id:");
    stringBuilder.append(getModel_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{code:");
    stringBuilder.append(getCode() != null ? getCode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title_key:");
    stringBuilder.append(getTitle_key() != null ? getTitle_key() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{x2_imge_url:");
    stringBuilder.append(getX2_imge_url() != null ? getX2_imge_url() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{x3_imge_url:");
    stringBuilder.append(getX3_imge_url() != null ? getX3_imge_url() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{type:");
    stringBuilder.append(getType());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Combines the realm e() string, the table name and the row index in the usual 17/31 scheme. The
   * 64-bit index is folded by XORing its high and low halves, so row index 3 contributes 3. This
   * matches equals, so two proxies on the same row hash alike.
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
   * Two proxies are equal when they sit on the same row index of the same-named table in realms
   * with the same e() string; column values are never compared. An object of another class,
   * including a plain WccImage, is never equal because getClass must match exactly.
   */
  @Override
  @SuppressWarnings("RedundantIfStatement")
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    WccImageRealmProxy aWccImage = (WccImageRealmProxy)obj;

    String path = realm.e();
    String otherPath = aWccImage.realm.e();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = row.getTable().k();
    String otherTableName = aWccImage.row.getTable().k();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (row.getIndex() != aWccImage.row.getIndex()) return false;

    return true;
  }

  /**
   * Copies the five non-key columns onto an object already bound to a row; model_id is not written
   * because that row was found by it.
   */
  static WccImage update(e realm, WccImage realmObject, WccImage newObject, Map<o, io.realm.internal.h> cache) {
    realmObject.setCode(newObject.getCode());
    realmObject.setTitle_key(newObject.getTitle_key());
    realmObject.setX2_imge_url(newObject.getX2_imge_url());
    realmObject.setX3_imge_url(newObject.getX3_imge_url());
    realmObject.setType(newObject.getType());
    return realmObject;
  }

}
