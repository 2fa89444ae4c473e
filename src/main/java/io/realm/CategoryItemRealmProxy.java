/*
 * Maps the eight CategoryItem fields onto columns of the table "class_CategoryItem", so each
 * getter and setter reads or writes one column of the bound row instead of a Java field. Static
 * helpers create that table (initTable), check an existing one and record column positions
 * (validateTable), and fill rows from a JSONObject, a streaming JsonReader or a plain
 * CategoryItem. The static INDEX_* fields and columnIndices are shared by every instance and keep
 * their default of zero or null until validateTable runs, so validateTable must run before any
 * accessor is used. Update paths find an existing row by its category_id value.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.rest.model.category.CategoryItem;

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
 * Instances keep no field values of their own: every accessor goes through the inherited realm and
 * row references. The factory methods below set both before returning an object, and no getter or
 * setter works until they are set.
 */
public class CategoryItemRealmProxy extends CategoryItem
        implements io.realm.internal.h {

    // Column indices, resolved in validateTable.
    private static long INDEX_CATEGORY_ID;
    private static long INDEX_DEFAULT_SORT;
    private static long INDEX_DEPTH_COUNT;
    private static long INDEX_ICON_RES;
    private static long INDEX_IMAGE_URL;
    private static long INDEX_LEVEL;
    private static long INDEX_NAME;
    private static long INDEX_PARENT_ID;
    /**
     * Maps field name to column position. It is rebuilt on every validateTable call and is null
     * before the first one.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Fixed order of the eight persisted names. validateTable walks it to require every column,
     * and the list is unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;

    static {
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("category_id");
        fields.add("name");
        fields.add("level");
        fields.add("parent_id");
        fields.add("icon_res");
        fields.add("depth_count");
        fields.add("image_url");
        fields.add("default_sort");
        FIELD_NAMES = Collections.unmodifiableList(fields);
    }

    @Override
    public int getCategory_id() {
        realm.d();
        // Integer columns hold a long, and the int cast keeps only the low 32 bits, so a stored
        // 4294967297 would read back as 1. The other int getters share this.
        return (int) row.getLong(INDEX_CATEGORY_ID);
    }

    @Override
    public void setCategory_id(int value) {
        realm.d();
        // The int widens to long without loss, so any int round-trips through this column
        // unchanged.
        row.setLong(INDEX_CATEGORY_ID, value);
    }

    @Override
    public String getName() {
        realm.d();
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.d();
        // Null becomes an explicit null cell instead of going to setString. The nullable string
        // columns name, parent_id, image_url and default_sort all follow this pattern.
        if (value == null) {
            row.setNull(INDEX_NAME);
        } else {
            row.setString(INDEX_NAME, value);
        }
    }

    @Override
    public int getLevel() {
        realm.d();
        return (int) row.getLong(INDEX_LEVEL);
    }

    @Override
    public void setLevel(int value) {
        realm.d();
        row.setLong(INDEX_LEVEL, value);
    }

    @Override
    public String getParent_id() {
        realm.d();
        return row.getString(INDEX_PARENT_ID);
    }

    @Override
    public void setParent_id(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_PARENT_ID);
        } else {
            row.setString(INDEX_PARENT_ID, value);
        }
    }

    @Override
    public int getIcon_res() {
        realm.d();
        return (int) row.getLong(INDEX_ICON_RES);
    }

    @Override
    public void setIcon_res(int value) {
        realm.d();
        row.setLong(INDEX_ICON_RES, value);
    }

    @Override
    public int getDepth_count() {
        realm.d();
        return (int) row.getLong(INDEX_DEPTH_COUNT);
    }

    @Override
    public void setDepth_count(int value) {
        realm.d();
        row.setLong(INDEX_DEPTH_COUNT, value);
    }

    @Override
    public String getImage_url() {
        realm.d();
        return row.getString(INDEX_IMAGE_URL);
    }

    @Override
    public void setImage_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_IMAGE_URL);
        } else {
            row.setString(INDEX_IMAGE_URL, value);
        }
    }

    @Override
    public String getDefault_sort() {
        realm.d();
        return row.getString(INDEX_DEFAULT_SORT);
    }

    @Override
    public void setDefault_sort(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_DEFAULT_SORT);
        } else {
            row.setString(INDEX_DEFAULT_SORT, value);
        }
    }

    public static String getTableName() {
        return "class_CategoryItem";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the live map, not a copy, and returns null before validateTable has run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When update is true and category_id is present, reuses the existing row whose category_id
     * matches. Otherwise it adds a new object. Only the keys present in the JSON are written and
     * absent keys leave their columns untouched. For example, {"category_id":3,"name":null} with
     * update true and a row for 3 already stored sets only that row's name to null.
     */
    public static CategoryItem createOrUpdateUsingJsonObject(e realm, JSONObject json, boolean update) throws JSONException {
        CategoryItem obj = null;
        if (update) {
            Table table = realm.d(CategoryItem.class);
            long pkColumnIndex = table.e();
            // JSONObject.isNull is also true when the key is absent, so JSON without category_id
            // skips the lookup and always produces a new object.
            if (!json.isNull("category_id")) {
                long rowIndex = table.b(pkColumnIndex, json.getLong("category_id"));
                // A result of -1 means no row matched. obj stays null and the code falls through
                // to create a new object.
                if (rowIndex != -1) {
                    obj = new CategoryItemRealmProxy();
                    obj.realm = realm;
                    // The proxy is bound straight to the found row. The writes below then change
                    // that stored row in place.
                    obj.row = table.h(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.a(CategoryItem.class);
        }
        if (json.has("category_id")) {
            // Non-nullable int columns throw instead of storing null. Any field written before the
            // throw stays written on obj.
            if (json.isNull("category_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field category_id to null.");
            }
            // On a reused row this writes back the same category_id it was matched by.
            obj.setCategory_id(json.getInt("category_id"));
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName(null);
            } else {
                obj.setName(json.getString("name"));
            }
        }
        if (json.has("level")) {
            if (json.isNull("level")) {
                throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
            }
            obj.setLevel(json.getInt("level"));
        }
        if (json.has("parent_id")) {
            if (json.isNull("parent_id")) {
                obj.setParent_id(null);
            } else {
                obj.setParent_id(json.getString("parent_id"));
            }
        }
        if (json.has("icon_res")) {
            if (json.isNull("icon_res")) {
                throw new IllegalArgumentException("Trying to set non-nullable field icon_res to null.");
            }
            obj.setIcon_res(json.getInt("icon_res"));
        }
        if (json.has("depth_count")) {
            if (json.isNull("depth_count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field depth_count to null.");
            }
            obj.setDepth_count(json.getInt("depth_count"));
        }
        if (json.has("image_url")) {
            if (json.isNull("image_url")) {
                obj.setImage_url(null);
            } else {
                obj.setImage_url(json.getString("image_url"));
            }
        }
        if (json.has("default_sort")) {
            if (json.isNull("default_sort")) {
                obj.setDefault_sort(null);
            } else {
                obj.setDefault_sort(json.getString("default_sort"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object, with no lookup by category_id. Keys may arrive in any order,
     * and a repeated key overwrites the earlier value.
     */
    public static CategoryItem createUsingJsonStream(e realm, JsonReader reader) throws IOException {
        CategoryItem obj = realm.a(CategoryItem.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("category_id")) {
                // The null token is consumed with skipValue before the throw, leaving the reader
                // past that value. The same applies to the other int fields.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field category_id to null.");
                }
                obj.setCategory_id(reader.nextInt());
                continue;
            }
            if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setName(null);
                    continue;
                }
                obj.setName(reader.nextString());
                continue;
            }
            if (name.equals("level")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
                }
                obj.setLevel(reader.nextInt());
                continue;
            }
            if (name.equals("parent_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setParent_id(null);
                    continue;
                }
                obj.setParent_id(reader.nextString());
                continue;
            }
            if (name.equals("icon_res")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field icon_res to null.");
                }
                obj.setIcon_res(reader.nextInt());
                continue;
            }
            if (name.equals("depth_count")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field depth_count to null.");
                }
                obj.setDepth_count(reader.nextInt());
                continue;
            }
            if (name.equals("image_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setImage_url(null);
                    continue;
                }
                obj.setImage_url(reader.nextString());
                continue;
            }
            if (name.equals("default_sort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDefault_sort(null);
                    continue;
                }
                obj.setDefault_sort(reader.nextString());
                continue;
            }
            // Unknown names are skipped whole, including nested objects or arrays, so extra JSON
            // keys do not stop parsing.
            reader.skipValue();
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a realm whose e() string equals the
     * target's. Otherwise, with update true, it searches for a row holding the object's
     * category_id. On a hit it wraps that row, caches it under the source object and overwrites
     * its fields through update. On a miss, or with update false, it calls copy to add a new row.
     */
    public static CategoryItem copyOrUpdate(e realm, CategoryItem object, boolean update, Map<o, io.realm.internal.h> cache) {
        // A null realm reference means the object is not stored in any realm yet, so it always
        // goes on to be copied or merged.
        if (object.realm != null && object.realm.e().equals(realm.e())) {
            return object;
        }
        CategoryItem realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.d(CategoryItem.class);
            long pkColumnIndex = table.e();
            long rowIndex = table.b(pkColumnIndex, object.getCategory_id());
            if (rowIndex != -1) {
                realmObject = new CategoryItemRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.h(rowIndex);
                cache.put(object, (io.realm.internal.h) realmObject);
            } else {
                // Clearing canUpdate turns a failed lookup into an insert instead of an update of
                // a row that does not exist.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return CategoryItemRealmProxy.update(realm, realmObject, object, cache);
        }
        return CategoryItemRealmProxy.copy(realm, object, update, cache);
    }

    public static CategoryItem copy(e realm, CategoryItem newObject, boolean update, Map<o, io.realm.internal.h> cache) {
        // The new object is created with its category_id passed up front, then recorded in cache
        // before any field is filled. All eight fields are copied afterwards, category_id
        // included.
        CategoryItem realmObject = realm.a(CategoryItem.class, Integer.valueOf(newObject.getCategory_id()));
        cache.put(newObject, (io.realm.internal.h) realmObject);
        realmObject.setCategory_id(newObject.getCategory_id());
        realmObject.setName(newObject.getName());
        realmObject.setLevel(newObject.getLevel());
        realmObject.setParent_id(newObject.getParent_id());
        realmObject.setIcon_res(newObject.getIcon_res());
        realmObject.setDepth_count(newObject.getDepth_count());
        realmObject.setImage_url(newObject.getImage_url());
        realmObject.setDefault_sort(newObject.getDefault_sort());
        return realmObject;
    }

    /**
     * Writes every field except category_id, because the row was found by that value and it stays
     * the same. Null strings in newObject become null cells through the setters.
     */
    static CategoryItem update(e realm, CategoryItem realmObject, CategoryItem newObject, Map<o, io.realm.internal.h> cache) {
        realmObject.setName(newObject.getName());
        realmObject.setLevel(newObject.getLevel());
        realmObject.setParent_id(newObject.getParent_id());
        realmObject.setIcon_res(newObject.getIcon_res());
        realmObject.setDepth_count(newObject.getDepth_count());
        realmObject.setImage_url(newObject.getImage_url());
        realmObject.setDefault_sort(newObject.getDefault_sort());
        return realmObject;
    }

    /**
     * Adds the eight columns only when sharedRealm.a reports false for the name. Int columns get
     * false and string columns get true as the third argument, which is the same split
     * validateTable checks through table.a(index). An existing table is returned as-is, with no
     * column checks.
     */
    public static Table initTable(io.realm.internal.c_2 sharedRealm) {
        if (!sharedRealm.a("class_CategoryItem")) {
            Table table = sharedRealm.b("class_CategoryItem");
            table.a(ColumnType.INTEGER, "category_id", false);
            table.a(ColumnType.STRING, "name", true);
            table.a(ColumnType.INTEGER, "level", false);
            table.a(ColumnType.STRING, "parent_id", true);
            table.a(ColumnType.INTEGER, "icon_res", false);
            table.a(ColumnType.INTEGER, "depth_count", false);
            table.a(ColumnType.STRING, "image_url", true);
            table.a(ColumnType.STRING, "default_sort", true);
            // category_id gets extra setup through j and b after all columns exist. validateTable
            // later requires table.e() and table.k to agree with this column.
            table.j(table.a("category_id"));
            table.b("category_id");
            return table;
        }
        return sharedRealm.b("class_CategoryItem");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch. The table must exist, have
     * exactly 8 columns and contain every name in FIELD_NAMES, and each column must have its
     * expected type and null setting. Column positions are stored before the per-field type
     * checks, so a failure there still leaves INDEX_* and columnIndices updated.
     */
    public static void validateTable(io.realm.internal.c_2 sharedRealm) {
        if (!sharedRealm.a("class_CategoryItem")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "The CategoryItem class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_CategoryItem");
        // A table with 9 columns fails here even when all eight expected names are present.
        if (table.c() != 8) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field count does not match - expected 8 but was " + table.c());
        }
        HashMap<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // The literal 8 matches the count just checked, so every column's name and type reaches
        // columnTypes.
        for (long i = 0; i < 8; ++i) {
            columnTypes.put(table.b(i), table.c(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : CategoryItemRealmProxy.getFieldNames()) {
            long index = table.a(fieldName);
            // A position of -1 means no column has this name.
            if (index == -1) {
                throw new RealmMigrationNeededException(sharedRealm.f(), "Field '" + fieldName + "' not found for type CategoryItem");
            }
            columnIndices.put(fieldName, index);
        }
        // These read the same positions that were just stored in columnIndices. The accessors use
        // these copies.
        INDEX_CATEGORY_ID = table.a("category_id");
        INDEX_NAME = table.a("name");
        INDEX_LEVEL = table.a("level");
        INDEX_PARENT_ID = table.a("parent_id");
        INDEX_ICON_RES = table.a("icon_res");
        INDEX_DEPTH_COUNT = table.a("depth_count");
        INDEX_IMAGE_URL = table.a("image_url");
        INDEX_DEFAULT_SORT = table.a("default_sort");
        if (!columnTypes.containsKey("category_id")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'category_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column with the right name but another type, such as a STRING named category_id, is
        // rejected here.
        if (columnTypes.get("category_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'category_id' in existing Realm file.");
        }
        // For int fields the test is the reverse of the string fields: an int column fails when
        // table.a(index) is true, and a String column fails when it is false.
        if (table.a(INDEX_CATEGORY_ID)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'category_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'category_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // category_id must be the column that table.e() returns, which is the same column the
        // update paths search with table.b.
        if (table.e() != table.a("category_id")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Primary key not defined for field 'category_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.k(table.a("category_id"))) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Index not defined for field 'category_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // Every string column must pass table.a(index), matching the true flag it was created with
        // in initTable.
        if (!table.a(INDEX_NAME)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("level")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'level' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("level") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'level' in existing Realm file.");
        }
        if (table.a(INDEX_LEVEL)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'level' does support null values in the existing Realm file. Use corresponding boxed type for field 'level' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("parent_id")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'parent_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parent_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'parent_id' in existing Realm file.");
        }
        if (!table.a(INDEX_PARENT_ID)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'parent_id' is required. Either set @Required to field 'parent_id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("icon_res")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'icon_res' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("icon_res") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'icon_res' in existing Realm file.");
        }
        if (table.a(INDEX_ICON_RES)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'icon_res' does support null values in the existing Realm file. Use corresponding boxed type for field 'icon_res' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("depth_count")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'depth_count' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("depth_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'int' for field 'depth_count' in existing Realm file.");
        }
        if (table.a(INDEX_DEPTH_COUNT)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'depth_count' does support null values in the existing Realm file. Use corresponding boxed type for field 'depth_count' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("image_url")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'image_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'image_url' in existing Realm file.");
        }
        if (!table.a(INDEX_IMAGE_URL)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'image_url' is required. Either set @Required to field 'image_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("default_sort")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'default_sort' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("default_sort") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'default_sort' in existing Realm file.");
        }
        if (!table.a(INDEX_DEFAULT_SORT)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'default_sort' is required. Either set @Required to field 'default_sort' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
    }

    /**
     * An invalid object returns a fixed marker without reading its row. Otherwise the output looks
     * like CategoryItem = [{category_id:3},{name:null},{level:1},...], with null strings shown as
     * the text null.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CategoryItem = [");
        stringBuilder.append("{category_id:");
        stringBuilder.append(this.getCategory_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(this.getName() != null ? this.getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level:");
        stringBuilder.append(this.getLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parent_id:");
        stringBuilder.append(this.getParent_id() != null ? this.getParent_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icon_res:");
        stringBuilder.append(this.getIcon_res());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{depth_count:");
        stringBuilder.append(this.getDepth_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image_url:");
        stringBuilder.append(this.getImage_url() != null ? this.getImage_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{default_sort:");
        stringBuilder.append(this.getDefault_sort() != null ? this.getDefault_sort() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the stored location, not the field values: the realm e() string, the table k() string
     * and the row index. So any two proxies on one row hash alike, as equals requires. For
     * example, with both strings null and index 5: 17, then 527, then 16337, then 31*16337+5 =
     * 506452.
     */
    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.getTable().k();
        long index = row.getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // >>> binds tighter than ^, so the high 32 bits are folded into the low ones. For index 5
        // the high half is 0 and the term is just 5.
        result = 31 * result + (int)(index ^ index >>> 32);
        return result;
    }

    /**
     * Two proxies are equal only when they are the same proxy class, report the same realm string
     * and table string, and sit at the same row index. Proxies on different rows are unequal even
     * when every field value matches, and a plain CategoryItem never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        CategoryItemRealmProxy aCategoryItem = (CategoryItemRealmProxy)o;
        String path = realm.e();
        String otherPath = aCategoryItem.realm.e();
        // Compares the strings safely when either one is null. Two null strings count as equal.
        if (path == null ? otherPath != null : !path.equals(otherPath)) {
            return false;
        }
        String tableName = row.getTable().k();
        String otherTableName = aCategoryItem.row.getTable().k();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        // The final test is the row index, the same value hashCode mixes in last.
        return row.getIndex() == aCategoryItem.row.getIndex();
    }
}
