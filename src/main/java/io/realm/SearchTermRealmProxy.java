/*
 * Maps SearchTerm objects onto a table named "class_SearchTerm" with a string column "term" and an
 * integer column "score". validateTable checks an existing table's column count, names, types and
 * nullability, and throws RealmMigrationNeededException on any mismatch. It also fills the
 * column-index map and INDEX_TERM/INDEX_SCORE, which every getter and setter reads, so it has to
 * run before those accessors are used. copy, copyOrUpdate and the two JSON factories create a
 * managed object and fill it through the setters. equals and hashCode identify an object by realm
 * path, table name and row index rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.sh.wcc.rest.model.search.SearchTerm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;
import io.realm.internal.c_2;
import io.realm.internal.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Realm proxy for SearchTerm, storing its term and score. */
public class SearchTermRealmProxy extends SearchTerm
	implements h {

	/**
	 * Field names in declaration order; validateTable looks up each one to build the column-index
	 * map, and the list is unmodifiable so callers of getFieldNames cannot change it.
	 */
	private static final List<String> FIELD_NAMES;
	static {
		List<String> fnames = new ArrayList<String>();
		fnames.add("term");
		fnames.add("score");
		FIELD_NAMES = Collections.unmodifiableList(fnames);
	}

	public static String getTableName() {
		return "class_SearchTerm";
	}

	// init table of .realm
	public static Table initTable(c_2 sound) {
		if (!sound.a("class_SearchTerm")) {
			Table stab = sound.b("class_SearchTerm");
			// These are the same column names and types that validateTable later checks: STRING
			// for term, INTEGER for score.
			stab.a(ColumnType.STRING, "term", true);
			stab.a(ColumnType.INTEGER, "score", false);
			stab.b("");
			return stab;
		}
		return sound.b("class_SearchTerm");
	}

	// validate table of .realm
	public static void validateTable(c_2 sound) {
		if (!sound.a("class_SearchTerm")) {
			throw new RealmMigrationNeededException(sound.f(), "The SearchTerm class is missing from the schema for this Realm.");
		}
		Table otab = sound.b("class_SearchTerm");
		// Exactly two columns are expected, so a table with an extra column fails here even when
		// term and score are correct.
		if (otab.c() != 2L) {
			throw new RealmMigrationNeededException(sound.f(), "Field count does not match - expected 2 but was " + otab.c());
		}
		Map<String, ColumnType> cinfoMap = new HashMap<String, ColumnType>();
		// Builds a name-to-type map over both column positions, so the type checks below do not
		// depend on column order.
		for (long i = 0; i < 2L; i++) {
			cinfoMap.put(otab.b(i), otab.c(i));
		}
		columnIndices = new HashMap<String, Long>();
		for (String fname : FIELD_NAMES) {
			long idx = otab.a(fname);
			// A result of -1 means the name was not found.
			if (idx == -1L) {
				throw new RealmMigrationNeededException(sound.f(), "Field '" + fname + "' not found for type SearchTerm");
			}
			columnIndices.put(fname, idx);
		}
		// The getters and setters read these static indices; until this line runs they hold the
		// default 0.
		INDEX_TERM = otab.a("term");
		INDEX_SCORE = otab.a("score");

		if (!cinfoMap.containsKey("term")) {
			throw new RealmMigrationNeededException(sound.f(), "Missing field 'term' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (cinfoMap.get("term") != ColumnType.STRING) {
			throw new RealmMigrationNeededException(sound.f(), "Invalid type 'String' for field 'term' in existing Realm file.");
		}
		// term passes only when this check holds, while score below passes only when its check
		// does not; a mismatch in either direction throws.
		if (!otab.a(INDEX_TERM)) {
			throw new RealmMigrationNeededException(sound.f(), "Field 'term' is required. Either set @Required to field 'term' or migrate using io.realm.internal.Table.convertColumnToNullable().");
		}
		if (!cinfoMap.containsKey("score")) {
			throw new RealmMigrationNeededException(sound.f(), "Missing field 'score' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (cinfoMap.get("score") != ColumnType.INTEGER) {
			throw new RealmMigrationNeededException(sound.f(), "Invalid type 'int' for field 'score' in existing Realm file.");
		}
		if (otab.a(INDEX_SCORE)) {
			throw new RealmMigrationNeededException(sound.f(), "Field 'score' does support null values in the existing Realm file. Use corresponding boxed type for field 'score' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
		}
	}

	// info of column
	private static  Map<String, Long> columnIndices;
	public static Map<String, Long> getColumnIndices() {
		return columnIndices;
	}

	public static List<String> getFieldNames() {
		return FIELD_NAMES;
	}

	public static SearchTerm copy(e realm, SearchTerm newSearchTerm, boolean update, Map<o,h> cmap) {
		// The source object is recorded in cmap against the new object before its fields are
		// copied.
		SearchTerm realmTerm = realm.a(SearchTerm.class);
		cmap.put(newSearchTerm, (h) realmTerm);
		realmTerm.setTerm(newSearchTerm.getTerm());
		realmTerm.setScore(newSearchTerm.getScore());
		return realmTerm;
	}

	public static SearchTerm copyOrUpdate(e realm, SearchTerm nterm, boolean update, Map<o,h> cmap) {
		// An object whose realm reports the same e() value as the target is returned as-is; an
		// object with no realm, or from another one, is copied.
		if (nterm.realm != null && nterm.realm.e().equals(realm.e())) {
			return nterm;
		}
		return copy(realm, nterm, update, cmap);
	}

	/**
	 * Unknown keys are skipped and missing keys leave the new object untouched; for example
	 * {"term":"shoes","score":5,"x":1} gives term "shoes" and score 5. A null score throws only
	 * after the null token has been consumed.
	 */
	public static SearchTerm createUsingJsonStream(e realm, JsonReader rder) throws IOException {
		SearchTerm nterm = realm.a(SearchTerm.class);
		rder.beginObject();
		while (rder.hasNext()) {
			String sname = rder.nextName();
			if (sname.equals("term")) {
				if (rder.peek() == JsonToken.NULL) {
					rder.skipValue();
					nterm.setTerm(null);
				} else {
					nterm.setTerm(rder.nextString());
				}
			} else if (sname.equals("score")) {
				if (rder.peek() == JsonToken.NULL) {
					rder.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field score to null.");
				} else {
					nterm.setScore(rder.nextInt());
				}
			} else {
				rder.skipValue();
			}
		}
		rder.endObject();
		return nterm;
	}

	public static SearchTerm createOrUpdateUsingJsonObject(e realm, JSONObject jobj, boolean update) throws JSONException {
		SearchTerm nterm = realm.a(SearchTerm.class);
		// Each key is applied only if present; a null term is stored as null, but a null score
		// throws.
		if (jobj.has("term")) {
			if (jobj.isNull("term")) {
				nterm.setTerm(null);
			} else {
				nterm.setTerm(jobj.getString("term"));
			}
		}
		if (jobj.has("score")) {
			if (jobj.isNull("score")) {
				throw new IllegalArgumentException("Trying to set non-nullable field score to null.");
			} else {
				nterm.setScore(jobj.getInt("score"));
			}
		}
		return nterm;
	}

	/**
	 * Overwrites both fields of realm_term with nterm's values and returns realm_term itself, not
	 * a new object.
	 */
	static SearchTerm update(e realm, SearchTerm realm_term, SearchTerm nterm, Map<o,h> cmap) {
		realm_term.setTerm(nterm.getTerm());
		realm_term.setScore(nterm.getScore());
		return realm_term;
	}

	@Override
	public String toString() {
		// An invalid object prints a fixed string without reading its row; a valid one with term
		// "shoes" and score 5 prints "SearchTerm = [{term:shoes},{score:5}]".
		if (!isValid()) {
			return "Invalid object";
		}
		StringBuilder sbb = new StringBuilder("SearchTerm = [");
		sbb.append("{term:").append(getTerm() != null ? getTerm(): "null").append("}");
		sbb.append(",");
		sbb.append("{score:").append(getScore()).append("}");
		sbb.append("]");
		return sbb.toString();
	}

	@Override
	public int hashCode() {
		String realm_path = realm.e();
		String sname = row.getTable().k();
		long osrc = row.getIndex();
		int hres = 17;
		hres = 31 * hres + ((realm_path != null) ? realm_path.hashCode() : 0);
		hres = 31 * hres + ((sname != null) ? sname.hashCode() : 0);
		// The long row index is folded to an int by XOR-ing its high and low halves, so a row
		// index of 5 contributes 5.
		hres = 31 * hres + (int) (osrc ^ (osrc >>> 32));
		return hres;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means only another SearchTermRealmProxy can be equal; two
		// separate proxies for the same row, table and realm path compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SearchTermRealmProxy rprox = (SearchTermRealmProxy)obj;

		String mpath = realm.e();
		String opath = rprox.realm.e();
		if (mpath != null ? !mpath.equals(opath) : opath != null) {
			return false;
		}

		String mname = row.getTable().k();
		String oname = rprox.row.getTable().k();
		if (mname != null ? !mname.equals(oname) : oname != null) {
			return false;
		}

		if (row.getIndex() != rprox.row.getIndex()) {
			return false;
		}

		return true;
	}

	private static long INDEX_TERM;
	@Override
	public String getTerm() {
		realm.d();
		return row.getString(INDEX_TERM);
	}

	@Override
	public void setTerm(String str) {
		realm.d();
		// A null string goes to setNull instead of setString.
		if (str == null) {
			row.setNull(INDEX_TERM);
			return;
		}
		row.setString(INDEX_TERM, str);
	}

	private static long INDEX_SCORE;
	@Override
	public int getScore() {
		realm.d();
		// The value is stored as a long and narrowed here; setScore widens an int, so a round trip
		// keeps the value.
		return (int) row.getLong(INDEX_SCORE);
	}

	@Override
	public void setScore(int scr) {
		realm.d();
		row.setLong(INDEX_SCORE, scr);
	}
}
