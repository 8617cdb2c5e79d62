package uk.co.lantenex.hive.camera.whitelabel.timeline.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.timeline.TimelineFragment;

/**
 * The timeline's component, made from the camera screen's.
 */
@Subcomponent(modules = TimelineModule.class)
public interface TimelineComponent {

    /**
     * The timeline fragment gets its presenter and the shared TimelineSelection through this
     * component.
     */
    void inject(TimelineFragment target);
}
