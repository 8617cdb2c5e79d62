package uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.ScanCamerasFragment;

/**
 * The camera scan step's component, made from the set-up's.
 */
@Subcomponent(modules = ScanCamerasModule.class)
public interface ScanCamerasComponent {

    /**
     * Fills the fragment's injected fields; call it before the fragment uses them.
     */
    void inject(ScanCamerasFragment target);
}
