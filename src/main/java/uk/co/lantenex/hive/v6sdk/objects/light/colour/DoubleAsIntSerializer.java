/*
 * Gson adapter that writes a Double as an integer by casting to int, which truncates toward zero,
 * so 120.7 becomes 120 and -0.5 becomes 0. Values beyond the int range saturate at its bounds,
 * while reading accepts any JSON number as a double.
 */
package uk.co.lantenex.hive.v6sdk.objects.light.colour;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DoubleAsIntSerializer implements JsonSerializer<Double>, JsonDeserializer<Double> {

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive((int) src.doubleValue());
        }

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return json.getAsDouble();
        }
}
