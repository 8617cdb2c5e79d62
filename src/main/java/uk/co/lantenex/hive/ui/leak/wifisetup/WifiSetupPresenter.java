package uk.co.lantenex.hive.ui.leak.wifisetup;

import javax.inject.Inject;

/**
 * Gets the phone onto the leak sensor's own Wi-Fi network: the user copies the sensor's password and joins its
 * network in the phone's settings; once the phone is on it the journey moves on.
 */
public class WifiSetupPresenter {

    /** The sensor's own network is named "Hive Leak" followed by part of its id. */
    static final String SENSOR_NETWORK_PREFIX = "Hive Leak";

    public interface WifiSetupView {
        void copyPassword();

        void showPasswordCopied();

        void disableNextButton();

        void enableNextButton();

        void showConnectionError();

        void goToNextStep();

        void registerConnectivityReceiver();

        void unregisterConnectivityReceiver();
    }

    private WifiSetupView view;
    /**
     * Set by Next. A join to some other network counts as a failure only after the user was sent
     * to join the sensor's network.
     */
    private boolean waitingForSensorNetwork;

    @Inject
    public WifiSetupPresenter() {
    }

    /**
     * Registers the connectivity receiver here; detachView unregisters it, so attach and detach
     * calls must come in pairs.
     */
    public void attachView(WifiSetupView view) {
        this.view = view;
        view.registerConnectivityReceiver();
    }

    public void detachView() {
        if (view != null) {
            view.unregisterConnectivityReceiver();
        }
        view = null;
    }

    /**
     * Next stays disabled from here until the phone reaches the sensor's network or the user
     * acknowledges the error.
     */
    public void onNextClicked(boolean canCopyPassword) {
        if (canCopyPassword) {
            view.copyPassword();
            view.showPasswordCopied();
        }
        waitingForSensorNetwork = true;
        view.disableNextButton();
    }

    /**
     * @param ssid      the network the phone is on (as Android reports it, in quotes)
     * @param connected whether the phone completed joining it
     */
    public void onWifiChanged(String ssid, boolean connected) {
        // Changes after detach, and joins still under way, are ignored; only a completed join
        // decides the step.
        if (view == null || !connected) {
            return;
        }
        if (isSensorNetwork(ssid)) {
            waitingForSensorNetwork = false;
            view.goToNextStep();
        } else if (waitingForSensorNetwork) {
            // Cleared so a later change to yet another network does not show the error again.
            waitingForSensorNetwork = false;
            view.showConnectionError();
        }
    }

    public void onErrorAcknowledged() {
        if (view != null) {
            view.enableNextButton();
        }
    }

    static boolean isSensorNetwork(String ssid) {
        // Android quotes the SSID, so "\"Hive Leak 1A2B\"" becomes Hive Leak 1A2B and matches the
        // prefix. A null SSID is never the sensor's.
        return ssid != null && ssid.replace("\"", "").startsWith(SENSOR_NETWORK_PREFIX);
    }
}
