package uk.co.lantenex.hive.core.migration;

import model.modelstore.Store;

/**
 * Opens the store an older version of the app kept a kind of data in.
 */
public interface LegacyDataStoreFactory {

    <T> Store<T> create(Class<T> dataClass);
}
