/*
 * Builds one Store per data class, each kept in its own private shared preferences file and
 * serialised with the shared Gson. The migration delegate loads each store before create returns
 * it.
 */
package uk.co.lantenex.hive.v6sdk.store;

import com.google.gson.Gson;

import model.modelstore.PreferenceStore;
import model.modelstore.Store;
import uk.co.lantenex.hive.core.migration.MigrationDelegate;

/**
 * Creates the loaded store of one kind of the SDK's data, each kept in its own shared preferences.
 */
public class StoreFactory {

    /**
     * The file name is this prefix plus the class's simple name; for example, UserEntity gives
     * "v6sdk_store_UserEntity".
     */
    private static final String STORE_PREFIX = "v6sdk_store_";

    private final Gson mGson;
    private final PreferencesFactory mPreferencesFactory;
    private final MigrationDelegate mMigrationDelegate;

    public StoreFactory(Gson gson, PreferencesFactory preferencesFactory, MigrationDelegate migrationDelegate) {
        mGson = gson;
        mPreferencesFactory = preferencesFactory;
        mMigrationDelegate = migrationDelegate;
    }

    public <T> Store<T> create(Class<T> dataClass) {
        Store<T> store = new PreferenceStore<>(mGson, dataClass,
                mPreferencesFactory.create(STORE_PREFIX + dataClass.getSimpleName()));
        // The store goes through the migration delegate's load before create returns it, so
        // callers never get a store that has skipped this step.
        mMigrationDelegate.load(store);
        return store;
    }
}
