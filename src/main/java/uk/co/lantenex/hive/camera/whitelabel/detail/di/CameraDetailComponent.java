/*
 * Dagger subcomponent in the camera-detail scope that injects the camera screen, the settings
 * activity and the calendar fragment. Its plus and liveStreamSettingsComponent methods create
 * child subcomponents from their modules. Those children can use the bindings of this component
 * and its modules, and so share the objects held in this scope.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailActivity;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection.CameraOfflineComponent;
import uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection.CameraOfflineModule;
import uk.co.lantenex.hive.camera.whitelabel.livestream.injection.LiveStreamComponent;
import uk.co.lantenex.hive.camera.whitelabel.livestream.injection.LiveStreamModule;
import uk.co.lantenex.hive.camera.whitelabel.login.injection.LoginComponent;
import uk.co.lantenex.hive.camera.whitelabel.login.injection.LoginModule;
import uk.co.lantenex.hive.camera.whitelabel.playback.di.PlaybackComponent;
import uk.co.lantenex.hive.camera.whitelabel.playback.di.PlaybackModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.SettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.di.SettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.di.SettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection.LiveStreamSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection.LiveStreamSettingsModule;
import uk.co.lantenex.hive.camera.whitelabel.timeline.calendar.CalendarFragment;
import uk.co.lantenex.hive.camera.whitelabel.timeline.di.TimelineComponent;
import uk.co.lantenex.hive.camera.whitelabel.timeline.di.TimelineModule;
import uk.co.lantenex.hive.di.modules.ActivityModule;

/**
 * The component of the camera screen ({@link CameraDetailActivity}) or of the camera settings
 * ({@link SettingsActivity}); the fragments they show make theirs from it.
 */
@CameraDetailScope
@Subcomponent(modules = {ActivityModule.class, CameraDetailModule.class})
public interface CameraDetailComponent {

    // The same component type serves both activities listed here.
    void inject(CameraDetailActivity activity);

    void inject(SettingsActivity activity);

    // The calendar fragment is injected straight from this component, not through a child
    // component.
    void inject(CalendarFragment fragment);

    // Each plus call makes a new child subcomponent, built from the module instance passed in.
    CameraOfflineComponent plus(CameraOfflineModule module);

    LiveStreamComponent plus(LiveStreamModule module);

    TimelineComponent plus(TimelineModule module);

    LoginComponent plus(LoginModule module);

    PlaybackComponent plus(PlaybackModule module);

    SettingsComponent plus(SettingsModule module);

    // Made in the same way as the plus methods; only the method name differs.
    LiveStreamSettingsComponent liveStreamSettingsComponent(LiveStreamSettingsModule module);
}
