/*
 * Dagger module for the V6 SDK graph. It supplies a Gson, the Android context and a StoreFactory
 * built from that Gson, preferences and a migration delegate. It also maps LegacyDataStoreFactory
 * to V6StoreSource and AppLogger to V6Logger. The @ForV6Sdk qualifier keeps its Gson and Context
 * apart from unqualified ones.
 */
package model.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.core.logging.AppLogger;
import uk.co.lantenex.hive.core.migration.LegacyDataStoreFactory;
import uk.co.lantenex.hive.core.migration.MigrationDelegate;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.store.PreferencesFactory;
import uk.co.lantenex.hive.v6sdk.store.StoreFactory;
import uk.co.lantenex.hive.v6sdk.store.V6Logger;
import uk.co.lantenex.hive.v6sdk.store.V6StoreSource;

@Module
public abstract class V6ModelModule {

    @Provides
    @ForV6Sdk
    @PerV6SdkComponent
    public static Gson provideGson() {
        // Only @Expose-annotated fields are written or read; the per-component scope shares one
        // Gson per V6SdkComponent.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }


    @Provides
    @ForV6Sdk
    public static Context provideContext() {
        // The context comes from a static accessor, not the graph; a null here makes the generated
        // factory throw.
        return ApiEndpoints.getContext();
    }

    @Binds
    public abstract LegacyDataStoreFactory provideLegacyDataStoreFactory(V6StoreSource storeMigrationSource);

    @Provides
    @ForV6Sdk
    public static StoreFactory provideStoreFactory(@ForV6Sdk Gson gson,
                                                   PreferencesFactory preferencesFactory,
                                                   MigrationDelegate legacyDataStoreFactory) {
        // The StoreFactory receives the @ForV6Sdk Gson, so stored objects persist only their
        // @Expose fields.
        return new StoreFactory(gson, preferencesFactory,legacyDataStoreFactory);
    }


    @Binds
    public abstract AppLogger provideLogger(V6Logger v6Logger);
}
