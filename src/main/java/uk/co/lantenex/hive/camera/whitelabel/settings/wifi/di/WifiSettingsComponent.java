/*
 * Dagger subcomponent that injects the camera Wi-Fi settings activity, combining the shared
 * activity bindings with the Wi-Fi settings module's.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CameraWifiSettingsActivity;

/**
 * The Wi-Fi settings screen's component.
 */
@Subcomponent(modules = {ActivityModule.class, WifiSettingsModule.class})
public interface WifiSettingsComponent {

    void inject(CameraWifiSettingsActivity activity);
}
