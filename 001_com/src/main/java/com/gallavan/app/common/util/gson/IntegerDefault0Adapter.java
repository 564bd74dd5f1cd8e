/*
 * Gson adapter for Integer: an empty string or the text "null" reads as 0, and anything else goes
 * through the element's own int conversion. Serializing wraps the value in a JsonPrimitive.
 */
package com.gallavan.app.common.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerDefault0Adapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any exception from the string check, for example from a non-primitive element, is
        // swallowed so that the conversion below decides the result.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或者null,则返回0
                return 0;
            }
        } catch (Exception ignore) {
        }
        try {
            // The string "42" parses to 42, but "4.2" or "3000000000" (beyond the int range)
            // throws NumberFormatException, which is rethrown below.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer intValue, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(intValue);
    }
}
