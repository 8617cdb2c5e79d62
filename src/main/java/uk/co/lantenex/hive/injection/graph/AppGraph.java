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

    // A5
    uk.co.lantenex.hive.thirdparty.philips.di.PhilipsComponent plus(
            uk.co.lantenex.hive.thirdparty.philips.di.PhilipsModule philipsModule,
            uk.co.lantenex.hive.di.modules.ActivityModule activityModule);

    uk.co.lantenex.hive.ui.leak.di.LeakComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
                                                       uk.co.lantenex.hive.ui.leak.di.LeakModule leakModule);

    uk.co.lantenex.hive.ui.light.di.LightComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
                                                         uk.co.lantenex.hive.ui.light.di.LightModule lightModule);

    uk.co.lantenex.hive.ui.light.di.ScheduleNotAvailableComponent withModules(
            uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
            uk.co.lantenex.hive.ui.light.di.LightModule lightModule);

    uk.co.lantenex.hive.mimic.injection.MimicComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
                                                             uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.mimic.onboarding.OnboardingComponent plus(uk.co.lantenex.hive.di.modules.ActivityModule activityModule,
                                                                   uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.devicesgrouping.controlpage.DeviceGroupControlComponent modules(
            uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
            uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule repositoryModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.devicesgrouping.managepage.ManageGroupsComponent createFragmentComponent(
            uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
            uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule repositoryModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsComponent createRenameLightsComponent(
            uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsModule renameLightsModule);

    uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingPresenter createUpsellGroupingComponent(
            uk.co.lantenex.hive.devicesgrouping.details.injection.UpsellGroupingModule upsellGroupingModule);
}
