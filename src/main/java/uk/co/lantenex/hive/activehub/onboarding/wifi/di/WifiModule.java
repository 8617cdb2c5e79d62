package uk.co.lantenex.hive.activehub.onboarding.wifi.di;

import dagger.Module;

/**
 * The Wi-Fi pages' bindings; their presenters take the set-up's flow and the phone's Wi-Fi manager.
 */
@Module
public class WifiModule {
}
