/*
 * Dagger subcomponent for one camera set-up, scoped to OnboardingScope, so the OnboardingNavigator
 * it builds from the activity given by OnboardingPresenterModule is a single instance. Each step's
 * subcomponent is created from it with that step's module and inherits its bindings, so every
 * step's presenter shares the same navigator and its reonboarding flag.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.WlcOnboardingActivity;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.injection.CongratulationsComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.injection.CongratulationsModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.injection.ConnectCameraComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.injection.ConnectCameraModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.di.ScanCamerasComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.di.ScanCamerasModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.di.SetTimeZoneComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.di.SetTimeZoneModule;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.di.WelcomeComponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.di.WelcomeModule;

/**
 * The camera set-up's component, held by {@link WlcOnboardingActivity} for its steps.
 */
@OnboardingScope
@Subcomponent(modules = OnboardingPresenterModule.class)
public interface OnboardingComponent {

    /**
     * Fills the activity's injected fields from this component's bindings.
     */
    void inject(WlcOnboardingActivity activity);

    /**
     * The three plus methods and the two named factories differ only in name; each takes a step's
     * module and returns that step's subcomponent.
     */
    WelcomeComponent plus(WelcomeModule module);

    ScanCamerasComponent plus(ScanCamerasModule module);

    SetTimeZoneComponent plus(SetTimeZoneModule module);

    CongratulationsComponent congratulationsComponent(CongratulationsModule module);

    ConnectCameraComponent connectCameraComponent(ConnectCameraModule module);
}
