package uk.co.lantenex.hive.injection.graph;

import javax.inject.Singleton;

import dagger.Component;

import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.assistedliving.AssistedLiving;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.components.NaThermostatComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.AppModule;
import uk.co.lantenex.hive.v6sdk.di.DataModule;
import uk.co.lantenex.hive.ui.forgottenPassword.injection.ForgottenPasswordComponent;
import uk.co.lantenex.hive.ui.forgottenPassword.injection.ForgottenPasswordModule;

/**
 * The application's root component. Each part of the app adds the subcomponents its screens are injected from
 * (under a comment naming the part) once its classes compile.
 */
@Singleton
@Component(modules = {AppModule.class, DataModule.class})
public interface AppGraph {

    AccessibilityHelper accessibilityHelper();

    AssistedLiving assistedLiving();

    // core
    ActivityComponent plus(ActivityModule activityModule);

    default ActivityComponent createActivityComponent(ActivityModule activityModule) {
        return plus(activityModule);
    }

    FragmentComponent createFragmentComponent(FragmentModule fragmentModule, ControllerModule controllerModule,
                                              ApiModule apiModule);

    default FragmentComponent plus(FragmentModule fragmentModule, ControllerModule controllerModule,
                                   ApiModule apiModule) {
        return createFragmentComponent(fragmentModule, controllerModule, apiModule);
    }

    NaThermostatComponent createNaThermostatComponent(FragmentModule fragmentModule, ControllerModule controllerModule,
                                                      ApiModule apiModule);

    // A2
    default FragmentComponent plus(FragmentModule fragmentModule) {
        return createFragmentComponent(fragmentModule, new ControllerModule(), new ApiModule());
    }

    ForgottenPasswordComponent plus(FragmentModule fragmentModule, ForgottenPasswordModule forgottenPasswordModule);

    // A5
    uk.co.lantenex.hive.mimic.injection.MimicComponent plus(uk.co.lantenex.hive.injection.modules.FragmentModule fragmentModule,
                                                             uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.mimic.onboarding.OnboardingComponent plus(
            uk.co.lantenex.hive.mimic.onboarding.MimicOnboardingModule onboardingModule,
            uk.co.lantenex.hive.mimic.injection.MimicModule mimicModule);

    uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsComponent createRenameLightsComponent(
            uk.co.lantenex.hive.devicesgrouping.installJourney.RenameLightsModule renameLightsModule);
}
