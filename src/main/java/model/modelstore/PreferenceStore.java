/*
 * Store that holds one T in memory and persists it to SharedPreferences under a single key as
 * Base64-encoded JSON. stage replaces the value only when it differs by equals, and marks it
 * dirty. save writes only when dirty. load overwrites the in-memory value with what is stored, or
 * with null when the key is absent.
 */
package model.modelstore;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import model.modelstore.serializer.JsonSerializer;
import model.modelstore.serializer.Serializer;

public class PreferenceStore<T> implements Store<T> {
    private static final String KEY = "DATA";

    /**
     * Becomes true on the first stage that changes the value; nothing in this class sets it back
     * to false.
     */
    private boolean dirty;
    private T mData;
    private final Class<T> mItemClass;
    private final Serializer mSerializer;
    private final SharedPreferences mPreferences;

    public PreferenceStore(Gson gson, Class<T> itemClass, SharedPreferences preferences) {
        mItemClass = itemClass;
        mSerializer = new JsonSerializer(gson);
        mPreferences = preferences;
    }


    @Override
    public void stage(T data) {
        if (!isSame(mData, data)) {
            mData = data;
            dirty = true;
        }
    }

    @Override
    public T get() {
        return mData;
    }

    @Override
    public void load() {
        String asString = mPreferences.getString(KEY, null);
        // A missing key yields null, which the serializer passes back as a null value, discarding
        // anything staged.
        mData = mSerializer.fromString(asString, mItemClass);
    }

    @Override
    public Class<T> getDataClass() {
        return mItemClass;
    }

    @Override
    public void save() {
        if (isDirty()) {
            String dataAsString = mSerializer.toString(mData);
            // apply commits asynchronously; a null mData serializes to a null string.
            mPreferences.edit().putString(KEY, dataAsString).apply();
        }
    }

    private boolean isDirty() {
        return dirty;
    }

    /**
     * Null-safe equality: two nulls count as the same, so staging null on an empty store leaves it
     * clean.
     */
    private boolean isSame(T first, T second) {
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }
}
