/*
 * Maps the WccConfig model onto a stored table named "class_WccConfig" with three fields: an
 * integer model_id used as the primary key, a string code, and groups, a list of links to
 * WccConfigGroup rows. The static methods either build that table or check an existing one, and
 * validateTable fills the static column indices that every instance getter and setter reads, so
 * validation has to run before any accessor. Objects come in from a JSONObject, a JSON stream, or
 * another object through copyOrUpdate, which passes to update for a row found by model_id and to
 * copy otherwise. Nested groups go to WccConfigGroupRealmProxy, and a cache shared along the way
 * keeps one stored object per source object. Instances read and write their inherited row
 * directly, and equality and hashing depend only on the realm string, the table name and the row
 * index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.config.WccConfig;
import com.sh.wcc.config.WccConfigGroup;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one stored row through the inherited realm and row fields, and every
 * overridden accessor goes to that row rather than to fields of the base model.
 */
public class WccConfigRealmProxy extends WccConfig
						implements RealmObjectProxy {

	/**
	 * The three column indices are set only in validateTable, and until then they hold Java's
	 * default of 0.
	 */
	private static long INDEX_MODEL_ID;
	private static long INDEX_CODE;
	private static long INDEX_GROUPS;
	/**
	 * The order here is the order validateTable walks when it looks up columns, and its count
	 * matches the expected field count of 3.
	 */
	private static final List<String> FIELD_NAMES;
	static {
		List<String> fieldNames = new ArrayList<String>();
		fieldNames.add("model_id");
		fieldNames.add("code");
		fieldNames.add("groups");
		FIELD_NAMES = Collections
				.unmodifiableList(fieldNames);
	}

	/**
	 * Stays null until validateTable runs, so getColumnIndices returns null before validation.
	 */
	private static Map<String, Long> columnIndices;

	/**
	 * Overwrites code and the group list of a row already found by model_id, so model_id itself is
	 * not written again. Each group is resolved through the cache first, so a group already copied
	 * in this pass is linked again instead of being copied twice. Cache misses go to copyOrUpdate
	 * with update true.
	 */
	static WccConfig update(Realm realm,
							WccConfig realmObject,
							WccConfig newObject,
							Map<RealmObject, RealmObjectProxy> cache) {
		realmObject.setCode(newObject.getCode());
		RealmList<WccConfigGroup> groupsList = newObject
						.getGroups();
		RealmList<WccConfigGroup> groupsRealmList = realmObject
						.getGroups();
		// Cleared before the loop so the stored list ends up holding exactly the new groups in
		// source order, and a null source list leaves it empty.
		groupsRealmList.clear();
		if (groupsList != null) {
			for (int i = 0; i < groupsList.size(); i++) {
				WccConfigGroup groupsItem = groupsList.b(i);
				WccConfigGroup cachegroups = (WccConfigGroup) cache
						.get(groupsItem);
				if (cachegroups != null) {
					groupsRealmList.a(cachegroups);
				} else {
					groupsRealmList
							.a(WccConfigGroupRealmProxy
									.copyOrUpdate(
											realm,
											groupsList
													.b(i),
											true,
											cache));
				}
			}
		}
		return realmObject;
	}

	/**
	 * Initialize the Realm table for this class in the given schema.
	 *
	 * @param schema The schema used by the Realm.
	 * @return        The Realm table for this class.
	 */
	public static Table initTable(ImplicitTransaction schema) {
		// An existing table is returned as it is without any checking, which is left to
		// validateTable.
		Table table;
		if (!schema.a("class_WccConfig")) {
			// Table doesn't exist, so create it
			table = schema.b("class_WccConfig");
			// The third argument is false for model_id and true for code, which matches
			// validateTable's messages: model_id must not accept null and code must accept it.
			table.a(ColumnType.INTEGER, "model_id", false);
			table.a(ColumnType.STRING, "code", true);
			// Add the dependency columns. Create the referenced table if it doesn't exist yet.
			if (!schema.a("class_WccConfigGroup")) {
				// The groups column links to the WccConfigGroup table, so that table is built
				// first when it is absent.
				WccConfigGroupRealmProxy.initTable(schema);
			}
			table.a(ColumnType.LINK_LIST, "groups", schema.b("class_WccConfigGroup"));
			table.j(table.a("model_id"));
			table.b("model_id");
		} else {
			table = schema.b("class_WccConfig");
		}
		return table;
	}

	/**
	 * Validate that the given schema matches the underlying Realm file schema.
	 * Before using the object, make sure that the schema has been successfully validated.
	 *
	 * @param schema The schema used by the Realm.
	 */
	public static void validateTable(ImplicitTransaction schema) {
		// Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException.
		// As a side effect, this fills columnIndices and the INDEX_ fields.
		if (!schema.a("class_WccConfig")) {
			throw new RealmMigrationNeededException(schema.f(), "The WccConfig class is missing from the schema for this Realm.");
		}
		Table table = schema.b("class_WccConfig");
		// Exactly three columns are required, so an extra column fails just like a missing one.
		if (table.c() != 3) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Field count does not match - expected 3 but was "
									+ table.c());
		}
		Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
		// Reading column positions 0 to 2 relies on the count check above.
		for (long i = 0; i < 3; i++) {
			columnTypes.put(table.b(i), table.c(i));
		}

		columnIndices = new HashMap<String, Long>();
		for (String fieldName : getFieldNames()) {
			long columnIndex = table.a(fieldName);
			// A result of -1 means the field name was not found in the table.
			if (columnIndex == -1) {
				throw new RealmMigrationNeededException(
								schema.f(),
								"Field '"
										+ fieldName
										+ "' not found for type WccConfig");
			}
			columnIndices.put(fieldName, columnIndex);
		}

		INDEX_MODEL_ID = table.a("model_id");
		INDEX_CODE = table.a("code");
		INDEX_GROUPS = table.a("groups");

		if (!columnTypes.containsKey("model_id")) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Missing field 'model_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("model_id") != ColumnType.INTEGER) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Invalid type 'int' for field 'model_id' in existing Realm file.");
		}
		// This check is the opposite of the one for code: the messages say model_id must fail it
		// and code must pass it.
		if (table.a(INDEX_MODEL_ID)) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Field 'model_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'model_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
		}
		if (table.e() != table.a("model_id")) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Primary key not defined for field 'model_id' in existing Realm file. Add @PrimaryKey.");
		}
		if (!table.k(table.a("model_id"))) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Index not defined for field 'model_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
		}
		if (!columnTypes.containsKey("code")) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("code") != ColumnType.STRING) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Invalid type 'String' for field 'code' in existing Realm file.");
		}
		if (!table.a(INDEX_CODE)) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Field 'code' is required. Either set @Required to field 'code' or migrate using io.realm.internal.Table.convertColumnToNullable().");
		}
		if (!columnTypes.containsKey("groups")) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Missing field 'groups'");
		}
		if (columnTypes.get("groups") != ColumnType.LINK_LIST) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Invalid type 'WccConfigGroup' for field 'groups'");
		}
		if (!schema.a("class_WccConfigGroup")) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Missing class 'class_WccConfigGroup' for field 'groups'");
		}
		Table table_5 = schema
				.b("class_WccConfigGroup");
		// The link target of groups must match the WccConfigGroup table, and the message prints
		// both table names.
		if (!table.g(INDEX_GROUPS)
				.a(table_5)) {
			throw new RealmMigrationNeededException(
							schema.f(),
							"Invalid RealmList type for field 'groups': '"
									+ table.g(
											INDEX_GROUPS)
											.k()
									+ "' expected - was '"
									+ table_5.k() + "'");
		}
	}

	/**
	 * Returns the name of the Realm table for this class.
	 *
	 * @return the table name.
	 */
	public static String getTableName() {
		return "class_WccConfig";
	}

	/**
	 * Returns the field names of the target Realm class.
	 *
	 * @return the field names.
	 */
	public static List<String> getFieldNames() {
		return FIELD_NAMES;
	}

	/**
	 * Returns the column indices by field name, as filled in by validateTable.
	 *
	 * @return the column indices.
	 */
	public static Map<String, Long> getColumnIndices() {
		return columnIndices;
	}

	/**
	 * With update true and a model_id present, the row with that key is looked up and wrapped in a
	 * new proxy. Otherwise, or when no row is found, a new object is taken from realm. Only keys
	 * present in the JSON are then applied. For example, {"model_id":5,"code":null} with row 5
	 * present sets code to null and leaves groups untouched.
	 */
	public static WccConfig createOrUpdateUsingJsonObject(
					Realm realm, JSONObject json, boolean update)
					throws JSONException {
		WccConfig obj = null;
		if (update) {
			Table table = realm.d(WccConfig.class);
			long pkColumnIndex = table.e();
			long rowIndex = -1L;
			// org.json's isNull is also true for a missing key, so a missing model_id keeps
			// rowIndex at -1 and leads to a new object.
			if (!json.isNull("model_id")) {
				rowIndex = table.b(pkColumnIndex, json
						.getLong("model_id"));
			}
			if (rowIndex != -1L) {
				obj = new WccConfigRealmProxy();
				obj.realm = realm;
				obj.row = table
								.h(rowIndex);
			}
		}
		if (obj == null) {
			obj = realm
							.a(WccConfig.class);
		}
		if (json.has("model_id")) {
			if (json.isNull("model_id")) {
				throw new IllegalArgumentException(
								"Trying to set non-nullable field model_id to null.");
			} else {
				obj.setModel_id(
								(int) json.getInt("model_id"));
			}
		}
		if (json.has("code")) {
			if (json.isNull("code")) {
				obj.setCode(null);
			} else {
				obj.setCode(
								(String) json.getString("code"));
			}
		}
		if (json.has("groups")) {
			if (json.isNull("groups")) {
				obj.setGroups(null);
			} else {
				// The groups are replaced rather than merged, and update is passed down so each
				// nested group is matched by its own key.
				obj.getGroups().clear();
				JSONArray array = json.getJSONArray("groups");
				for (int i = 0; i < array.length(); i++) {
					WccConfigGroup item = WccConfigGroupRealmProxy
									.createOrUpdateUsingJsonObject(
													realm,
													array.getJSONObject(i),
													update);
					obj.getGroups().a(item);
				}
			}
		}
		return obj;
	}

	/**
	 * Always creates a new object with no key lookup, and reads a single JSON object from the
	 * reader.
	 */
	public static WccConfig createUsingJsonStream(
					Realm realm, JsonReader reader) throws IOException {
		WccConfig obj = realm
						.a(WccConfig.class);
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("model_id")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException(
									"Trying to set non-nullable field model_id to null.");
				} else {
					obj.setModel_id(
									(int) reader.nextInt());
				}
			} else if (name.equals("code")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					obj.setCode(null);
				} else {
					obj.setCode(
									(String) reader.nextString());
				}
			} else if (name.equals("groups")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					obj.setGroups(null);
				} else {
					reader.beginArray();
					// Each nested call reads one group object, which leaves the reader at the next
					// array element or at the end of the array.
					while (reader.hasNext()) {
						WccConfigGroup item = WccConfigGroupRealmProxy
										.createUsingJsonStream(
														realm,
														reader);
						obj.getGroups().a(item);
					}
					reader.endArray();
				}
			} else {
				// Unknown names are skipped together with their whole value, so extra keys,
				// including nested objects, are tolerated.
				reader.skipValue();
			}
		}
		reader.endObject();
		return obj;
	}

	/**
	 * An object whose realm gives the same e() string as the target realm is returned unchanged.
	 * Otherwise, with update, the row is looked up by the object's model_id. A hit is updated in
	 * place, and a miss or update false falls through to copy.
	 */
	public static WccConfig copyOrUpdate(Realm realm,
										 WccConfig object, boolean update,
										 Map<RealmObject, RealmObjectProxy> cache) {
		// Objects already managed by this Realm are returned as they are
		if (object.realm != null && object.realm.e().equals(realm.e())) {
			return object;
		}
		WccConfig realmObject = null;
		boolean canUpdate = update;
		if (canUpdate) {
			Table table = realm.d(WccConfig.class);
			long pkColumnIndex = table.e();
			long rowIndex = table.b(pkColumnIndex, object
					.getModel_id());
			if (rowIndex != -1L) {
				realmObject = new WccConfigRealmProxy();
				realmObject.realm = realm;
				realmObject.row = table
								.h(rowIndex);
				// Cached before update runs, so a later lookup of the same source object during
				// nested group copying returns this proxy.
				cache.put(object,
								(RealmObjectProxy) realmObject);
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
	 * Creates the row with model_id as the key value and caches it at once, before the groups are
	 * walked. Groups are appended in source order, a null list leaves the stored list empty, and
	 * the update flag is passed on to each group's copyOrUpdate.
	 */
	public static WccConfig copy(Realm realm,
								 WccConfig newObject, boolean update,
								 Map<RealmObject, RealmObjectProxy> cache) {
		WccConfig realmObject = realm
						.a(WccConfig.class,
										Integer.valueOf(
														newObject.getModel_id()));
		cache.put(newObject, (RealmObjectProxy) realmObject);
		realmObject.setModel_id(newObject.getModel_id());
		realmObject.setCode(newObject.getCode());

		RealmList<WccConfigGroup> groupsList = newObject
						.getGroups();
		if (groupsList != null) {
			RealmList<WccConfigGroup> groupsRealmList = realmObject
							.getGroups();
			for (int i = 0; i < groupsList.size(); i++) {
				WccConfigGroup groupsItem = groupsList.b(i);
				WccConfigGroup cachegroups = (WccConfigGroup) cache
								.get(groupsItem);
				if (cachegroups != null) {
					groupsRealmList.a(cachegroups);
				} else {
					groupsRealmList
									.a(WccConfigGroupRealmProxy
													.copyOrUpdate(
																	realm,
																	groupsList
																					.b(
																									i),
																	update,
																	cache));
				}
			}
		}
		return realmObject;
	}

	@Override
	public int getModel_id() {
		realm.d();
		// The value is stored as a long and narrowed back to int here.
		return (int) row.getLong(INDEX_MODEL_ID);
	}

	@Override
	public void setModel_id(int value) {
		realm.d();
		row.setLong(INDEX_MODEL_ID,
						(long) value);
	}

	@Override
	public String getCode() {
		realm.d();
		return row.getString(INDEX_CODE);
	}

	@Override
	public void setCode(String value) {
		realm.d();
		// A null value goes through setNull, because setString is given only non-null values.
		if (value == null) {
			row.setNull(INDEX_CODE);
			return;
		}
		row.setString(INDEX_CODE, value);
	}

	@Override
	public RealmList<WccConfigGroup> getGroups() {
		// Builds a new wrapper on each call over the row's link list, which is why the copy and
		// JSON code can call getGroups repeatedly and still append to the same stored list.
		return new RealmList<WccConfigGroup>(
						WccConfigGroup.class,
						row.getLinkList(INDEX_GROUPS),
						realm);
	}

	@Override
	public void setGroups(RealmList<WccConfigGroup> value) {
		// Replaces the link list from value. A null value returns after links.a() and adds
		// nothing. Every element must already have a row, since its row index is read.
		LinkView links = row.getLinkList(INDEX_GROUPS);
		links.a();
		if (value == null) {
			return;
		}
		for (RealmObject linkedObject : value) {
			links.c(linkedObject.row.getIndex());
		}
	}

	@Override
	public String toString() {
		// Checked first so that no accessor reads from an invalid row.
		if (!isValid()) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("WccConfig = [");
		stringBuilder.append("{model_id:");
		stringBuilder.append(getModel_id());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{code:");
		stringBuilder.append(getCode() != null ? getCode() : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{groups:");
		// Only the size of the group list is printed, not the groups themselves.
		stringBuilder.append("RealmList<WccConfigGroup>[")
						.append(getGroups().size()).append("]");
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		// Combines the same three values that equals compares, so equal proxies hash alike. For
		// example, rowIndex 5 folds to 5 ^ 0 = 5, and the result is ((17*31 + h(realm))*31 +
		// h(table))*31 + 5.
		String realmName = realm.e();
		String tableName = row.getTable().k();
		long rowIndex = row.getIndex();

		int result = 17;
		result = 31 * result
						+ ((realmName != null) ? realmName.hashCode() : 0);
		result = 31 * result
						+ ((tableName != null) ? tableName.hashCode() : 0);
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The class must match exactly, so a plain WccConfig is never equal to a proxy.
		if (o == null || getClass() != o.getClass())
			return false;

		WccConfigRealmProxy aWccConfig = (WccConfigRealmProxy) o;

		String path = realm.e();
		String otherPath = aWccConfig.realm.e();
		if (path != null ? !path.equals(otherPath) : otherPath != null)
			return false;

		String tableName = row.getTable().k();
		String otherTableName = aWccConfig.row
						.getTable().k();
		if (tableName != null ? !tableName.equals(otherTableName)
						: otherTableName != null)
			return false;

		// Two different proxy instances for the same realm, table and row index count as equal,
		// such as two lookups of the same model_id.
		if (row.getIndex() != aWccConfig.row.getIndex())
			return false;

		return true;
	}

}
