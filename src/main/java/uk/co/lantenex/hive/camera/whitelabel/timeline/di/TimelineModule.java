package uk.co.lantenex.hive.camera.whitelabel.timeline.di;

import dagger.Module;

/**
 * The timeline of the camera screen.
 */
@Module
public class TimelineModule {
}
