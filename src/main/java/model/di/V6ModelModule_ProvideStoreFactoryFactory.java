/*
 * Dagger factory for the @ForV6Sdk StoreFactory. It holds three providers. On each get it pulls a
 * Gson, a PreferencesFactory and a MigrationDelegate from them and passes them to
 * V6ModelModule.provideStoreFactory. Every call therefore builds a new StoreFactory, and a null
 * result raises a NullPointerException.
 */
package model.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

import javax.inject.Provider;

import uk.co.lantenex.hive.core.migration.MigrationDelegate;
import uk.co.lantenex.hive.v6sdk.store.PreferencesFactory;
import uk.co.lantenex.hive.v6sdk.store.StoreFactory;

public final class V6ModelModule_ProvideStoreFactoryFactory implements Factory<StoreFactory> {
  private final Provider<Gson> gsonProvider;

  private final Provider<PreferencesFactory> preferencesFactoryProvider;

  private final Provider<MigrationDelegate> migrationDelegateProvider;

  public V6ModelModule_ProvideStoreFactoryFactory(
      Provider<Gson> gsonProvider,
      Provider<PreferencesFactory> preferencesFactoryProvider,
      Provider<MigrationDelegate> migrationDelegateProvider) {
    this.gsonProvider = gsonProvider;
    this.preferencesFactoryProvider = preferencesFactoryProvider;
    this.migrationDelegateProvider = migrationDelegateProvider;
  }

  @Override
  public StoreFactory get() {
    // Providers are resolved in argument order (gson, preferences, migration delegate), and
    // nothing is cached here, so each get may see fresh dependencies.
    return Preconditions.checkNotNull(
        V6ModelModule.provideStoreFactory(
            gsonProvider.get(), preferencesFactoryProvider.get(), migrationDelegateProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; no instance is shared.
   */
  public static V6ModelModule_ProvideStoreFactoryFactory create(
      Provider<Gson> gsonProvider,
      Provider<PreferencesFactory> preferencesFactoryProvider,
      Provider<MigrationDelegate> migrationDelegateProvider) {
    return new V6ModelModule_ProvideStoreFactoryFactory(
        gsonProvider, preferencesFactoryProvider, migrationDelegateProvider);
  }

  /**
   * Static variant for already-resolved dependencies; it skips the providers but keeps the same
   * null check.
   */
  public static StoreFactory proxyProvideStoreFactory(
      Gson gson, PreferencesFactory preferencesFactory, MigrationDelegate migrationDelegate) {
    return Preconditions.checkNotNull(
        V6ModelModule.provideStoreFactory(gson, preferencesFactory, migrationDelegate),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
