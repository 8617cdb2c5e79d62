/*
 * Routes the leak sensor's journeys from step to step; each method names the next step fragment.
 * show puts that step in the current LeakOnboardingActivity, or, when the injected activity is
 * another one, starts a new LeakOnboardingActivity with the step's class and arguments. Progress
 * is tracked in the static WifiSetupFlags. isOnboarding tells an installation from a Wi-Fi change,
 * so the same Wi-Fi steps either lead on to fitting or end the activity. inSetupFlow is set while
 * a journey runs and cleared when it ends.
 */
package uk.co.lantenex.hive.ui.leak.onboarding;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.help.HelpLauncher;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceFlowAlertsFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupAttachFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupChooseFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupDoneFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFindFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFittingFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFlushFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSmallFlowInfoFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakGetStartedFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakLightNotFlashingFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectToSensorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectingFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiUnknownErrorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiWrongPassFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

/**
 * Moves the leak sensor's journeys from step to step: installing the sensor (get started, its Wi-Fi set-up, then
 * fitting it to the pipe and its flow alerts) and changing its Wi-Fi from its settings. Steps are shown in
 * {@link LeakOnboardingActivity}; called from elsewhere, the journey starts one.
 */
public class LeakOnboardingPresenter {

    private final FragmentActivity activity;

    @Inject
    public LeakOnboardingPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Starts installing a leak sensor. */
    public static void startInstall(Activity from) {
        // The flags are set before the activity starts, so the first steps already see an
        // installation in progress.
        WifiSetupFlags.inSetupFlow = true;
        WifiSetupFlags.isOnboarding = true;
        from.startActivity(LeakOnboardingActivity.createIntent(from, LeakGetStartedFragment.class, null));
    }

    public void onGetStarted() {
        WifiSetupFlags.isOnboarding = true;
        WifiSetupFlags.inSetupFlow = true;
        startWifiSetup();
    }

    public void startWifiSetup() {
        show(LeakWifiConnectToSensorFragment.newInstance());
    }

    public void showWifiConnecting() {
        // The connecting step is told whether this is a Wi-Fi change rather than an installation.
        show(LeakWifiConnectingFragment.newInstance(!WifiSetupFlags.isOnboarding));
    }

    /** The sensor joined the home network: installing goes on with fitting the sensor, a Wi-Fi change ends. */
    public void finishWifiSetup() {
        if (WifiSetupFlags.isOnboarding) {
            show(LeakDeviceSetupFindFragment.newInstance());
        } else {
            exitWifiSetup();
        }
    }

    public void exitWifiSetup() {
        // Clears inSetupFlow but leaves isOnboarding as it is; onSetupDone clears both.
        WifiSetupFlags.inSetupFlow = false;
        activity.finish();
    }

    public void onLightFlashing() {
        // Records that the light flashed before going on to the Wi-Fi set-up.
        WifiSetupFlags.enabled = true;
        startWifiSetup();
    }

    public void onLightNotFlashing() {
        // The user is sent back to the get started step with the flag cleared.
        WifiSetupFlags.enabled = false;
        show(LeakGetStartedFragment.newInstance());
    }

    public void showLightNotFlashing() {
        show(LeakLightNotFlashingFragment.newInstance());
    }

    public void retryPassword() {
        startWifiSetup();
    }

    public void joinAnotherNetwork() {
        startWifiSetup();
    }

    public void showWrongNetwork() {
        // The wrong-password step shows the network name held in WifiSetupFlags.
        show(LeakWifiWrongPassFragment.newInstance(WifiSetupFlags.networkName));
    }

    public void showConnectionFailed(String message) {
        show(LeakWifiUnknownErrorFragment.newInstance(message));
    }

    /**
     * Connection and pairing failures share the unknown error step and differ only in the message.
     */
    public void showPairingFailed(String message) {
        show(LeakWifiUnknownErrorFragment.newInstance(message));
    }

    public void showNoNetwork() {
        show(LeakWifiUnknownErrorFragment.newInstance(activity.getString(R.string.leak_wifi_no_network)));
    }

    public void showTimedOut() {
        show(LeakWifiUnknownErrorFragment.newInstance(activity.getString(R.string.leak_wifi_timed_out)));
    }

    /** The app could not reach the sensor over its own network: its light shows whether it waits for set-up. */
    public void showSensorNotFound() {
        showLightNotFlashing();
    }

    /**
     * The fitting steps run find, choose, fitting, attach, flush, small-flow info, flow alerts,
     * done; each of these methods moves one step on.
     */
    public void onFindNext() {
        show(LeakDeviceSetupChooseFragment.newInstance());
    }

    public void onChooseNext() {
        show(LeakDeviceSetupFittingFragment.newInstance());
    }

    public void onFittingDone() {
        show(LeakDeviceSetupAttachFragment.newInstance());
    }

    public void onAttachNext() {
        show(LeakDeviceSetupFlushFragment.newInstance());
    }

    /** Flushing is done. */
    public void onNextClicked() {
        show(LeakDeviceSmallFlowInfoFragment.newInstance());
    }

    public void onFlowConfirmed(boolean confirmed) {
        // An unconfirmed flow leaves the user on the small-flow step.
        if (confirmed) {
            show(LeakDeviceFlowAlertsFragment.newInstance());
        }
    }

    public void onFlowAlertsDone() {
        show(LeakDeviceSetupDoneFragment.newInstance());
    }

    public void onSetupDone() {
        // Both flags are cleared, so a later Wi-Fi change is not taken for an installation.
        WifiSetupFlags.inSetupFlow = false;
        WifiSetupFlags.isOnboarding = false;
        activity.finish();
    }

    public void showFittingHelp() {
        HelpLauncher.launch(activity, activity.getString(R.string.leak_fitting_help_url));
    }

    /**
     * General help, unlike the fitting page opened by showFittingHelp.
     */
    public void showSetupHelp() {
        HelpLauncher.launch(activity, HelpLauncher.getHelpUrl());
    }

    private void show(Fragment step) {
        // Inside the journey's activity the step joins its back stack. From anywhere else only the
        // step's class and arguments are used: the new activity builds the step again from them.
        if (activity instanceof LeakOnboardingActivity) {
            ((LeakOnboardingActivity) activity).showStep(step);
        } else {
            activity.startActivity(LeakOnboardingActivity.createIntent(activity, step.getClass(), step.getArguments()));
        }
    }
}
