package uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.CameraOfflineFragment;

/**
 * The offline screen's component, made from the camera screen's.
 */
@Subcomponent(modules = CameraOfflineModule.class)
public interface CameraOfflineComponent {

    /**
     * Fills the offline fragment's injected fields from this component's graph.
     */
    void inject(CameraOfflineFragment target);
}
