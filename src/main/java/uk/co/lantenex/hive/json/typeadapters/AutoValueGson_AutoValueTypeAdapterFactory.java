/*
 * Hands Gson the adapter for MimicSchedule and any subtype of it. For every other type it returns
 * null, so Gson goes on to its other factories.
 */
package uk.co.lantenex.hive.json.typeadapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import uk.co.lantenex.hive.mimic.MimicSchedule;

@SuppressWarnings("unchecked")
public final class AutoValueGson_AutoValueTypeAdapterFactory extends AutoValueTypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (MimicSchedule.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) MimicSchedule.typeAdapter(gson);
        }
        return null;
    }
}
