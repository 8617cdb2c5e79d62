package uk.co.lantenex.hive.injection.graph;

import javax.inject.Singleton;

import dagger.Component;

import model.di.V6SdkComponent;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.activehub.migration.injection.ActiveHubMigrationModule;
import uk.co.lantenex.hive.activehub.onboarding.setup.injection.ActiveHubSetupModule;
import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.injection.AppModule;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.ui.splash.injection.SplashScreenComponent;
import uk.co.lantenex.hive.ui.splash.injection.SplashScreenModule;

/**
 * The application's root component.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppGraph {

    void inject(HiveApplication application);

    V6SdkComponent getV6Component();

    SelectedDeviceIdProvider getSelectedDeviceIdProvider();

    AccessibilityHelper accessibilityHelper();

    AssistedLiving assistedLiving();

    SplashScreenComponent plus(SplashScreenModule splashScreenModule,
                               ActiveHubMigrationModule activeHubMigrationModule,
                               ActiveHubSetupModule activeHubSetupModule);
}
