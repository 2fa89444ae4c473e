/*
 * Converts a SearchTerm into a two-key Gson JsonObject holding its term and score, for use when
 * Gson is set up with this adapter for SearchTerm.
 */
package com.sh.wcc.realm.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sh.wcc.rest.model.search.SearchTerm;

import java.lang.reflect.Type;

public class SearchTermSerializer implements JsonSerializer<SearchTerm> {
    @Override
    public JsonElement serialize(SearchTerm searchTerm, Type type, JsonSerializationContext context) {
        // A null term or score is written as JSON null, so both keys are always present.
        JsonObject object = new JsonObject();
        object.addProperty("term", searchTerm.getTerm());
        object.addProperty("score", searchTerm.getScore());
        return object;
    }
}
