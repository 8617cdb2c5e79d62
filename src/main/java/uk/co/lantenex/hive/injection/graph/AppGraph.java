/*
 * Root Dagger component of the application, built once per AppComponentHolder and reached through
 * Injector2.from. Its methods are of three kinds: no-argument provisions such as cameraRepository,
 * void inject(target) methods that fill a target's @Inject members, and factories that take module
 * instances and return a subcomponent. Dagger implements only the abstract methods, and the
 * default ones are aliases that forward to them. Bindings scoped @Singleton are shared by
 * everything built from one graph instance. SubcomponentBuilder calls a factory reflectively by
 * matching the modules' runtime classes, in order, against its parameters, so parameter order is
 * part of each factory's contract.
 */
package uk.co.lantenex.hive.injection.graph;

import javax.inject.Singleton;

import dagger.Component;

import model.di.V6SdkComponent;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.activehub.controlpage.injection.ActiveHubComponent;
import uk.co.lantenex.hive.activehub.controlpage.injection.ActiveHubModule;
import uk.co.lantenex.hive.activehub.controlpage.status.injection.DeviceStatusComponent;
import uk.co.lantenex.hive.activehub.controlpage.status.injection.DeviceStatusModule;
import uk.co.lantenex.hive.activehub.dialog.di.UpgradeWarningComponent;
import uk.co.lantenex.hive.activehub.dialog.di.UpgradeWarningModule;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingComponent;
import uk.co.lantenex.hive.activehub.onboarding.di.OnboardingModule;
import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.components.NaThermostatComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsModule;
import uk.co.lantenex.hive.injection.AppModule;
import uk.co.lantenex.hive.v6sdk.di.DataModule;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoComponent;
import uk.co.lantenex.hive.ui.deviceSettings.di.DeviceInfoModule;
import uk.co.lantenex.hive.ui.forgottenPassword.injection.ForgottenPasswordComponent;
import uk.co.lantenex.hive.ui.forgottenPassword.injection.ForgottenPasswordModule;
import uk.co.lantenex.hive.camera.whitelabel.CameraRepository;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.di.CameraDetailModule;
import uk.co.lantenex.hive.camera.whitelabel.di.WhitelabelCameraComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingPresenterModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di.EventSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di.EventSettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di.TimeSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di.TimeSettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di.WifiSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di.WifiSettingsModule;

/**
 * The application's root component. Each part of the app adds the subcomponents its screens are injected from
 * (under a comment naming the part) once its classes compile.
 */
@Singleton
@Component(modules = {AppModule.class, DataModule.class, uk.co.lantenex.hive.notifications.gcm.NotificationListenersModule.class})
public interface AppGraph {

    // Fills the @Inject members declared in the application class and its superclasses. Dagger
    // picks the injector by the parameter's declared type, so members declared only in a subclass
    // are not filled.
    void inject(HiveApplication application);

    // Takes no modules, and the returned component comes straight from the root graph.
    V6SdkComponent getV6Component();

    // A provision, like the two below: it takes no modules, and the instance comes from the root
    // graph's bindings.
    uk.co.lantenex.hive.model.SelectedDeviceIdProvider getSelectedDeviceIdProvider();

    AccessibilityHelper accessibilityHelper();

    // AppComponentHolder.getAssistedLiving calls this on each request. Whether the same instance
    // comes back depends on how the binding is scoped.
    AssistedLiving assistedLiving();

    // data

    // core
    ActivityComponent plus(ActivityModule activityModule);

    // Alias for plus(ActivityModule). Because it is a default method, Dagger does not generate it.
    default ActivityComponent createActivityComponent(ActivityModule activityModule) {
        return plus(activityModule);
    }

    // The general fragment factory, where plus(FragmentModule, ControllerModule, ApiModule) and
    // plus(FragmentModule) both end up.
    FragmentComponent createFragmentComponent(FragmentModule fragmentModule, ControllerModule controllerModule,
                                              ApiModule apiModule);

    default FragmentComponent plus(FragmentModule fragmentModule, ControllerModule controllerModule,
                                   ApiModule apiModule) {
        return createFragmentComponent(fragmentModule, controllerModule, apiModule);
    }

    NaThermostatComponent createNaThermostatComponent(FragmentModule fragmentModule, ControllerModule controllerModule,
                                                      ApiModule apiModule);

    // Login factory, taking FragmentModule first and then LoginModule.
    uk.co.lantenex.hive.ui.login.di.LoginComponent createLoginComponent(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.login.di.LoginModule loginModule);

    // Splash factory, which needs its three modules in this order.
    uk.co.lantenex.hive.ui.splash.injection.SplashScreenComponent plus(
            uk.co.lantenex.hive.ui.splash.injection.SplashScreenModule splashScreenModule,
            uk.co.lantenex.hive.activehub.migration.injection.ActiveHubMigrationModule activeHubMigrationModule,
            uk.co.lantenex.hive.activehub.onboarding.setup.injection.ActiveHubSetupModule activeHubSetupModule);

    // Creates a new ControllerModule and ApiModule on every call, so two fragments built this way
    // never share those module instances. SubcomponentBuilder.modules(fragmentModule) lands here
    // only when the module's runtime class is exactly FragmentModule, since a subclass would not
    // match.
    default FragmentComponent plus(FragmentModule fragmentModule) {
        return createFragmentComponent(fragmentModule, new ControllerModule(), new ApiModule());
    }

    ForgottenPasswordComponent plus(FragmentModule fragmentModule, ForgottenPasswordModule forgottenPasswordModule);

    // Takes DeviceInfoModule first, unlike most factories here, which lead with FragmentModule.
    DeviceInfoComponent plus(DeviceInfoModule deviceInfoModule, FragmentModule fragmentModule,
                             ControllerModule controllerModule);

    uk.co.lantenex.hive.migration.injection.MigrationComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.migration.injection.MigrationUseCaseModule useCaseModule,
            uk.co.lantenex.hive.migration.injection.MigrationDataModule dataModule);

    // Dashboard factory with five modules. The caller supplies the leak, heating-alerts and
    // migration modules.
    uk.co.lantenex.hive.ui.dashboard.di.DashboardComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.dashboard.di.DashboardModule dashboardModule,
            uk.co.lantenex.hive.ui.leak.di.LeakModule leakModule,
            uk.co.lantenex.hive.heatingalerts.di.HeatingAlertsModule heatingAlertsModule,
            uk.co.lantenex.hive.migration.di.MigrationModule migrationModule);

    // Void inject methods fill a target's @Inject members. SubcomponentBuilder never picks them
    // because it skips void returns.
    void inject(uk.co.lantenex.hive.ui.widgets.advance.AdvanceDataProvider updater);

    void inject(uk.co.lantenex.hive.ui.widgets.temperaturepicker.TemperaturePickerWidgetUpdater updater);

    void inject(uk.co.lantenex.hive.ui.widgets.preset.PresetConfigFragment fragment);

    // Written out in full, but it is the same FragmentModule class as the import.
    uk.co.lantenex.hive.discovery.injection.DiscoveryComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
            uk.co.lantenex.hive.discovery.injection.DiscoveryModule discoveryModule);

    // Takes LocationModule alone. The geolocation factory below takes the same LocationModule
    // together with a FragmentModule.
    uk.co.lantenex.hive.location.injection.LocationComponent plus(uk.co.lantenex.hive.location.injection.LocationModule locationModule);
    // Takes only its own module, with no FragmentModule.
    HiveActionsComponent plus(HiveActionsModule hiveActionsModule);

    uk.co.lantenex.hive.location.di.GeolocationComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.location.injection.LocationModule locationModule);

    uk.co.lantenex.hive.heatingalerts.di.AlertsComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.heatingalerts.di.AlertsModule alertsModule);

    uk.co.lantenex.hive.ui.thermostat.injection.HeatingControlComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.thermostat.injection.HeatingControlModule heatingControlModule);

    // Boost factory with a create name, taking the thermostat module alongside the FragmentModule.
    uk.co.lantenex.hive.ui.thermostat.di.HeatingBoostComponent createHeatingBoostComponent(
            FragmentModule fragmentModule, uk.co.lantenex.hive.ui.thermostat.di.ThermostatModule thermostatModule);

    uk.co.lantenex.hive.ui.thermostat.module.HeatingAlertsSettingsComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.thermostat.module.HeatingAlertsSettingsModule heatingAlertsSettingsModule);

    uk.co.lantenex.hive.ui.thermostat.throubleshooting.module.HeatingTroubleshootingComponent plus(
            FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.thermostat.throubleshooting.module.HeatingTroubleshootingModule module);

    uk.co.lantenex.hive.ui.holidayMode.injection.HolidayModeComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.holidayMode.injection.HolidayModeModule holidayModeModule);

    uk.co.lantenex.hive.ui.boiler.injection.BoilerComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.boiler.injection.BoilerModule boilerModule);

    uk.co.lantenex.hive.ui.hubSetup.HubSetupComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.hubSetup.model.HubSetupModule hubSetupModel);

    // Takes no modules from the caller.
    uk.co.lantenex.hive.troubleshooting.injection.TroubleshootingComponent troubleshootingComponent();

    uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogComponent createScheduleDialogComponent(
            FragmentModule fragmentModule, ControllerModule controllerModule, ApiModule apiModule,
            uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogModule scheduleDialogModule);

    // Alias that forwards to createScheduleDialogComponent with the same four modules in the same
    // order.
    default uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogComponent plus(
            FragmentModule fragmentModule, ControllerModule controllerModule, ApiModule apiModule,
            uk.co.lantenex.hive.ui.thermostat.na.dialog.di.ScheduleDialogModule scheduleDialogModule) {
        return createScheduleDialogComponent(fragmentModule, controllerModule, apiModule, scheduleDialogModule);
    }

    // Alias for createNaThermostatComponent.
    default NaThermostatComponent with(FragmentModule fragmentModule, ControllerModule controllerModule,
                                       ApiModule apiModule) {
        return createNaThermostatComponent(fragmentModule, controllerModule, apiModule);
    }
    // Two overloads named module, told apart only by their parameter type.
    ActiveHubComponent module(ActiveHubModule activeHubModule);

    DeviceStatusComponent module(DeviceStatusModule deviceStatusModule);

    UpgradeWarningComponent plus(UpgradeWarningModule upgradeWarningModule);

    // This OnboardingComponent is the imported one. The mimic and camera onboarding components
    // below share its simple name, so they are written with full package paths.
    OnboardingComponent plus(OnboardingModule onboardingModule);
    uk.co.lantenex.hive.mimic.injection.MimicComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
                                                             uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.mimic.onboarding.OnboardingComponent plus(
            uk.co.lantenex.hive.mimic.onboarding.MimicOnboardingModule onboardingModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    // The rename-lights and upsell-grouping factories each take only their own module.
    uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsComponent createRenameLightsComponent(
            uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsModule renameLightsModule);

    uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingComponent createUpsellGroupingComponent(
            uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingModule upsellGroupingModule);

    // Group control factory, taking FragmentModule, then the repository module, then the mimic
    // module, in that order.
    uk.co.lantenex.hive.devicesgrouping.controlpage.DeviceGroupControlComponent modules(FragmentModule fragmentModule,
            uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule repositoryModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    // Overload of createFragmentComponent that takes different modules and returns the group
    // management component rather than FragmentComponent.
    uk.co.lantenex.hive.devicesgrouping.managepage.ManageGroupsComponent createFragmentComponent(
            FragmentModule fragmentModule,
            uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule repositoryModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.ui.light.di.LightComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.light.di.LightModule lightModule);

    // Has the same parameter types as the light factory above, so only the method name decides
    // which component is built.
    uk.co.lantenex.hive.ui.light.di.ScheduleNotAvailableComponent withModules(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.light.di.LightModule lightModule);

    uk.co.lantenex.hive.ui.leak.di.LeakComponent plus(FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.leak.di.LeakModule leakModule);

    // Takes its own module before ActivityModule.
    uk.co.lantenex.hive.thirdparty.philips.di.PhilipsComponent plus(
            uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule philipsModule, ActivityModule activityModule);
    // Provided directly from the root graph, the same graph the camera components below are built
    // from.
    CameraRepository cameraRepository();

    WhitelabelCameraComponent cameraComponent();

    uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingComponent onboardingComponent(OnboardingPresenterModule module);

    // Here and in the four settings factories that follow, ActivityModule comes first, then the
    // screen's module.
    CameraDetailComponent plus(ActivityModule activityModule, CameraDetailModule module);

    uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di.DeviceInfoComponent plus(
            ActivityModule activityModule, uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di.DeviceInfoModule module);

    EventSettingsComponent plus(ActivityModule activityModule, EventSettingsModule module);

    TimeSettingsComponent timeSettingsComponent(ActivityModule activityModule, TimeSettingsModule module);

    WifiSettingsComponent wifiSettingsComponent(ActivityModule activityModule, WifiSettingsModule module);

    // Returns this graph, for callers that ask for the root under this name. Dagger leaves default
    // methods alone.
    default AppGraph component() {
        return this;
    }

    default AppGraph appComponent() {
        return this;
    }
    // Takes three modules: the settings module, then ActivityModule, then HiveCamModule.
    uk.co.lantenex.hive.camera.hiveview.settings.injection.component.HiveCamSettingsComponent hiveCamSettingsComponent(uk.co.lantenex.hive.camera.hiveview.settings.injection.module.HiveCamSettingsModule settingsModule, uk.co.lantenex.hive.di.modules.ActivityModule activityModule, uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule hiveCamModule);

    uk.co.lantenex.hive.camera.hiveview.settings.di.component.SettingsComponent plus(uk.co.lantenex.hive.camera.hiveview.settings.di.module.SettingsModule settingsModule, uk.co.lantenex.hive.di.modules.ActivityModule activityModule, uk.co.lantenex.hive.camera.hiveview.di.module.CameraModule cameraModule);

    // HiveCamModule comes before ActivityModule here.
    uk.co.lantenex.hive.camera.hiveview.injection.component.HiveCamComponent plus(uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule hiveCamModule, uk.co.lantenex.hive.di.modules.ActivityModule activityModule);

    // What ComponentBuilder.build returns for camera onboarding. It takes no modules.
    uk.co.lantenex.hive.camera.hiveview.injection.component.CameraComponent cameraOnboardingComponent();

    // Notifications factory, taking its single module.
    uk.co.lantenex.hive.notifications.injection.NotificationsComponent plus(uk.co.lantenex.hive.notifications.injection.NotificationsModule notificationsModule);

    // Members injection for a service and a receiver, which have no activity to reach a component
    // through. Injector2.from or ServiceInjector.from gives them this graph first.
    void inject(uk.co.lantenex.hive.camera.hiveview.downloads.EventDownloaderService service);

    void inject(uk.co.lantenex.hive.notifications.NotificationSelectedReceiver receiver);

    // A11
    void inject(uk.co.lantenex.hive.notifications.gcm.GcmMessageHandler handler);

    // Like the handler above, this is filled by members injection and needs no module.
    void inject(uk.co.lantenex.hive.notifications.kindle.AdmMessageHandler handler);
}
