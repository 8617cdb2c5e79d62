package uk.co.lantenex.hive.activehub.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.activehub.dialog.HubUpgradeWarningDialogFragment;
import uk.co.lantenex.hive.activehub.migration.HubMigrationFailedFragment;
import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;
import uk.co.lantenex.hive.activehub.onboarding.pairing.BluetoothPairingFragment;
import uk.co.lantenex.hive.activehub.onboarding.privacy.SoundPolicyDescriptionFragment;
import uk.co.lantenex.hive.activehub.onboarding.scan.BluetoothScanFragment;
import uk.co.lantenex.hive.activehub.onboarding.setup.ConnectionFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.ActiveHubIncorrectPasswordFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.AnotherWifiNetworkFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiNoConnectionFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiPasswordFragment;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Moves the Active Hub's set-up from page to page: what the hub listens for, finding and pairing it over Bluetooth,
 * its Wi-Fi network, and connecting it to Hive (moving the old hub's devices to it on the migration journey). Keeps
 * the hub chosen and the network it was told to join.
 */
public class OnboardingFlow {

    private static final String TAG = OnboardingFlow.class.getSimpleName();
    /**
     * Named by string rather than by class, so renaming that activity is not caught by the
     * compiler.
     */
    private static final String HOME_ACTIVITY = "uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity";

    private final ActiveHubOnboardingActivity activity;
    private final OnboardingJourney journey;
    private final HubBluetoothLink link;
    private final MigrationManager migrationManager;
    private DiscoveredDevice selectedDevice;
    private String ssid;
    /**
     * Starts out disposed, so the first dispose() in showDialog or exitOnboarding does nothing.
     */
    private Disposable checking = Disposables.disposed();

    public OnboardingFlow(ActiveHubOnboardingActivity activity, OnboardingJourney journey, HubBluetoothLink link,
                          MigrationManager migrationManager) {
        this.activity = activity;
        this.journey = journey;
        this.link = link;
        this.migrationManager = migrationManager;
    }

    public OnboardingJourney getJourney() {
        return journey;
    }

    public DiscoveredDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void selectDevice(DiscoveredDevice device) {
        selectedDevice = device;
    }

    /** @return the Wi-Fi network the hub was last told to join */
    public String getSsid() {
        return ssid;
    }

    /**
     * Not added to the back stack, so this first page sits at the bottom. Back from it finds no
     * entry and the activity asks before stopping.
     */
    public void start() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.active_hub_onboarding_container, SoundPolicyDescriptionFragment.newInstance())
                .commit();
    }

    /**
     * Shows the page after the one on show: finding the hub after the introduction, pairing after it was chosen,
     * its Wi-Fi network once paired.
     */
    public void goToNextStep() {
        // Relies on each page registering itself with the activity as it is shown. Any other page,
        // or none, leaves this doing nothing.
        OnboardingPage page = activity.getCurrentPage();
        if (page instanceof SoundPolicyDescriptionFragment) {
            show(BluetoothScanFragment.newInstance());
        } else if (page instanceof BluetoothScanFragment) {
            show(BluetoothPairingFragment.newInstance());
        } else if (page instanceof BluetoothPairingFragment) {
            show(WifiPasswordFragment.newInstance());
        }
    }

    /**
     * Tells the hub to join the network, then shows how it went: connecting to Hive, a wrong password, or no
     * connection.
     */
    public void connectHubToWifi(String ssid, String password) {
        // Kept before sending, so getSsid gives the network just tried even when the hub fails to
        // join it.
        this.ssid = ssid;
        link.sendCredentials(ssid, password, result -> {
            switch (result) {
                case CONNECTED:
                    show(ConnectionFragment.newInstance(journey));
                    break;
                case WRONG_PASSWORD:
                    showIncorrectPassword();
                    break;
                // Any result other than CONNECTED or WRONG_PASSWORD shows the no-connection page.
                default:
                    showNoConnection();
                    break;
            }
        });
    }

    public void showIncorrectPassword() {
        show(ActiveHubIncorrectPasswordFragment.newInstance());
    }

    public void showNoConnection() {
        show(WifiNoConnectionFragment.newInstance());
    }

    public void showMigrationFailed() {
        show(HubMigrationFailedFragment.newInstance());
    }

    /** Goes back to the page before the one on show (where the user tries again). */
    public void retry() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The pop is skipped once state is saved, so the page stays as it is.
        if (!manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    /** Leaves the error page on show for the page that takes another network's name and password. */
    public void joinAnotherNetwork() {
        // The pop is queued ahead of the new page's transaction, so the error page leaves the back
        // stack. Back from the new page then returns to the page before the error.
        retry();
        show(AnotherWifiNetworkFragment.newInstance());
    }

    /**
     * Before the devices move: warns that the old hub must be upgraded first if it waits for an upgrade, else asks
     * the page to confirm the move.
     */
    public void showDialog(Fragment target) {
        // Drops a check still running, so repeated taps never open two dialogs from one press.
        checking.dispose();
        checking = migrationManager.getPendingUpgrade().subscribe(upgrade -> {
            FragmentManager manager = target.getFragmentManager();
            // The page may be detached or its state saved by the time the answer arrives; the
            // dialog is then dropped.
            if (manager == null || manager.isStateSaved()) {
                return;
            }
            if (upgrade.isPresent()) {
                HubUpgradeWarningDialogFragment.newInstance()
                        .show(manager, HubUpgradeWarningDialogFragment.class.getSimpleName());
            } else {
                ActiveHubDialogFragment dialog =
                        ActiveHubDialogFragment.newInstance(ActiveHubDialogFragment.DialogType.MIGRATION_WARNING);
                // The confirmation answers to the page that asked for it.
                dialog.setTargetFragment(target, 0);
                dialog.show(manager, ActiveHubDialogFragment.TAG);
            }
        }, error -> Logger.log(TAG, "Upgrade not checked: " + error.getMessage()));
    }

    /** The hub is set up: the app opens its home. */
    public void finishSetup() {
        exitOnboarding();
    }

    public void exitOnboarding() {
        // Stops any upgrade check and drops the Bluetooth link before leaving, so nothing answers
        // into a finished activity.
        checking.dispose();
        link.disconnect();
        // CLEAR_TOP with SINGLE_TOP brings a running home activity forward and clears what sits
        // above it, rather than stacking a new one.
        activity.startActivity(new Intent().setClassName(activity, HOME_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }

    public void dial(String number) {
        // Spaces are stripped from the number: "01 23" dials "tel:0123".
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
    }

    public void openUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    private void show(Fragment page) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Committing after state is saved throws IllegalStateException, so the page is dropped
        // instead.
        if (manager.isStateSaved()) {
            return;
        }
        manager.beginTransaction()
                .replace(R.id.active_hub_onboarding_container, page)
                .addToBackStack(null)
                .commit();
    }
}
