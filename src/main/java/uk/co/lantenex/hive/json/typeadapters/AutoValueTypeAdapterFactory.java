package uk.co.lantenex.hive.json.typeadapters;

import com.google.gson.TypeAdapterFactory;

/**
 * Entry point for the generated Gson type adapter factory.
 */
public abstract class AutoValueTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Register this with the Gson builder. Each call returns a new factory.
     */
    public static TypeAdapterFactory create() {
        return new AutoValueGson_AutoValueTypeAdapterFactory();
    }

}
