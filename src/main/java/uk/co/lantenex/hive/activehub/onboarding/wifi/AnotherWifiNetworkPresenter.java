/*
 * Backs the page where the user types a network name and password for the hub. On attach it shows
 * the selected hub's MAC address, and connect hands the credentials to the shared onboarding flow,
 * which holds the selected device.
 */
package uk.co.lantenex.hive.activehub.onboarding.wifi;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;

/**
 * The hub joins a network the user names, with its password.
 */
public class AnotherWifiNetworkPresenter {

    public interface AnotherWifiNetworkView {
        void showMacAddress(DiscoveredDevice device);
    }

    private final OnboardingFlow flow;
    private AnotherWifiNetworkView view;

    @Inject
    public AnotherWifiNetworkPresenter(OnboardingFlow flow) {
        this.flow = flow;
    }

    public void attachView(AnotherWifiNetworkView view) {
        this.view = view;
        // With no device selected, the MAC address is not shown.
        if (flow.getSelectedDevice() != null) {
            view.showMacAddress(flow.getSelectedDevice());
        }
    }

    public void detachView() {
        view = null;
    }

    public void connect(String ssid, String password) {
        // Whitespace around the network name is trimmed, but the password is passed on exactly as
        // typed.
        flow.connectHubToWifi(ssid.trim(), password);
    }
}
