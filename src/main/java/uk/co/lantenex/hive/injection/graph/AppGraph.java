package uk.co.lantenex.hive.injection.graph;

import javax.inject.Singleton;

import dagger.Component;

import model.di.V6SdkComponent;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.camera.hiveview.downloads.EventDownloaderService;
import uk.co.lantenex.hive.camera.hiveview.di.module.CameraModule;
import uk.co.lantenex.hive.camera.hiveview.injection.component.CameraComponent;
import uk.co.lantenex.hive.camera.hiveview.injection.component.HiveCamComponent;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.settings.di.component.SettingsComponent;
import uk.co.lantenex.hive.camera.hiveview.settings.di.module.SettingsModule;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.component.HiveCamSettingsComponent;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.module.HiveCamSettingsModule;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.notifications.NotificationSelectedReceiver;
import uk.co.lantenex.hive.notifications.injection.NotificationsComponent;
import uk.co.lantenex.hive.notifications.injection.NotificationsModule;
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

    // A7
    HiveCamComponent plus(HiveCamModule hiveCamModule, ActivityModule activityModule);

    HiveCamSettingsComponent hiveCamSettingsComponent(HiveCamSettingsModule settingsModule,
                                                      ActivityModule activityModule, HiveCamModule hiveCamModule);

    SettingsComponent plus(SettingsModule settingsModule, ActivityModule activityModule, CameraModule cameraModule);

    CameraComponent cameraComponent();

    NotificationsComponent plus(NotificationsModule notificationsModule);

    void inject(EventDownloaderService service);

    void inject(NotificationSelectedReceiver receiver);
}
