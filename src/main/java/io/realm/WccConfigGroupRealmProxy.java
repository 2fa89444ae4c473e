/*
 * Maps WccConfigGroup objects onto the Realm table "class_WccConfigGroup", which has an int key
 * model_id, two strings code and title, and three link lists that point at WccLink, WccImage and
 * WccButton rows. The static initTable and validateTable build or check that table. validateTable
 * also fills the static column indexes that every instance getter and setter reads, so it has to
 * run before any accessor is used. Objects enter the store through copyOrUpdate, which either
 * binds to an existing row by model_id and calls update, or calls copy; the JSON methods instead
 * read fields one by one into a managed object. Child lists are filled through the sibling
 * proxies' own copyOrUpdate or JSON methods, all passing one shared cache map.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.config.WccButton;
import com.sh.wcc.config.WccConfigGroup;
import com.sh.wcc.config.WccImage;
import com.sh.wcc.config.WccLink;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Schema;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one stored row through the inherited realm and row fields, and the
 * overridden accessors read and write that row rather than anything in the superclass.
 */
public class WccConfigGroupRealmProxy extends WccConfigGroup
    implements RealmObjectProxy {

    /**
     * Column indexes used by every accessor; they stay at the default 0 until validateTable
     * assigns them from the table.
     */
    private static long INDEX_MODEL_ID;
    private static long INDEX_CODE;
    private static long INDEX_TITLE;
    private static long INDEX_LINKS;
    private static long INDEX_IMAGES;
    private static long INDEX_BUTTONS;
    /**
     * Name-to-index map built by validateTable with one entry per name in FIELD_NAMES; it is null
     * until validateTable has run.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches the order in which initTable adds the columns; validateTable
        // walks this list to resolve each name.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("model_id");
        fieldNames.add("code");
        fieldNames.add("title");
        fieldNames.add("links");
        fieldNames.add("images");
        fieldNames.add("buttons");
        // Made unmodifiable because getFieldNames hands out this same list, which validateTable
        // relies on.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Creates a new managed object through realm.a with the model_id, then copies the scalars and
     * appends each child of the three lists in source order. The new object is put into cache
     * before the children are copied, so any later cache lookup of newObject during the recursive
     * child copies returns this row. A null source list leaves that list on the new row untouched.
     * Children already in cache are appended as they are; all others go through the sibling
     * proxy's copyOrUpdate with the caller's update flag. For example, a source with three links
     * appends three entries in the same order.
     */
    public static WccConfigGroup copy(Realm realm, WccConfigGroup newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        WccConfigGroup realmObject = realm.a(WccConfigGroup.class, ((int) newObject.getModel_id()));
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setModel_id(newObject.getModel_id());
        realmObject.setCode(((String) newObject.getCode()));
        realmObject.setTitle(((String) newObject.getTitle()));

        RealmList<WccLink> linksList = ((RealmList<WccLink>) newObject.getLinks());
        if (linksList != null) {
            RealmList<WccLink> linksRealmList = realmObject.getLinks();
            // The cache lookup comes before copying so that a child already placed in this realm
            // during the current call is reused rather than copied again.
            for (int i = 0; i < linksList.size(); i++) {
                WccLink linksItem = linksList.b(i);
                WccLink cachelinks = ((WccLink) cache.get(linksItem));
                if (cachelinks != null) {
                    linksRealmList.a(cachelinks);
                } else {
                    linksRealmList.a(WccLinkRealmProxy.copyOrUpdate(realm, linksList.b(i), update, cache));
                }
            }
        }

        RealmList<WccImage> imagesList = ((RealmList<WccImage>) newObject.getImages());
        if (imagesList != null) {
            RealmList<WccImage> imagesRealmList = realmObject.getImages();
            for (int i = 0; i < imagesList.size(); i++) {
                WccImage imagesItem = imagesList.b(i);
                WccImage cacheimages = ((WccImage) cache.get(imagesItem));
                if (cacheimages != null) {
                    imagesRealmList.a(cacheimages);
                } else {
                    imagesRealmList.a(WccImageRealmProxy.copyOrUpdate(realm, imagesList.b(i), update, cache));
                }
            }
        }

        RealmList<WccButton> buttonsList = ((RealmList<WccButton>) newObject.getButtons());
        if (buttonsList != null) {
            RealmList<WccButton> buttonsRealmList = realmObject.getButtons();
            for (int i = 0; i < buttonsList.size(); i++) {
                WccButton buttonsItem = buttonsList.b(i);
                WccButton cachebuttons = ((WccButton) cache.get(buttonsItem));
                if (cachebuttons != null) {
                    buttonsRealmList.a(cachebuttons);
                } else {
                    buttonsRealmList.a(WccButtonRealmProxy.copyOrUpdate(realm, buttonsList.b(i), update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * If the object already belongs to a realm whose e() string equals the target's, it is
     * returned as is and nothing is copied. With update false, the result always comes from copy.
     * With update true, the row whose table.e() column equals model_id is searched; a hit binds a
     * fresh proxy to that row, caches it, and hands it to update, while -1 means no match and
     * falls back to copy.
     */
    public static WccConfigGroup copyOrUpdate(Realm realm, WccConfigGroup object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.e().equals(realm.e())) {
            return object;
        }
        WccConfigGroup realmObject = null;
        // A local copy of the flag, so that a lookup miss can switch to copy while copy still
        // receives the caller's original update value for the children.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.d(WccConfigGroup.class);
            long pkColumnIndex = table.e();
            long rowIndex = table.b(pkColumnIndex, object.getModel_id());
            if (rowIndex != -1L) {
                realmObject = new WccConfigGroupRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.h(rowIndex);
                // Cached before update runs, so children met during update map back to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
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
     * With update true and a non-null model_id, the row found for that key is reused; otherwise
     * realm.a(WccConfigGroup.class) is called with no key argument and model_id is set afterwards
     * from the JSON. Keys that are absent leave their field untouched, an explicit null clears a
     * string or a list, and a null model_id throws IllegalArgumentException. Each non-null array
     * replaces the stored list: it is cleared and then refilled in array order through the child
     * proxy's JSON method with the same flag. Example: {"model_id":7,"links":[{},{}]} applied to a
     * row holding 5 links leaves it holding 2.
     */
    public static WccConfigGroup createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        WccConfigGroup obj = null;
        if (update) {
            Table table = realm.d(WccConfigGroup.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("model_id")) {
                long rowIndex = table.b(pkColumnIndex, json.getLong("model_id"));
                if (rowIndex != -1L) {
                    obj = new WccConfigGroupRealmProxy();
                    obj.realm = realm;
                    obj.row = table.h(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.a(WccConfigGroup.class);
        }
        // Only present keys are written, so a partial JSON object updates just those fields.
        if (json.has("model_id")) {
            if (json.isNull("model_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
            } else {
                obj.setModel_id((int) json.getInt("model_id"));
            }
        }
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode(null);
            } else {
                obj.setCode((String) json.getString("code"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.setTitle(null);
            } else {
                obj.setTitle((String) json.getString("title"));
            }
        }
        if (json.has("links")) {
            if (json.isNull("links")) {
                obj.setLinks(null);
            } else {
                // The clear is needed so the stored list mirrors the array; without it, repeated
                // updates would keep appending to the old entries.
                obj.getLinks().clear();
                JSONArray array = json.getJSONArray("links");
                for (int i = 0; i < array.length(); i++) {
                    WccLink item = WccLinkRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getLinks().a(item);
                }
            }
        }
        if (json.has("images")) {
            if (json.isNull("images")) {
                obj.setImages(null);
            } else {
                obj.getImages().clear();
                JSONArray array = json.getJSONArray("images");
                for (int i = 0; i < array.length(); i++) {
                    WccImage item = WccImageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getImages().a(item);
                }
            }
        }
        if (json.has("buttons")) {
            if (json.isNull("buttons")) {
                obj.setButtons(null);
            } else {
                obj.getButtons().clear();
                JSONArray array = json.getJSONArray("buttons");
                for (int i = 0; i < array.length(); i++) {
                    WccButton item = WccButtonRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getButtons().a(item);
                }
            }
        }
        return obj;
    }

    /**
     * Always starts from a new object via realm.a and never searches for an existing row by
     * model_id. The reader must be positioned at the start of an object; names may arrive in any
     * order, and unknown names are skipped with skipValue so the reader stays aligned. endObject
     * consumes the closing brace, which leaves a caller's reader at the next token. Lists are
     * appended to rather than cleared first.
     */
    public static WccConfigGroup createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        WccConfigGroup obj = realm.a(WccConfigGroup.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("model_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown, so the reader has
                    // moved past the value when the error propagates.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field model_id to null.");
                } else {
                    obj.setModel_id((int) reader.nextInt());
                }
            } else if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCode(null);
                } else {
                    obj.setCode((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTitle(null);
                } else {
                    obj.setTitle((String) reader.nextString());
                }
            } else if (name.equals("links")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLinks(null);
                } else {
                    // Each child proxy reads one whole object from the same reader; the loop ends
                    // only when hasNext reports no more array elements, and endArray then consumes
                    // the closing bracket.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        WccLink item = WccLinkRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getLinks().a(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("images")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setImages(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        WccImage item = WccImageRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getImages().a(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("buttons")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setButtons(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        WccButton item = WccButtonRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getButtons().a(item);
                    }
                    reader.endArray();
                }
            } else {
                // Skipping the value keeps the reader on the next name, so extra JSON fields are
                // ignored instead of breaking the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * When schema.a reports false for the name, this builds the six columns in FIELD_NAMES order
     * and returns the new table. model_id is given INTEGER with false, code and title are given
     * STRING with true, and the three lists are LINK_LIST columns whose targets come from schema.b
     * for each child name. Otherwise it returns schema.b of the name with no changes. These column
     * specs must agree with validateTable, which later rejects any other count, type or flag.
     */
    public static Table initTable(Schema schema) {
        if (!schema.a("class_WccConfigGroup")) {
            Table table = schema.b("class_WccConfigGroup");
            table.a(ColumnType.INTEGER, "model_id", false);
            table.a(ColumnType.STRING, "code", true);
            table.a(ColumnType.STRING, "title", true);
            // The child proxy's initTable is run before the child name is passed to schema.b for
            // the link target, guarded by the same schema.a check used at the top of this method.
            if (!schema.a("class_WccLink")) {
                WccLinkRealmProxy.initTable(schema);
            }
            table.a(ColumnType.LINK_LIST, "links", schema.b("class_WccLink"));
            if (!schema.a("class_WccImage")) {
                WccImageRealmProxy.initTable(schema);
            }
            table.a(ColumnType.LINK_LIST, "images", schema.b("class_WccImage"));
            if (!schema.a("class_WccButton")) {
                WccButtonRealmProxy.initTable(schema);
            }
            table.a(ColumnType.LINK_LIST, "buttons", schema.b("class_WccButton"));
            // model_id goes through table.j and table.b after all columns exist; validateTable
            // later requires that table.e() equals model_id's index and that table.k holds for it.
            table.j(table.a("model_id"));
            table.b("model_id");
            return table;
        }
        return schema.b("class_WccConfigGroup");
    }

    /**
     * Checks the stored table against this class and throws RealmMigrationNeededException, with
     * schema.f() and a message, at the first mismatch. The checks run in this order: the table
     * exists, there are exactly six columns, every field name resolves, and then type, flag, key
     * and link target are checked field by field. Resolving the names also assigns columnIndices
     * and the INDEX fields, and that happens before the type checks, so a later failure leaves
     * them set. Example: a table with 7 columns fails at once with "expected 6 but was 7".
     */
    public static void validateTable(Schema schema) {
        if (schema.a("class_WccConfigGroup")) {
            Table table = schema.b("class_WccConfigGroup");
            if (table.c() != 6) {
                throw new RealmMigrationNeededException(schema.f(), "Field count does not match - expected 6 but was " + table.c());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Builds the lookup used by the containsKey and type checks below; the count check
            // above guarantees that columns 0 through 5 exist.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.b(i), table.c(i));
            }
            columnIndices = new HashMap<String, Long>();
            for (String fieldName : getFieldNames()) {
                long index = table.a(fieldName);
                // A name that table.a resolves to -1 is treated as a missing column.
                if (index == -1) {
                    throw new RealmMigrationNeededException(schema.f(), "Field '" + fieldName + "' not found for type WccConfigGroup");
                }
                columnIndices.put(fieldName, index);
            }
            INDEX_MODEL_ID = table.a("model_id");
            INDEX_CODE = table.a("code");
            INDEX_TITLE = table.a("title");
            INDEX_LINKS = table.a("links");
            INDEX_IMAGES = table.a("images");
            INDEX_BUTTONS = table.a("buttons");
            if (!columnTypes.containsKey("model_id")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing field 'model_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("model_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid type 'int' for field 'model_id' in existing Realm file.");
            }
            // model_id must answer false to table.a here, while code and title must answer true,
            // matching the false and true that initTable passes for them.
            if (table.a(INDEX_MODEL_ID)) {
                throw new RealmMigrationNeededException(schema.f(), "Field 'model_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'model_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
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
            if (!table.a(INDEX_CODE)) {
                throw new RealmMigrationNeededException(schema.f(), "Field 'code' is required. Either set @Required to field 'code' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("title")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'title' in existing Realm file.");
            }
            if (!table.a(INDEX_TITLE)) {
                throw new RealmMigrationNeededException(schema.f(), "Field 'title' is required. Either set @Required to field 'title' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("links")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing field 'links'");
            }
            if (columnTypes.get("links") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid type 'WccLink' for field 'links'");
            }
            if (!schema.a("class_WccLink")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_WccLink' for field 'links'");
            }
            Table table_1 = schema.b("class_WccLink");
            // The link column's target, taken through table.g, must match the child table, not
            // just have LINK_LIST type; the message prints both through k().
            if (!table.g(INDEX_LINKS).a(table_1)) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'links': '" + table.g(INDEX_LINKS).k() + "' expected - was '" + table_1.k() + "'");
            }
            if (!columnTypes.containsKey("images")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing field 'images'");
            }
            if (columnTypes.get("images") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid type 'WccImage' for field 'images'");
            }
            if (!schema.a("class_WccImage")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_WccImage' for field 'images'");
            }
            Table table_2 = schema.b("class_WccImage");
            if (!table.g(INDEX_IMAGES).a(table_2)) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'images': '" + table.g(INDEX_IMAGES).k() + "' expected - was '" + table_2.k() + "'");
            }
            if (!columnTypes.containsKey("buttons")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing field 'buttons'");
            }
            if (columnTypes.get("buttons") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid type 'WccButton' for field 'buttons'");
            }
            if (!schema.a("class_WccButton")) {
                throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_WccButton' for field 'buttons'");
            }
            Table table_3 = schema.b("class_WccButton");
            if (!table.g(INDEX_BUTTONS).a(table_3)) {
                throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'buttons': '" + table.g(INDEX_BUTTONS).k() + "' expected - was '" + table_3.k() + "'");
            }
        } else {
            throw new RealmMigrationNeededException(schema.f(), "The WccConfigGroup class is missing from the schema for this Realm.");
        }
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change what validateTable iterates.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return "class_WccConfigGroup";
    }

    /**
     * Returns the live static map rather than a copy, and null before validateTable has run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Overwrites code and title on a row that is already bound, and replaces each of the three
     * lists from newObject; model_id is not written because the row was found by it. Each stored
     * list is cleared even when the source list is null, so a null source leaves it empty, unlike
     * copy, which leaves it untouched. Uncached children go through the sibling copyOrUpdate with
     * true, whatever flag the caller began with.
     */
    static WccConfigGroup update(Realm realm, WccConfigGroup realmObject, WccConfigGroup newObject, Map<RealmObject, RealmObjectProxy> cache) {
        WccConfigGroup realmObjectCopy = newObject;

        realmObject.setCode(((String) realmObjectCopy.getCode()));
        realmObject.setTitle(((String) realmObjectCopy.getTitle()));

        RealmList<WccLink> linksList = ((RealmList<WccLink>) realmObjectCopy.getLinks());
        RealmList<WccLink> linksRealmList = ((RealmList<WccLink>) realmObject.getLinks());
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                WccLink linksItem = linksList.b(i);
                WccLink cachelinks = ((WccLink) cache.get(linksItem));
                if (cachelinks != null) {
                    linksRealmList.a(cachelinks);
                } else {
                    linksRealmList.a(WccLinkRealmProxy.copyOrUpdate(realm, linksList.b(i), true, cache));
                }
            }
        }

        RealmList<WccImage> imagesList = ((RealmList<WccImage>) realmObjectCopy.getImages());
        RealmList<WccImage> imagesRealmList = ((RealmList<WccImage>) realmObject.getImages());
        imagesRealmList.clear();
        if (imagesList != null) {
            for (int i = 0; i < imagesList.size(); i++) {
                WccImage imagesItem = imagesList.b(i);
                WccImage cacheimages = ((WccImage) cache.get(imagesItem));
                if (cacheimages != null) {
                    imagesRealmList.a(cacheimages);
                } else {
                    imagesRealmList.a(WccImageRealmProxy.copyOrUpdate(realm, imagesList.b(i), true, cache));
                }
            }
        }

        RealmList<WccButton> buttonsList = ((RealmList<WccButton>) realmObjectCopy.getButtons());
        RealmList<WccButton> buttonsRealmList = ((RealmList<WccButton>) realmObject.getButtons());
        buttonsRealmList.clear();
        if (buttonsList != null) {
            for (int i = 0; i < buttonsList.size(); i++) {
                WccButton buttonsItem = buttonsList.b(i);
                WccButton cachebuttons = ((WccButton) cache.get(buttonsItem));
                if (cachebuttons != null) {
                    buttonsRealmList.a(cachebuttons);
                } else {
                    buttonsRealmList.a(WccButtonRealmProxy.copyOrUpdate(realm, buttonsList.b(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Invalid objects give a fixed text. Otherwise the scalars are printed and only the sizes of
     * the lists, for example model_id 3, code "a", title null, 2 links, 0 images and 1 button give
     * WccConfigGroup =
     * [{model_id:3},{code:a},{title:null},{links:RealmList<WccLink>[2]},{images:RealmList<WccImage>[0]},{buttons:RealmList<WccButton>[1]}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WccConfigGroup = [");
        stringBuilder.append("{model_id:");
        stringBuilder.append(getModel_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode() != null ? getCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{links:");
        stringBuilder.append("RealmList<WccLink>[").append(getLinks().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{images:");
        stringBuilder.append("RealmList<WccImage>[").append(getImages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buttons:");
        stringBuilder.append("RealmList<WccButton>[").append(getButtons().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Each scalar accessor calls realm.d() before touching the row, while the list accessors do
     * not.
     */
    @Override
    public void setModel_id(int value) {
        realm.d();
        // The int widens to long for setLong; getModel_id narrows it back with an int cast.
        row.setLong(INDEX_MODEL_ID, value);
    }

    @Override
    public int getModel_id() {
        realm.d();
        return (int) row.getLong(INDEX_MODEL_ID);
    }

    @Override
    public void setCode(String value) {
        realm.d();
        // Null goes through setNull rather than setString.
        if (value == null) {
            row.setNull(INDEX_CODE);
        } else {
            row.setString(INDEX_CODE, value);
        }
    }

    @Override
    public String getCode() {
        realm.d();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setTitle(String value) {
        realm.d();
        if (value == null) {
            row.setNull(INDEX_TITLE);
        } else {
            row.setString(INDEX_TITLE, value);
        }
    }

    @Override
    public String getTitle() {
        realm.d();
        return row.getString(INDEX_TITLE);
    }

    /**
     * Calls links.a() first and then links.c with each element's row index, so even a null value
     * runs links.a() and adds nothing. Every element must carry a row, since its index is read
     * from linkedObject.row.
     */
    @Override
    public void setLinks(RealmList<WccLink> value) {
        LinkView links = row.getLinkList(INDEX_LINKS);
        links.a();
        if (value != null) {
            for (Iterator<WccLink> iterator = value.iterator(); iterator.hasNext();) {
                RealmObject linkedObject = iterator.next();
                links.c(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<WccLink> getLinks() {
        // Builds a fresh RealmList over the row's link list on each call; changes made through it
        // go to that stored link list, which lets copy, update and the JSON readers append through
        // repeated getter calls.
        return new RealmList<WccLink>(WccLink.class, row.getLinkList(INDEX_LINKS), realm);
    }

    @Override
    public void setImages(RealmList<WccImage> value) {
        LinkView images = row.getLinkList(INDEX_IMAGES);
        images.a();
        if (value != null) {
            for (Iterator<WccImage> iterator = value.iterator(); iterator.hasNext();) {
                RealmObject linkedObject = iterator.next();
                images.c(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<WccImage> getImages() {
        return new RealmList<WccImage>(WccImage.class, row.getLinkList(INDEX_IMAGES), realm);
    }

    @Override
    public void setButtons(RealmList<WccButton> value) {
        LinkView buttons = row.getLinkList(INDEX_BUTTONS);
        buttons.a();
        if (value != null) {
            for (Iterator<WccButton> iterator = value.iterator(); iterator.hasNext();) {
                RealmObject linkedObject = iterator.next();
                buttons.c(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<WccButton> getButtons() {
        return new RealmList<WccButton>(WccButton.class, row.getLinkList(INDEX_BUTTONS), realm);
    }

    /**
     * Equality is by stored identity, not by field values: the e() strings of both realms, the
     * tableName strings from k(), and the row indexes must all agree. Two proxies bound to the
     * same row are equal even if they are distinct objects, and objects of any other class,
     * subclasses included, are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WccConfigGroupRealmProxy expectedObject = (WccConfigGroupRealmProxy) o;

        String path = realm.e();
        String otherPath = expectedObject.realm.e();
        // The ternary makes two null strings count as equal instead of throwing.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = expectedObject.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != expectedObject.row.getIndex()) return false;

        return true;
    }

    /**
     * Combines the same three values that equals compares, so equal proxies always hash alike. The
     * long row index is folded by XOR-ing its high 32 bits into its low 32 bits; for an index of 5
     * the high half is 0 and the term is 5.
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
}
