/*
 * Converts a CategoryItem into a flat Gson JsonObject with fixed snake_case keys. It copies the
 * id, name, level, parent id, icon resource and depth count straight from the item's getters.
 */
package com.sh.wcc.realm.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sh.wcc.rest.model.category.CategoryItem;

import java.lang.reflect.Type;

public class CategorySerializer implements JsonSerializer<CategoryItem> {


    @Override
    public JsonElement serialize(CategoryItem categoryItem, Type type, JsonSerializationContext context) {

        // Keys are added in a fixed order, and every key is always written: a getter that returns
        // null gives JSON null rather than a missing key.
        JsonObject object = new JsonObject();
        object.addProperty("category_id", categoryItem.getCategory_id());
        object.addProperty("name", categoryItem.getName());
        object.addProperty("level", categoryItem.getLevel());
        object.addProperty("parent_id", categoryItem.getParent_id());
        object.addProperty("icon_res", categoryItem.getIcon_res());

        object.addProperty("depth_count", categoryItem.getDepth_count());
        object.addProperty("default_sort", categoryItem.getDepth_count());


        return object;
    }
}
