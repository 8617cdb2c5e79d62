/*
 * Dagger subcomponent that injects each of the leak sensor's fragments: the installation steps,
 * the flow time picker, the Wi-Fi set-up steps, the settings screens and the product page, using
 * bindings from FragmentModule and LeakModule. Each fragment type needs its own method, because
 * Dagger injects by the declared parameter type. The last three methods have their own names but
 * work the same way as the inject overloads.
 */
package uk.co.lantenex.hive.ui.leak.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceFlowAlertsFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupAttachFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupChooseFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupDoneFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFindFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFittingFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFlushFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSmallFlowInfoFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakFlowTimeSetupFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakGetStartedFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakLightNotFlashingFragment;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorFragment;
import uk.co.lantenex.hive.ui.leak.product.LeakSensorLowFlowEventDetailFragment;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsAlertNotificationFragment;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsFlowAlertsFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectToSensorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectingFragment;

/**
 * Injects the leak sensor's screens.
 */
@Subcomponent(modules = {FragmentModule.class, LeakModule.class})
public interface LeakComponent {

    // Installation steps, each shown by LeakOnboardingPresenter as the journey moves on.
    void inject(LeakGetStartedFragment fragment);

    void inject(LeakLightNotFlashingFragment fragment);

    void inject(LeakDeviceSetupFindFragment fragment);

    void inject(LeakDeviceSetupChooseFragment fragment);

    void inject(LeakDeviceSetupFittingFragment fragment);

    void inject(LeakDeviceSetupAttachFragment fragment);

    void inject(LeakDeviceSetupFlushFragment fragment);

    void inject(LeakDeviceSmallFlowInfoFragment fragment);

    void inject(LeakDeviceFlowAlertsFragment fragment);

    void inject(LeakDeviceSetupDoneFragment fragment);

    // The flow time picker, whose presenter reads and saves the time through LeakRepository.
    void inject(LeakFlowTimeSetupFragment fragment);

    // The sensor's Wi-Fi set-up steps, used both when installing and when changing its Wi-Fi.
    void inject(LeakWifiConnectToSensorFragment fragment);

    void inject(LeakWifiConnectingFragment fragment);

    // Settings screens and the product page.
    void inject(LeakSettingsFlowAlertsFragment fragment);

    void injectAlertNotification(LeakSettingsAlertNotificationFragment fragment);

    void injectLowFlowEventDetail(LeakSensorLowFlowEventDetailFragment fragment);

    void injectProductPage(LeakSensorFragment fragment);
}
