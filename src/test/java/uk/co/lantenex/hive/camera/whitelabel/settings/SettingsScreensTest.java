/*
 * Drives each camera settings screen under Robolectric against the camera held in `camera` from
 * WhitelabelTest, and checks that changes reach the camera's stored settings. Each test logs in
 * and builds one activity directly with buildActivity().setup(). It then waits with await until
 * the screen has loaded from the camera, acts on its widgets, and waits again until the camera or
 * the screen shows the change. The on and toggle helpers reach the Switch with id switch_view
 * inside a row layout, so they work only on rows built around that nested switch.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.WhitelabelCamera;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.WhitelabelTest;
import uk.co.lantenex.hive.camera.whitelabel.activityzones.ActivityZonesActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.EventSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.GeneralSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.SaveCameraPasswordDialogFragment;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.TimeSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CameraWifiSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CustomWiFiNetworkDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera's settings screens, each from its own start. */
public class SettingsScreensTest extends WhitelabelTest {

    /**
     * Reads the checked state of the Switch nested in the given row; the row is looked up first,
     * so a row id missing from the layout throws a NullPointerException instead of returning
     * false.
     */
    private static boolean on(Activity activity, int layout) {
        return ((Switch) activity.findViewById(layout).findViewById(R.id.switch_view)).isChecked();
    }

    /**
     * Flips the row's Switch, which fires its change listener; the tests rely on that listener to
     * start the save on the camera.
     */
    private static void toggle(Activity activity, int layout) {
        ((Switch) activity.findViewById(layout).findViewById(R.id.switch_view)).toggle();
    }

    @Test
    public void eventDetectionIsSavedOnTheCamera() {
        setUpAndLogIn();
        Activity activity = Robolectric.buildActivity(EventSettingsActivity.class).setup().get();
        // The motion row becoming enabled is the sign that the settings have arrived; reading the
        // switches before that would see whatever the layout starts with.
        await(() -> activity.findViewById(R.id.switch_layout_motion_detection).isEnabled());
        assertTrue(on(activity, R.id.switch_layout_motion_detection));
        assertFalse(on(activity, R.id.switch_layout_audio_detection));

        toggle(activity, R.id.switch_layout_audio_detection);
        // Right after the toggle the row is disabled while the save is in flight, and it is
        // enabled again once the camera has answered, which is why the camera's audio flag is only
        // read after the second await.
        assertFalse(activity.findViewById(R.id.switch_layout_audio_detection).isEnabled());
        await(() -> activity.findViewById(R.id.switch_layout_audio_detection).isEnabled());
        assertTrue(camera.settings().get("audio").getAsBoolean());
    }

    @Test
    public void theTimeZoneIsSavedOnTheCamera() {
        setUpAndLogIn();
        Activity activity = Robolectric.buildActivity(TimeSettingsActivity.class).setup().get();
        Spinner zones = activity.findViewById(R.id.spinner_timezone).findViewById(R.id.spinner);
        // The adapter is filled asynchronously, so both its presence and the initial Europe/London
        // selection are awaited before the list is scanned.
        await(() -> zones.getAdapter() != null && "Europe/London".equals(zones.getSelectedItem().toString()));
        // Scans every entry without stopping at a match, so a zone listed twice ends on its last
        // position; setSelection fires the spinner's listener, which saves the zone.
        for (int i = 0; i < zones.getCount(); i++) {
            if ("Asia/Tokyo".equals(zones.getItemAtPosition(i).toString())) {
                zones.setSelection(i);
            }
        }
        // The save is asynchronous, so the camera's timeZone is polled rather than read once.
        await(() -> "Asia/Tokyo".equals(camera.settings().get("timeZone").getAsString()));
        // Tokyo has no summer time: it is turned off and cannot be turned on
        await(() -> !camera.settings().get("dst").getAsBoolean()
                && !activity.findViewById(R.id.switch_summer_time).isEnabled());
    }

    @Test
    public void theCameraMovesToAnotherNetworkButIsLostWithAWrongKey() {
        setUpAndLogIn();
        CameraWifiSettingsActivity activity = Robolectric.buildActivity(CameraWifiSettingsActivity.class).setup().get();
        RecyclerView networks = activity.findViewById(R.id.recyclerview_access_points);
        // The rows are only used once the adapter reports four items; the test takes position 1 to
        // be the guest network.
        await(() -> networks.getAdapter().getItemCount() == 4);
        // RecyclerView creates no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null; the 1000 by 2000 bounds
        // give the rows room.
        networks.measure(0, 0);
        networks.layout(0, 0, 1000, 2000);

        // the guest network is open
        networks.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both the camera's network and the newest dialog are polled, so the message is read only
        // once the switch has happened and its dialog is up.
        await(() -> WhitelabelCamera.GUEST_SSID.equals(camera.network())
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog online = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your camera is connected to Guest.",
                ((TextView) online.findViewById(android.R.id.message)).getText().toString());
        online.dismiss();

        // another network, the key is valid for WEP but wrong
        CustomWiFiNetworkDialogFragment.newInstanceForOnboarded()
                .show(activity.getSupportFragmentManager(), CustomWiFiNetworkDialogFragment.TAG);
        // Runs pending main-looper work so the fragment transaction commits and its dialog exists
        // before getLatestDialog fetches it.
        idle();
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.editText_wifi_ssid)).setText(WhitelabelCamera.OFFICE_SSID);
        ((Spinner) custom.findViewById(R.id.spinner_wifi_security)).setSelection(1);
        // Lets the spinner's selection callback run before the password field is used.
        idle();
        TextInputLayout key = custom.findViewById(R.id.textInputLayout_wifi_password);
        key.getEditText().setText("abc");
        // A three-character key leaves the positive button disabled; the click below relies on the
        // five-character key being accepted.
        assertFalse(custom.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        key.getEditText().setText("fghij");
        custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After the wrong key the screen shows the offline message, and the camera still reports
        // the guest network it joined earlier.
        await(() -> activity.findViewById(R.id.textview_error_message).isShown());
        assertEquals("Your camera is offline. Set it up again to reconnect it.",
                ((TextView) activity.findViewById(R.id.textview_error_message)).getText().toString());
        assertEquals(WhitelabelCamera.GUEST_SSID, camera.network());
    }

    @Test
    public void generalSettingsAreSavedAndAWrongPasswordIsNotSaved() {
        // Uses setUpCamera with an explicit password instead of setUpAndLogIn, so the repository
        // is logged in with PASSWORD, the same value the retry below saves.
        setUpCamera();
        camera.setPassword(PASSWORD);
        repository().login(PASSWORD, false).blockingAwait();
        GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        // Waits for both the night vision row and the firmware value, so the screen has been
        // filled from the camera before anything is toggled.
        await(() -> activity.findViewById(R.id.switch_layout_night_vision).isEnabled()
                && "1.4.2".equals(((TextView) activity.findViewById(R.id.layout_firmware)
                .findViewById(R.id.value_view)).getText().toString()));

        toggle(activity, R.id.switch_layout_night_vision);
        await(() -> !camera.settings().get("nightVision").getAsBoolean()
                && activity.findViewById(R.id.switch_layout_night_vision).isEnabled());

        // Switching on the save-password row opens SaveCameraPasswordDialogFragment; idle commits
        // that fragment so it can be found by its tag.
        toggle(activity, R.id.switch_layout_save_camera_password);
        idle();
        SaveCameraPasswordDialogFragment dialog = (SaveCameraPasswordDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(SaveCameraPasswordDialogFragment.TAG);
        ((EditText) dialog.getDialog().findViewById(R.id.edittext_password)).setText("Wrong1234");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog counts as gone once it is being removed or has no dialog left; only then is
        // the saved password checked, and it must still be empty.
        await(() -> dialog.isRemoving() || dialog.getDialog() == null);
        assertEquals("", repository().getSavedPassword().blockingGet());
        // A fragment under the same tag that is not the first instance shows the dialog was
        // offered again after the wrong password.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(SaveCameraPasswordDialogFragment.TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(SaveCameraPasswordDialogFragment.TAG) != dialog);

        SaveCameraPasswordDialogFragment retry = (SaveCameraPasswordDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(SaveCameraPasswordDialogFragment.TAG);
        ((EditText) retry.getDialog().findViewById(R.id.edittext_password)).setText(PASSWORD);
        ((AlertDialog) retry.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polled because the password is saved only after the check completes asynchronously.
        await(() -> PASSWORD.equals(repository().getSavedPassword().blockingGet()));
    }

    @Test
    public void activityZonesAreSavedButNotAllOff() {
        setUpAndLogIn();
        ActivityZonesActivity activity = Robolectric.buildActivity(ActivityZonesActivity.class).setup().get();
        GridLayout grid = activity.findViewById(R.id.activity_zones_grid);
        // The grid is filled after loading, so its twelve cells are awaited before every one is
        // unchecked.
        await(() -> grid.getChildCount() == 12);
        for (int i = 0; i < 12; i++) {
            ((CheckBox) grid.getChildAt(i)).setChecked(false);
        }
        View save = activity.findViewById(R.id.activity_zones_save_btn);
        // With no cell checked, save neither finishes the screen nor sends PUT /api/zones; both
        // are asserted at once because the refusal happens without waiting.
        save.performClick();
        assertFalse(activity.isFinishing());
        assertFalse(camera.requests().contains("PUT /api/zones"));

        ((CheckBox) grid.getChildAt(5)).setChecked(true);
        // With cell 5 checked the save goes through: the activity finishes with RESULT_OK and the
        // camera's cells array holds true at index 5 and false at index 0.
        save.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(camera.zones().getAsJsonArray("cells").get(5).getAsBoolean());
        assertFalse(camera.zones().getAsJsonArray("cells").get(0).getAsBoolean());
    }
}
