package uk.co.lantenex.hive.activehub.onboarding.wifi;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import javax.inject.Inject;

import uk.co.lantenex.hive.activehub.onboarding.DiscoveredDevice;
import uk.co.lantenex.hive.activehub.onboarding.OnboardingFlow;

/**
 * The hub joins the Wi-Fi network the phone is on: the page shows the network and asks for its password.
 */
public class WifiPasswordPresenter {

    /**
     * Android reports this name when the SSID cannot be read.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public interface WifiPasswordView {
        void showMacAddress(DiscoveredDevice device);

        void showSsid(String ssid);
    }

    private final OnboardingFlow flow;
    private final WifiManager wifiManager;
    private WifiPasswordView view;
    private String ssid;

    @Inject
    public WifiPasswordPresenter(OnboardingFlow flow, WifiManager wifiManager) {
        this.flow = flow;
        this.wifiManager = wifiManager;
    }

    public void attachView(WifiPasswordView view) {
        this.view = view;
        // The SSID is read once per attach and kept, so connect sends the network that was shown.
        ssid = currentSsid();
        view.showSsid(ssid);
        if (flow.getSelectedDevice() != null) {
            view.showMacAddress(flow.getSelectedDevice());
        }
    }

    public void detachView() {
        view = null;
    }

    public void connect(String password) {
        flow.connectHubToWifi(ssid, password);
    }

    /** @return the network the phone is on, without the quotes Android puts around it */
    private String currentSsid() {
        // A missing manager, connection info or name, or the placeholder, all give an empty name.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String name = info == null ? null : info.getSSID();
        if (name == null || UNKNOWN_SSID.equals(name)) {
            return "";
        }
        // For example, "\"Home\"" becomes Home, and an unquoted name is kept. The length check
        // stops a lone quote from being cut to a negative range.
        return name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")
                ? name.substring(1, name.length() - 1) : name;
    }
}
