/*
 * Gson deserializer for List targets that builds an ArrayList by handing each array element back
 * to the context with the list's declared element type.
 */
package com.gallavan.commons.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 将 JSON 数组按泛型元素类型反序列化为 List，非数组时返回 null。
 */
public class ListTypeAdapter implements JsonDeserializer<List> {

    @Override
    public List deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        List vals = null;
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // The target type must be parameterized, such as List<Foo>, which gives Foo here; a
            // raw List fails this cast with ClassCastException.
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            vals = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                vals.add( context.deserialize(array.get(i), itemType) );
            }
        }
        return vals;
    }
}
