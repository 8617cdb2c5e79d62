package uk.co.lantenex.hive.camera.whitelabel.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailActivity;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.CongratulationsFragment;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.ConnectCameraFragment;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.injection.OnboardingScope;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.ScanCamerasFragment;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.SetTimeZoneFragment;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.WelcomeFragment;

/**
 * Leads through the camera set-up in {@link WlcOnboardingActivity}: welcome, finding the camera, connecting it to
 * the home Wi-Fi, its time zone, done. Setting up again a camera that lost its network skips the welcome and the
 * time zone.
 */
@OnboardingScope
public class OnboardingNavigator {

    private final WlcOnboardingActivity activity;
    /**
     * Set by whichever start method ran last; it decides where the Wi-Fi step leads.
     */
    private boolean reonboarding;

    @Inject
    public OnboardingNavigator(WlcOnboardingActivity activity) {
        this.activity = activity;
    }

    public void startOnboarding() {
        reonboarding = false;
        // A step already in the container, such as one restored with a recreated activity, is kept
        // rather than replaced by the first step.
        if (!isStepShown()) {
            show(WelcomeFragment.newInstance());
        }
    }

    public void startReonboarding() {
        reonboarding = true;
        if (!isStepShown()) {
            show(ScanCamerasFragment.newInstance());
        }
    }

    public void proceedFromWelcome() {
        show(ScanCamerasFragment.newInstance());
    }

    public void proceedFromScan() {
        show(ConnectCameraFragment.newInstance());
    }

    public void proceedFromConnect() {
        // A camera set up again skips the time zone and goes straight to done.
        show(reonboarding ? CongratulationsFragment.newReconnectedInstance() : SetTimeZoneFragment.newInstance());
    }

    public void proceedFromTimeZone() {
        show(CongratulationsFragment.newOnboardedInstance());
    }

    /**
     * The set-up is done: the camera's screen opens.
     */
    public void finishOnboarding() {
        // The set-up activity is finished after opening the camera screen, so back does not return
        // to it.
        CameraDetailActivity.start(activity);
        activity.finish();
    }

    public void exitOnboarding() {
        activity.finish();
    }

    /**
     * Opens the help page on setting up a camera.
     */
    public void showHelp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.wlc_onboarding_help_url))));
    }

    /**
     * Opens the app's page of the phone settings, where the user allows location access.
     */
    public void showAppSettings() {
        // The package scheme with the app's own package name opens this app's details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private boolean isStepShown() {
        // Any fragment in the container counts as a step shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment_container) != null;
    }

    private void show(Fragment step) {
        // A commit after the state is saved throws. Here the step change is dropped instead.
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.onboarding_fragment_container, step)
                    .commit();
        }
    }
}
