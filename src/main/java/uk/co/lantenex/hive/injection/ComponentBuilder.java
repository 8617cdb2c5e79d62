/*
 * Gets the camera onboarding component from the application's root graph.
 */
package uk.co.lantenex.hive.injection;

import uk.co.lantenex.hive.camera.hiveview.injection.component.CameraComponent;
import uk.co.lantenex.hive.camera.onboarding.CameraOnboardingActivity;

/**
 * Builds the component of the camera onboarding.
 */
public final class ComponentBuilder {

    private ComponentBuilder() {
    }

    public static CameraComponent build(CameraOnboardingActivity activity) {
        // The activity reaches the application graph only through Injector2.from, and the
        // component is requested with no modules.
        return Injector2.from(activity).cameraOnboardingComponent();
    }
}
