package uk.co.lantenex.hive.core.migration;

import javax.inject.Inject;

import model.modelstore.Store;
import uk.co.lantenex.hive.core.logging.AppLogger;

/**
 * Fills an empty store with the data an older version of the app kept, so that an upgrade keeps the user's data;
 * the migrated data is then dropped from the old store.
 */
public class MigrationDelegate {

    private static final String TAG = "MigrationDelegate";

    private final LegacyDataStoreFactory mLegacyDataStoreFactory;
    private final AppLogger mLogger;

    @Inject
    public MigrationDelegate(LegacyDataStoreFactory legacyDataStoreFactory, AppLogger logger) {
        mLegacyDataStoreFactory = legacyDataStoreFactory;
        mLogger = logger;
    }

    /** Loads the store, migrating the legacy data into it when it holds nothing yet. */
    public <T> void load(Store<T> store) {
        // A store that already holds data, new or migrated before, leaves the old store untouched.
        store.load();
        if (store.get() != null) {
            return;
        }
        Store<T> legacyStore = mLegacyDataStoreFactory.create(store.getDataClass());
        legacyStore.load();
        T legacyData = legacyStore.get();
        if (legacyData != null) {
            mLogger.log(TAG, "Migrating " + store.getDataClass().getSimpleName());
            // The new store is saved before the old one is emptied, so a failure between the two
            // loses nothing. The next load sees data and skips migration.
            store.stage(legacyData);
            store.save();
            // The legacy copy is dropped only after it has been saved in the new store.
            legacyStore.stage(null);
            legacyStore.save();
        }
    }
}
