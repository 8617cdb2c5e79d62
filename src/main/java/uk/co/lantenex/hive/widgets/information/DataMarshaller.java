/*
 * Converts objects to and from JSON strings through a single Gson instance. The two list overloads
 * differ in how they get the list type: one takes a full reflective Type, the other takes an
 * element class and builds List<klass> itself.
 */
package uk.co.lantenex.hive.widgets.information;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DataMarshaller {
    private final Gson mGson = new GsonBuilder().create();

    public <T> String marshal(T data) {
        return mGson.toJson(data);
    }

    public <T> T unmarshal(String data, Class<T> type) {
        return mGson.fromJson(data, type);
    }

    public <T, C extends List<T>> C unmarshalList(String data, Type type) {
        return mGson.fromJson(data, type);
    }

    public <T, C extends List<T>> C unmarshalList(String data, Class<T> klass) {
        // Builds a parameterised List<klass> type so that Gson decodes each element as klass and
        // not as a generic map.
        return mGson.fromJson(data, TypeToken.getParameterized(List.class, klass).getType());
    }
}
