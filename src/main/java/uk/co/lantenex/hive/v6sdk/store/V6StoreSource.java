/*
 * Builds Store objects that keep one value per data class as json in a single shared preferences
 * file, using Gson to write and read it. Each created store holds its own in-memory copy. load
 * replaces that copy from preferences, stage replaces it in memory and get returns it. save writes
 * it back, or removes the key when the copy is null, so the preferences change only when save is
 * called.
 */
package uk.co.lantenex.hive.v6sdk.store;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Inject;

import model.modelstore.Store;
import uk.co.lantenex.hive.core.migration.LegacyDataStoreFactory;

/**
 * The data of the older SDK: every kind of data as plain json in one shared preferences file, keyed by its class
 * name.
 */
public class V6StoreSource implements LegacyDataStoreFactory {

    private static final String LEGACY_PREFERENCES = "V6Model";

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    @Inject
    public V6StoreSource(PreferencesFactory preferencesFactory) {
        mPreferences = preferencesFactory.create(LEGACY_PREFERENCES);
    }

    @Override
    public <T> Store<T> create(final Class<T> dataClass) {
        return new Store<T>() {
            private T mData;

            @Override
            public void load() {
                // A missing key gives a null copy rather than an error, so get returns null until
                // a value is loaded or staged.
                String json = mPreferences.getString(dataClass.getSimpleName(), null);
                mData = json == null ? null : mGson.fromJson(json, dataClass);
            }

            @Override
            public void save() {
                if (mData == null) {
                    // Saving a null copy deletes the entry, so a later load again yields null
                    // instead of a json null.
                    mPreferences.edit().remove(dataClass.getSimpleName()).apply();
                } else {
                    mPreferences.edit().putString(dataClass.getSimpleName(), mGson.toJson(mData)).apply();
                }
            }

            @Override
            public void stage(T data) {
                mData = data;
            }

            @Override
            public T get() {
                return mData;
            }

            @Override
            public Class<T> getDataClass() {
                return dataClass;
            }
        };
    }
}
