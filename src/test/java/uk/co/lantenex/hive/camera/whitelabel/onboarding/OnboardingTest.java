/*
 * Walks the camera set-up activity through its screens under Robolectric against the camera the
 * base class starts. startWithCameraInRange grants coarse location and fakes a Wi-Fi scan of two
 * networks, and the camera list is then awaited at one entry. chooseCamera, awaitNetworks and
 * enterKey step through picking that camera, waiting for a network list of three, and typing a key
 * into the network dialog. Each test then awaits the camera's recorded network or settings, or the
 * texts on screen, since the steps finish asynchronously.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import standin.camera.WhitelabelCamera;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.WhitelabelTest;
import uk.co.lantenex.hive.camera.whitelabel.detail.CameraDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera set-up, from its activity. */
public class OnboardingTest extends WhitelabelTest {

    /**
     * Most tests build it with startWithCameraInRange; the reonboarding and permission tests build
     * it themselves with their own intent or permission state.
     */
    private WlcOnboardingActivity activity;

    private void startWithCameraInRange() {
        // Location is granted up front, so the scan screen can read the faked scan results without
        // asking.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // ShadowScanResult.newInstance takes SSID, BSSID, capabilities, signal level and
        // frequency: one network lists WPA2, the other has empty capabilities.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbours", "00:11:22:33:44:55", "[WPA2]", -60, 2412),
                ShadowScanResult.newInstance("WLC-7F21", "00:11:22:33:44:66", "", -40, 2437)));
        activity = Robolectric.buildActivity(WlcOnboardingActivity.class).setup().get();
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // Returns an empty string when the view is missing, so awaits that compare texts keep
        // polling instead of throwing.
        return view != null ? view.getText().toString() : "";
    }

    private void chooseCamera() {
        // Proceed on the welcome screen moves on to the scan screen; the await waits until its
        // list exists and holds exactly one camera.
        activity.findViewById(R.id.onboarding_proceed_btn).performClick();
        await(() -> activity.findViewById(R.id.listview_camera_scan) != null
                && ((ListView) activity.findViewById(R.id.listview_camera_scan)).getAdapter().getCount() == 1);
        ListView cameras = activity.findViewById(R.id.listview_camera_scan);
        // performItemClick takes the view, position and id; row 0 is the only camera in the list.
        cameras.performItemClick(cameras, 0, 0);
    }

    private RecyclerView awaitNetworks() {
        await(() -> activity.findViewById(R.id.onboarding_access_points_view) != null
                && ((RecyclerView) activity.findViewById(R.id.onboarding_access_points_view)).getAdapter().getItemCount() == 3);
        RecyclerView networks = activity.findViewById(R.id.onboarding_access_points_view);
        // measure(0, 0) passes UNSPECIFIED specs, so all three rows are measured; layout then
        // gives them 1000 by 2000 so their view holders exist for clicks.
        networks.measure(0, 0);
        networks.layout(0, 0, 1000, 2000);
        return networks;
    }

    private AlertDialog enterKey(RecyclerView networks, int position, String key) {
        networks.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle runs the queued show of the key dialog, so getLatestDialog returns it with its
        // views in place.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout input = dialog.findViewById(R.id.textInputLayout_wifi_password);
        input.getEditText().setText(key);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog is returned so a caller can read the error left on it when the key is
        // refused.
        return dialog;
    }

    @Test
    public void setsUpTheCameraFromWelcomeToDone() {
        startWithCameraInRange();
        assertEquals("Set up your camera", text(R.id.onboarding_title));

        chooseCamera();
        // A non-null last enabled network shows that choosing the camera made the app connect the
        // phone to a network.
        assertTrue(shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).getLastEnabledNetwork() != null);

        RecyclerView networks = awaitNetworks();
        assertEquals(WhitelabelCamera.HOME_SSID, ((TextView) networks.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.access_point_name)).getText().toString());
        // "short" has 5 characters, below the 8 minimum, so the dialog shows the error; enterKey
        // is then called again on the same row with the real key.
        AlertDialog dialog = enterKey(networks, 0, "short");
        assertEquals("WPA passwords must be 8 to 63 characters",
                ((TextInputLayout) dialog.findViewById(R.id.textInputLayout_wifi_password)).getError().toString());
        enterKey(networks, 0, WhitelabelCamera.HOME_KEY);

        // The time-zone screen showing Europe/London is awaited before the camera's network is
        // read, so the join has finished.
        await(() -> activity.findViewById(R.id.time_zone_spinner) != null
                && "Europe/London".equals(text(R.id.time_zone_text_view)));
        assertEquals(WhitelabelCamera.HOME_SSID, camera.network());
        Spinner zones = activity.findViewById(R.id.time_zone_spinner);
        // Looks through every entry for the New York zone; selecting it must reach the camera as
        // its timeZone setting.
        for (int i = 0; i < zones.getCount(); i++) {
            if ("America/New_York".equals(zones.getItemAtPosition(i).toString())) {
                zones.setSelection(i);
            }
        }
        await(() -> "America/New_York".equals(camera.settings().get("timeZone").getAsString()));

        activity.findViewById(R.id.onboarding_proceed_btn).performClick();
        await(() -> "Congratulations".equals(text(R.id.onboarding_title)));
        assertEquals("Your camera is set up and ready to use.", text(R.id.onboarding_description));
        activity.findViewById(R.id.onboarding_proceed_btn).performClick();

        // The last proceed starts CameraDetailActivity and finishes this one, and the repository
        // now selects the camera under its NAME.
        assertEquals(CameraDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(WhitelabelCamera.NAME, repository().getSelectedCamera().blockingGet().name);
    }

    @Test
    public void aCameraThatCannotJoinTheNetworkShowsTheError() {
        startWithCameraInRange();
        chooseCamera();
        RecyclerView networks = awaitNetworks();
        // the key is long enough but not the network's: the camera refuses to join
        enterKey(networks, 0, "wrong-key-1");

        // "wrong-key-1" has 11 characters, so it passes the length check and the failure comes
        // from the camera.
        await(() -> activity.findViewById(R.id.connect_to_camera_error_view).isShown());
        assertEquals("Could not connect", ((TextView) activity.findViewById(R.id.connect_to_camera_error_view)
                .findViewById(R.id.onboarding_title)).getText().toString());
        // The camera has joined no network, and try-again returns to the network list, which must
        // load again.
        assertEquals(null, camera.network());
        ((Button) activity.findViewById(R.id.onboarding_try_again_btn)).performClick();
        awaitNetworks();
    }

    @Test
    public void reonboardingSkipsTheTimeZoneAndSaysReconnected() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("WLC-7F21", "00:11:22:33:44:66", "", -40, 2437)));
        // With the reonboard action the activity opens on the scan screen, so its list is read
        // without a proceed click.
        activity = Robolectric.buildActivity(WlcOnboardingActivity.class,
                WlcOnboardingActivity.createIntent(app()).setAction("action_reonboard")).setup().get();
        ListView cameras = activity.findViewById(R.id.listview_camera_scan);
        await(() -> cameras.getAdapter().getCount() == 1);
        cameras.performItemClick(cameras, 0, 0);
        RecyclerView networks = awaitNetworks();
        // the open guest network needs no key
        networks.findViewHolderForAdapterPosition(1).itemView.performClick();

        // After the open guest network the description says the camera is connected again, with no
        // time-zone step.
        await(() -> activity.findViewById(R.id.onboarding_title) != null
                && "Your camera is connected again.".equals(text(R.id.onboarding_description)));
        assertEquals(WhitelabelCamera.GUEST_SSID, camera.network());
    }

    @Test
    public void refusedLocationAccessShowsWhyItIsNeeded() {
        // No permission is granted here, so the scan screen has to ask for location.
        activity = Robolectric.buildActivity(WlcOnboardingActivity.class).setup().get();
        activity.findViewById(R.id.onboarding_proceed_btn).performClick();
        await(() -> activity.findViewById(R.id.listview_camera_scan) != null);
        android.support.v4.app.Fragment scan = activity.getSupportFragmentManager()
                .findFragmentById(R.id.onboarding_fragment_container);
        // The callback is called directly with a denial, so the fragment gets the answer without a
        // system dialog.
        scan.onRequestPermissionsResult(31231, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        assertEquals("Location access needed", ((TextView) activity.findViewById(R.id.camera_scan_error_view)
                .findViewById(R.id.onboarding_title)).getText().toString());
    }

    @Test
    public void agreeingToWhyLocationAccessIsNeededAsksForItAgain() {
        // With the rationale flag set, the scan screen first shows a dialog saying why location is
        // needed.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_COARSE_LOCATION, true);
        activity = Robolectric.buildActivity(WlcOnboardingActivity.class).setup().get();
        activity.findViewById(R.id.onboarding_proceed_btn).performClick();
        await(() -> activity.findViewById(R.id.listview_camera_scan) != null);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wlc_onboarding_location_permission_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Agreeing leaves the error view hidden, and the shadow records a new request for coarse
        // location.
        assertFalse(activity.findViewById(R.id.camera_scan_error_view).isShown());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
