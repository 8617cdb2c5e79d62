package uk.co.lantenex.hive.camera.whitelabel.playback.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.playback.PlaybackRecordingFragment;

/**
 * The playback's component, made from the camera screen's.
 */
@Subcomponent(modules = PlaybackModule.class)
public interface PlaybackComponent {

    /**
     * Fills the fragment's injected fields; call it before the fragment uses them.
     */
    void inject(PlaybackRecordingFragment target);
}
