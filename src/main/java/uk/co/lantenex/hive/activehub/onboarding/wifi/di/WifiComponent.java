/*
 * Dagger subcomponent, built with WifiModule, that injects the Wi-Fi onboarding fragments. It has
 * one inject method for each of the four fragment types, so each page gets its presenter from the
 * same bindings.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.onboarding.wifi.ActiveHubIncorrectPasswordFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.AnotherWifiNetworkFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiNoConnectionFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiPasswordFragment;

@Subcomponent(modules = WifiModule.class)
public interface WifiComponent {

    void inject(WifiPasswordFragment fragment);

    void inject(AnotherWifiNetworkFragment fragment);

    void inject(ActiveHubIncorrectPasswordFragment fragment);

    void inject(WifiNoConnectionFragment fragment);
}
