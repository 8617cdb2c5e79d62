/*
 * Lets the settings start the Wi-Fi set-up journey for a sensor that is already set up. It
 * delegates to the shared onboarding presenter after clearing the onboarding and set-up flags. It
 * also forwards the request for help when the sensor's light is not flashing.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

/**
 * Changing the leak sensor's Wi-Fi from its settings: the Wi-Fi set-up journey without fitting the sensor.
 */
public class LeakSettingsWifiPresenter extends BasePresenter<LeakSettingsWifiPresenter.ViewContract> {

    public interface ViewContract {
        void requestLocationPermission();
    }

    private final LeakOnboardingPresenter journey;

    /**
     * The view is attached at construction; other packages use create.
     */
    LeakSettingsWifiPresenter(ViewContract view, LeakOnboardingPresenter journey) {
        this.journey = journey;
        attachView(view);
    }

    public static LeakSettingsWifiPresenter create(ViewContract view, LeakOnboardingPresenter journey) {
        return new LeakSettingsWifiPresenter(view, journey);
    }

    public void connect() {
        // The static flags are cleared before startWifiSetup, so the journey's later steps read
        // the settings-path values.
        WifiSetupFlags.isOnboarding = false;
        WifiSetupFlags.inSetupFlow = false;
        journey.startWifiSetup();
    }

    public void showNotFlashingHelp() {
        journey.showLightNotFlashing();
    }
}
