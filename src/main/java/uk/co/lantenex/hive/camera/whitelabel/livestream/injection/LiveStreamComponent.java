package uk.co.lantenex.hive.camera.whitelabel.livestream.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.livestream.LiveStreamFragment;

/**
 * The live stream's component, made from the camera screen's.
 */
@Subcomponent(modules = LiveStreamModule.class)
public interface LiveStreamComponent {

    /**
     * Fills the live stream fragment's injected fields from this component's graph.
     */
    void inject(LiveStreamFragment target);
}
