/*
 * Maps WccButton objects onto a table named class_WccButton with eleven columns: an integer
 * model_id by which rows are matched, nine string columns and an integer type. initTable creates
 * the table when the schema lacks it, and validateTable checks an existing table and fills the
 * static column indices that every getter and setter reads, so validateTable has to run before any
 * accessor is used. copyOrUpdate, createOrUpdateUsingJsonObject and createUsingJsonStream bring
 * values in from a plain WccButton, a JSONObject or a JsonReader, reusing the row matched by
 * model_id when asked to update. The overridden accessors then read and write the backing row
 * rather than the fields inherited from WccButton.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.config.WccButton;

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
 * Subclass of WccButton whose overridden getters and setters work on the row and realm fields it
 * inherits, so an instance only behaves once both of those are assigned, as copyOrUpdate and
 * createOrUpdateUsingJsonObject do right after constructing one.
 */
public class WccButtonRealmProxy extends WccButton
    implements io.realm.internal.h {

    /**
     * Column positions resolved by validateTable and shared by every instance, because they are
     * static. Java starts them at 0, so until validateTable has run, every accessor would address
     * column 0; a later validateTable call overwrites the values for all instances at once.
     */
    private static long INDEX_MODEL_ID;
    private static long INDEX_CODE;
    private static long INDEX_TITLE_KEY;
    private static long INDEX_NORMAL_TITLE_COLOR;
    private static long INDEX_HIGHLIGHTED_TITLE_COLOR;
    private static long INDEX_NORMAL_X2_IMGE_URL;
    private static long INDEX_NORMAL_X3_IMGE_URL;
    private static long INDEX_HIGHLIGHTED_X2_IMGE_URL;
    private static long INDEX_HIGHLIGHTED_X3_IMGE_URL;
    private static long INDEX_ACTION_URL;
    private static long INDEX_TYPE;
    /**
     * Column names in the same order initTable adds the columns; validateTable walks this list to
     * resolve each name to an index, so a field added to initTable must also be added here.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("model_id");
        fieldNames.add("code");
        fieldNames.add("title_key");
        fieldNames.add("normal_title_color");
        fieldNames.add("highlighted_title_color");
        fieldNames.add("normal_x2_imge_url");
        fieldNames.add("normal_x3_imge_url");
        fieldNames.add("highlighted_x2_imge_url");
        fieldNames.add("highlighted_x3_imge_url");
        fieldNames.add("action_url");
        fieldNames.add("type");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the list validateTable
        // depends on.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-index map built fresh by validateTable; getColumnIndices returns null until
     * validateTable has run once.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Builds a new object from realm.a with the source's model_id, then copies all eleven values
     * across, model_id included, and returns the new object rather than the source.
     */
    public static WccButton copy(e realm, WccButton realmObject, boolean update, Map<o, io.realm.internal.h> cache) {
        WccButton RealmObject = realm.a(WccButton.class, ((int) realmObject.getModel_id()));
        // The source is cached against the new object before any field is set, so the cache
        // already holds the pair while the setters run.
        cache.put(realmObject, (io.realm.internal.h) RealmObject);
        RealmObject.setModel_id(((int) realmObject.getModel_id()));
        RealmObject.setCode(((String) realmObject.getCode()));
        RealmObject.setTitle_key(((String) realmObject.getTitle_key()));
        RealmObject.setNormal_title_color(((String) realmObject.getNormal_title_color()));
        RealmObject.setHighlighted_title_color(((String) realmObject.getHighlighted_title_color()));
        RealmObject.setNormal_x2_imge_url(((String) realmObject.getNormal_x2_imge_url()));
        RealmObject.setNormal_x3_imge_url(((String) realmObject.getNormal_x3_imge_url()));
        RealmObject.setHighlighted_x2_imge_url(((String) realmObject.getHighlighted_x2_imge_url()));
        RealmObject.setHighlighted_x3_imge_url(((String) realmObject.getHighlighted_x3_imge_url()));
        RealmObject.setAction_url(((String) realmObject.getAction_url()));
        RealmObject.setType(((int) realmObject.getType()));
        return RealmObject;
    }

    /**
     * Chooses between reusing a row that already has this model_id and copying into a new one; the
     * update flag only takes effect when such a row is found.
     */
    public static WccButton copyOrUpdate(e realm, WccButton object, boolean update, Map<o, io.realm.internal.h> cache) {
        // When the object's realm reports the same e() value as the target, the object is returned
        // as is, with no copy and no cache entry.
        if (object.realm != null && object.realm.e().equals(realm.e())) {
            return object;
        }
        WccButton realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.d(WccButton.class);
            long pkColumnIndex = table.e();
            // Looks up the row holding this model_id; a result of -1 means no match and drops to
            // copy below.
            long rowIndex = table.b(pkColumnIndex, ((int) object.getModel_id()));
            if (rowIndex != -1L) {
                // A fresh proxy is pointed at the found row and cached so later lookups of the
                // same source reuse it.
                realmObject = new WccButtonRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.h(rowIndex);
                cache.put(object, (io.realm.internal.h) realmObject);
            } else {
                // No existing row, so even an update request ends in copy; for example model_id 42
                // with no row 42 yields a new object via realm.a.
                canUpdate = false;
            }
        }
        // update leaves model_id alone since the row was matched on it, while copy writes it.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Fills a WccButton from a JSONObject, reusing the row with the same model_id when update is
     * true and one exists. Keys missing from the JSON leave the object's current values untouched,
     * string keys holding JSON null clear the value, and null for the two int fields throws
     * IllegalArgumentException.
     */
    public static WccButton createOrUpdateUsingJsonObject(e realm, JSONObject json, boolean update)
        throws JSONException {
        WccButton obj = null;
        if (update) {
            Table table = realm.d(WccButton.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            // org.json's isNull is also true for an absent key, so JSON without model_id never
            // matches a row and takes the realm.a path below.
            if (!json.isNull("model_id")) {
                // The lookup reads model_id with getLong while the setter further down uses
                // getInt; for values that fit in an int both read the same number.
                rowIndex = table.b(pkColumnIndex, json.getLong("model_id"));
            }
            if (rowIndex != -1L) {
                obj = new WccButtonRealmProxy();
                obj.realm = realm;
                obj.row = table.h(rowIndex);
            }
        }
        // Reached when update is false, model_id is missing or null, or no row matched.
        if (obj == null) {
            obj = (WccButton) realm.a(WccButton.class);
        }
        // has() separates an absent key, which is skipped, from an explicit null, which is handled
        // per field type.
        if (json.has("model_id")) {
            if (json.isNull("model_id")) {
                // model_id is stored as a primitive int, so there is no null to write and the
                // input is rejected instead.
                throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
            } else {
                obj.setModel_id((int) json.getInt("model_id"));
            }
        }
        // Each string field follows the same three cases: absent leaves the value, null writes
        // null through the setter, anything else is read with getString.
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode(null);
            } else {
                obj.setCode((String) json.getString("code"));
            }
        }
        if (json.has("title_key")) {
            if (json.isNull("title_key")) {
                obj.setTitle_key(null);
            } else {
                obj.setTitle_key((String) json.getString("title_key"));
            }
        }
        if (json.has("normal_title_color")) {
            if (json.isNull("normal_title_color")) {
                obj.setNormal_title_color(null);
            } else {
                obj.setNormal_title_color((String) json.getString("normal_title_color"));
            }
        }
        if (json.has("highlighted_title_color")) {
            if (json.isNull("highlighted_title_color")) {
                obj.setHighlighted_title_color(null);
            } else {
                obj.setHighlighted_title_color((String) json.getString("highlighted_title_color"));
            }
        }
        if (json.has("normal_x2_imge_url")) {
            if (json.isNull("normal_x2_imge_url")) {
                obj.setNormal_x2_imge_url(null);
            } else {
                obj.setNormal_x2_imge_url((String) json.getString("normal_x2_imge_url"));
            }
        }
        if (json.has("normal_x3_imge_url")) {
            if (json.isNull("normal_x3_imge_url")) {
                obj.setNormal_x3_imge_url(null);
            } else {
                obj.setNormal_x3_imge_url((String) json.getString("normal_x3_imge_url"));
            }
        }
        if (json.has("highlighted_x2_imge_url")) {
            if (json.isNull("highlighted_x2_imge_url")) {
                obj.setHighlighted_x2_imge_url(null);
            } else {
                obj.setHighlighted_x2_imge_url((String) json.getString("highlighted_x2_imge_url"));
            }
        }
        if (json.has("highlighted_x3_imge_url")) {
            if (json.isNull("highlighted_x3_imge_url")) {
                obj.setHighlighted_x3_imge_url(null);
            } else {
                obj.setHighlighted_x3_imge_url((String) json.getString("highlighted_x3_imge_url"));
            }
        }
        if (json.has("action_url")) {
            if (json.isNull("action_url")) {
                obj.setAction_url(null);
            } else {
                obj.setAction_url((String) json.getString("action_url"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                // Same rule as model_id: type is a primitive int and a JSON null is rejected
                // rather than stored.
                throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
            } else {
                obj.setType((int) json.getInt("type"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into the object returned by realm.a; unlike the
     * JSONObject variant it never looks for an existing row by model_id. The reader must be
     * positioned at the start of an object, and when a key repeats, the last value wins because
     * each one calls the setter again.
     */
    public static WccButton createUsingJsonStream(e realm, JsonReader reader)
        throws IOException {
        WccButton obj = (WccButton) realm.a(WccButton.class);
        // Consumes the opening brace; if the next token is not an object start, JsonReader throws
        // before any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("model_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader just past
                    // that value when the exception propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
                } else {
                    obj.setModel_id((int) reader.nextInt());
                }
            } else if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Null has to be skipped explicitly, since nextString would fail on a NULL
                    // token.
                    reader.skipValue();
                    obj.setCode(null);
                } else {
                    obj.setCode((String) reader.nextString());
                }
            } else if (name.equals("title_key")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTitle_key(null);
                } else {
                    obj.setTitle_key((String) reader.nextString());
                }
            } else if (name.equals("normal_title_color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNormal_title_color(null);
                } else {
                    obj.setNormal_title_color((String) reader.nextString());
                }
            } else if (name.equals("highlighted_title_color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHighlighted_title_color(null);
                } else {
                    obj.setHighlighted_title_color((String) reader.nextString());
                }
            } else if (name.equals("normal_x2_imge_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNormal_x2_imge_url(null);
                } else {
                    obj.setNormal_x2_imge_url((String) reader.nextString());
                }
            } else if (name.equals("normal_x3_imge_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNormal_x3_imge_url(null);
                } else {
                    obj.setNormal_x3_imge_url((String) reader.nextString());
                }
            } else if (name.equals("highlighted_x2_imge_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHighlighted_x2_imge_url(null);
                } else {
                    obj.setHighlighted_x2_imge_url((String) reader.nextString());
                }
            } else if (name.equals("highlighted_x3_imge_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHighlighted_x3_imge_url(null);
                } else {
                    obj.setHighlighted_x3_imge_url((String) reader.nextString());
                }
            } else if (name.equals("action_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAction_url(null);
                } else {
                    obj.setAction_url((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
                } else {
                    obj.setType((int) reader.nextInt());
                }
            } else {
                // Unknown names are skipped value and all, so extra JSON keys neither fail nor
                // shift the reading of later keys.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller can continue with whatever follows in the
        // stream.
        reader.endObject();
        return obj;
    }

    /**
     * Adds the table with its eleven columns when schema.a reports it missing, otherwise returns
     * the table from schema.b unchanged; an existing table is not checked here, which is
     * validateTable's role.
     */
    public static Table initTable(io.realm.internal.c_2 schema) {
        if (!schema.a("class_WccButton")) {
            Table table = schema.b("class_WccButton");
            // The third argument is false for the two integer columns and true for every string
            // column, which matches the checks in validateTable on table.a for each column index.
            table.a(ColumnType.INTEGER, "model_id", false);
            table.a(ColumnType.STRING, "code", true);
            table.a(ColumnType.STRING, "title_key", true);
            table.a(ColumnType.STRING, "normal_title_color", true);
            table.a(ColumnType.STRING, "highlighted_title_color", true);
            table.a(ColumnType.STRING, "normal_x2_imge_url", true);
            table.a(ColumnType.STRING, "normal_x3_imge_url", true);
            table.a(ColumnType.STRING, "highlighted_x2_imge_url", true);
            table.a(ColumnType.STRING, "highlighted_x3_imge_url", true);
            table.a(ColumnType.STRING, "action_url", true);
            table.a(ColumnType.INTEGER, "type", false);
            // Both calls take model_id, the same column validateTable later requires to equal
            // table.e() and to pass table.k.
            table.j(table.a("model_id"));
            table.b("model_id");
            return table;
        }
        // An existing table is returned without adding or altering any column.
        return schema.b("class_WccButton");
    }

    /**
     * Checks the stored table against the eleven expected fields and, on success, records their
     * column indices in columnIndices and the INDEX_ statics. Any mismatch throws
     * RealmMigrationNeededException carrying schema.f(), and the checks stop at the first failure.
     */
    public static void validateTable(io.realm.internal.c_2 schema) {
        if (!schema.a("class_WccButton")) {
            throw new RealmMigrationNeededException(schema.f(), "The WccButton class is missing from the schema for this Realm.");
        }
        Table table = schema.b("class_WccButton");
        // The count must be exactly 11, so a table with one extra column fails here even if all
        // expected columns exist.
        if (table.c() != 11) {
            throw new RealmMigrationNeededException(schema.f(), "Field count does not match - expected 11 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Builds name-to-type pairs from the first 11 column positions, used by the per-field type
        // checks below.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }
        columnIndices = new HashMap<String, Long>();
        // columnIndices is replaced before the name checks, so if a name is missing the new map is
        // left partly filled.
        for (String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(schema.f(), "Field '" + fieldName + "' not found for type WccButton");
            }
            columnIndices.put(fieldName, index);
        }
        // The statics are assigned before the type checks below, so the per-field table.a calls
        // can use them; a failure later in this method still leaves them set.
        INDEX_MODEL_ID = table.a("model_id");
        INDEX_CODE = table.a("code");
        INDEX_TITLE_KEY = table.a("title_key");
        INDEX_NORMAL_TITLE_COLOR = table.a("normal_title_color");
        INDEX_HIGHLIGHTED_TITLE_COLOR = table.a("highlighted_title_color");
        INDEX_NORMAL_X2_IMGE_URL = table.a("normal_x2_imge_url");
        INDEX_NORMAL_X3_IMGE_URL = table.a("normal_x3_imge_url");
        INDEX_HIGHLIGHTED_X2_IMGE_URL = table.a("highlighted_x2_imge_url");
        INDEX_HIGHLIGHTED_X3_IMGE_URL = table.a("highlighted_x3_imge_url");
        INDEX_ACTION_URL = table.a("action_url");
        INDEX_TYPE = table.a("type");
        // Each field gets the same sequence: present in the type map, of the expected column type,
        // then the table.a result on its index.
        if (!columnTypes.containsKey("model_id")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'model_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("model_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'int' for field 'model_id' in existing Realm file.");
        }
        // For the integer columns model_id and type, table.a on the index must be false, matching
        // the false passed for them in initTable.
        if (table.a(INDEX_MODEL_ID)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'model_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'model_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // model_id must be the column returned by table.e(), the same value copyOrUpdate and
        // createOrUpdateUsingJsonObject use for row lookups.
        if (table.e() != table.a("model_id")) {
            throw new RealmMigrationNeededException(schema.f(), "Primary key not defined for field 'model_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.k(table.a("model_id"))) {
            throw new RealmMigrationNeededException(schema.f(), "Index not defined for field 'model_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'code' in existing Realm file.");
        }
        // For every string column table.a on the index must be true, matching the true passed for
        // them in initTable.
        if (!table.a(INDEX_CODE)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'code' is required. Either set @Required to field 'code' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("title_key")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'title_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title_key") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'title_key' in existing Realm file.");
        }
        if (!table.a(INDEX_TITLE_KEY)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'title_key' is required. Either set @Required to field 'title_key' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("normal_title_color")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'normal_title_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("normal_title_color") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'normal_title_color' in existing Realm file.");
        }
        if (!table.a(INDEX_NORMAL_TITLE_COLOR)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'normal_title_color' is required. Either set @Required to field 'normal_title_color' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("highlighted_title_color")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'highlighted_title_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("highlighted_title_color") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'highlighted_title_color' in existing Realm file.");
        }
        if (!table.a(INDEX_HIGHLIGHTED_TITLE_COLOR)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'highlighted_title_color' is required. Either set @Required to field 'highlighted_title_color' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("normal_x2_imge_url")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'normal_x2_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("normal_x2_imge_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'normal_x2_imge_url' in existing Realm file.");
        }
        if (!table.a(INDEX_NORMAL_X2_IMGE_URL)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'normal_x2_imge_url' is required. Either set @Required to field 'normal_x2_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("normal_x3_imge_url")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'normal_x3_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("normal_x3_imge_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'normal_x3_imge_url' in existing Realm file.");
        }
        if (!table.a(INDEX_NORMAL_X3_IMGE_URL)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'normal_x3_imge_url' is required. Either set @Required to field 'normal_x3_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("highlighted_x2_imge_url")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'highlighted_x2_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("highlighted_x2_imge_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'highlighted_x2_imge_url' in existing Realm file.");
        }
        if (!table.a(INDEX_HIGHLIGHTED_X2_IMGE_URL)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'highlighted_x2_imge_url' is required. Either set @Required to field 'highlighted_x2_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("highlighted_x3_imge_url")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'highlighted_x3_imge_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("highlighted_x3_imge_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'highlighted_x3_imge_url' in existing Realm file.");
        }
        if (!table.a(INDEX_HIGHLIGHTED_X3_IMGE_URL)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'highlighted_x3_imge_url' is required. Either set @Required to field 'highlighted_x3_imge_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("action_url")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'action_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("action_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'action_url' in existing Realm file.");
        }
        if (!table.a(INDEX_ACTION_URL)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'action_url' is required. Either set @Required to field 'action_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        if (table.a(INDEX_TYPE)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'type' does support null values in the existing Realm file. Use corresponding boxed type for field 'type' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
    }

    /**
     * Matches the name that initTable creates and validateTable looks up.
     */
    public static String getTableName() {
        return "class_WccButton";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the shared map itself, so changes by a caller affect every later reader.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Copies every field except model_id from newObject into realmObject and returns realmObject;
     * model_id is left as is because the row was chosen by that value.
     */
    static WccButton update(e realm, WccButton realmObject, WccButton newObject, Map<o, io.realm.internal.h> cache) {
        realmObject.setCode(newObject.getCode());
        realmObject.setTitle_key(newObject.getTitle_key());
        realmObject.setNormal_title_color(newObject.getNormal_title_color());
        realmObject.setHighlighted_title_color(newObject.getHighlighted_title_color());
        realmObject.setNormal_x2_imge_url(newObject.getNormal_x2_imge_url());
        realmObject.setNormal_x3_imge_url(newObject.getNormal_x3_imge_url());
        realmObject.setHighlighted_x2_imge_url(newObject.getHighlighted_x2_imge_url());
        realmObject.setHighlighted_x3_imge_url(newObject.getHighlighted_x3_imge_url());
        realmObject.setAction_url(newObject.getAction_url());
        realmObject.setType(newObject.getType());
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // isValid decides first, so an invalid object never reaches the accessors below.
        if (!isValid()) {
            return "Invalid object";
        }
        // Produces text such as WccButton = [{model_id:7},{code:null},...,{type:2}], with null
        // strings spelled out as null.
        StringBuilder stringBuilder = new StringBuilder("WccButton = [");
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
        stringBuilder.append("{normal_title_color:");
        stringBuilder.append(getNormal_title_color() != null ? getNormal_title_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{highlighted_title_color:");
        stringBuilder.append(getHighlighted_title_color() != null ? getHighlighted_title_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normal_x2_imge_url:");
        stringBuilder.append(getNormal_x2_imge_url() != null ? getNormal_x2_imge_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normal_x3_imge_url:");
        stringBuilder.append(getNormal_x3_imge_url() != null ? getNormal_x3_imge_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{highlighted_x2_imge_url:");
        stringBuilder.append(getHighlighted_x2_imge_url() != null ? getHighlighted_x2_imge_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{highlighted_x3_imge_url:");
        stringBuilder.append(getHighlighted_x3_imge_url() != null ? getHighlighted_x3_imge_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{action_url:");
        stringBuilder.append(getAction_url() != null ? getAction_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the same three values equals compares, the realm's e(), the table's k() and the row
     * index, so equal objects always hash alike. Values follow from the data alone: two proxies on
     * the same row give the same result even though they are different instances.
     */
    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.getTable().k();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR with its high half; for index 5 the high half
        // is 0 and the term is 5, while 4294967299 (high 1, low 3) gives 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in a realm reporting the same e() value; field contents are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so a plain WccButton is never equal to a proxy even
        // with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        WccButtonRealmProxy aWccButton = (WccButtonRealmProxy)o;

        String path = realm.e();
        String otherPath = aWccButton.realm.e();
        // Null-safe comparison: two null values count as equal, one null against a non-null value
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aWccButton.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after the realm and table checks have passed.
        if (row.getIndex() != aWccButton.row.getIndex()) return false;

        return true;
    }

    /**
     * Every accessor calls realm.d() before touching the row, and the int fields are stored as
     * longs in INDEX_ columns resolved by validateTable.
     */
    @Override
    public int getModel_id() {
        realm.d();
        // The cast keeps the low 32 bits, so a stored 4294967297 would come back as 1; setModel_id
        // only writes int values, which round-trip exactly.
        return (int) row.getLong(INDEX_MODEL_ID);
    }

    @Override
    public void setModel_id(int value) {
        realm.d();
        // Widening the int to long keeps its value, including negatives, so -3 is stored as -3.
        row.setLong(INDEX_MODEL_ID, (long) value);
    }

    @Override
    public String getCode() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_CODE);
    }

    /**
     * A null value is written with setNull and returns early, so setString only ever receives a
     * non-null string; all nine string setters follow this pattern.
     */
    @Override
    public void setCode(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_CODE);
            return;
        }
        row.setString(INDEX_CODE, (String) value);
    }

    @Override
    public String getTitle_key() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_TITLE_KEY);
    }

    @Override
    public void setTitle_key(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_TITLE_KEY);
            return;
        }
        row.setString(INDEX_TITLE_KEY, (String) value);
    }

    @Override
    public String getNormal_title_color() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_NORMAL_TITLE_COLOR);
    }

    @Override
    public void setNormal_title_color(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_NORMAL_TITLE_COLOR);
            return;
        }
        row.setString(INDEX_NORMAL_TITLE_COLOR, (String) value);
    }

    @Override
    public String getHighlighted_title_color() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_HIGHLIGHTED_TITLE_COLOR);
    }

    @Override
    public void setHighlighted_title_color(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_HIGHLIGHTED_TITLE_COLOR);
            return;
        }
        row.setString(INDEX_HIGHLIGHTED_TITLE_COLOR, (String) value);
    }

    @Override
    public String getNormal_x2_imge_url() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_NORMAL_X2_IMGE_URL);
    }

    @Override
    public void setNormal_x2_imge_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_NORMAL_X2_IMGE_URL);
            return;
        }
        row.setString(INDEX_NORMAL_X2_IMGE_URL, (String) value);
    }

    @Override
    public String getNormal_x3_imge_url() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_NORMAL_X3_IMGE_URL);
    }

    @Override
    public void setNormal_x3_imge_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_NORMAL_X3_IMGE_URL);
            return;
        }
        row.setString(INDEX_NORMAL_X3_IMGE_URL, (String) value);
    }

    @Override
    public String getHighlighted_x2_imge_url() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_HIGHLIGHTED_X2_IMGE_URL);
    }

    @Override
    public void setHighlighted_x2_imge_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_HIGHLIGHTED_X2_IMGE_URL);
            return;
        }
        row.setString(INDEX_HIGHLIGHTED_X2_IMGE_URL, (String) value);
    }

    @Override
    public String getHighlighted_x3_imge_url() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_HIGHLIGHTED_X3_IMGE_URL);
    }

    @Override
    public void setHighlighted_x3_imge_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_HIGHLIGHTED_X3_IMGE_URL);
            return;
        }
        row.setString(INDEX_HIGHLIGHTED_X3_IMGE_URL, (String) value);
    }

    @Override
    public String getAction_url() {
        realm.d();
        return (java.lang.String) row.getString(INDEX_ACTION_URL);
    }

    @Override
    public void setAction_url(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_ACTION_URL);
            return;
        }
        row.setString(INDEX_ACTION_URL, (String) value);
    }

    /**
     * Read back the same way as model_id, with the long narrowed to int.
     */
    @Override
    public int getType() {
        realm.d();
        return (int) row.getLong(INDEX_TYPE);
    }

    /**
     * Stored through setLong like model_id; since the parameter is an int it cannot be null, so no
     * null branch is needed here.
     */
    @Override
    public void setType(int value) {
        realm.d();
        row.setLong(INDEX_TYPE, (long) value);
    }

}
