/*
 * Gson adapter for Double: an empty string or the text "null" reads as 0.0, and anything else goes
 * through the element's own double conversion. Serializing wraps the value in a JsonPrimitive.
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

public class DoubleDefault0Adapter implements JsonDeserializer<Double>, JsonSerializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any exception from the string check, for example from a non-primitive element, is
        // swallowed so that the conversion below decides the result.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或者null,则返回0.0
                return 0.0;
            }
        } catch (Exception ignore) {
        }
        try {
            // A numeric string such as "12.5" parses to 12.5, while text such as "abc" fails and
            // reaches the caller as a JsonSyntaxException.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aDouble);
    }
}
