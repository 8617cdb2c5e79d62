/*
 * Dagger subcomponent for the camera onboarding screens. Each inject method fills the @Inject
 * members of the screen passed in. Bindings with the camera scope are shared for as long as one
 * component instance lives. Extending CameraSetupListener adds injection of the device details
 * fragment.
 */
package uk.co.lantenex.hive.camera.hiveview.injection.component;

import dagger.Subcomponent;

import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;
import uk.co.lantenex.hive.camera.onboarding.CameraBluetoothPairingFragment;
import uk.co.lantenex.hive.camera.onboarding.CameraGetStartedFragment;
import uk.co.lantenex.hive.camera.onboarding.CameraOnboardingActivity;
import uk.co.lantenex.hive.camera.onboarding.CameraPrivacyPolicyDialogFragment;
import uk.co.lantenex.hive.camera.onboarding.CameraWifiJoinFragment;
import uk.co.lantenex.hive.camera.onboarding.CameraWifiPasswordFragment;
import uk.co.lantenex.hive.camera.onboarding.CameraWifiScanFragment;

/**
 * The camera onboarding's component, held by {@link CameraOnboardingActivity} for its screens.
 */
@CameraScope
@Subcomponent
public interface CameraComponent extends CameraSetupListener {

    /**
     * Dagger picks the overload by the argument's declared type, so any screen to be injected
     * needs its own method here or in CameraSetupListener.
     */
    void inject(CameraOnboardingActivity activity);

    void inject(CameraGetStartedFragment fragment);

    void inject(CameraPrivacyPolicyDialogFragment fragment);

    void inject(CameraBluetoothPairingFragment fragment);

    void inject(CameraWifiScanFragment fragment);

    void inject(CameraWifiPasswordFragment fragment);

    void inject(CameraWifiJoinFragment fragment);
}
