package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.ConnectCameraFragment;

/**
 * The Wi-Fi step's component, made from the set-up's.
 */
@Subcomponent(modules = ConnectCameraModule.class)
public interface ConnectCameraComponent {

    /**
     * Fills the Wi-Fi step fragment's injected fields from this component's graph.
     */
    void inject(ConnectCameraFragment target);
}
