/*
 * Tests the camera settings overview, SettingsActivity, and DeviceInfoActivity against the camera
 * held in `camera`. Each test logs in, opens a screen and waits until it shows data from the
 * camera, then checks renaming, the screens the rows start, removing the camera, or the connection
 * status. The two text helpers differ: the one taking an Activity returns an empty string when the
 * view is absent, so await can poll it before the layout is ready, while the one taking a View
 * assumes its value view exists.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.WhitelabelCamera;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.WhitelabelTest;
import uk.co.lantenex.hive.camera.whitelabel.settings.device_info.DeviceInfoActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.GeneralSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.CameraWifiSettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera settings overview and the screens it opens. */
public class SettingsTest extends WhitelabelTest {

    /**
     * setup() creates, starts and resumes a fresh SettingsActivity each time it is called.
     */
    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returning an empty string for a missing view lets await poll this before the view exists
     * without a NullPointerException.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view != null ? view.getText().toString() : "";
    }

    @Test
    public void showsTheCameraRenamesItAndOpensItsSettings() {
        setUpAndLogIn();
        SettingsActivity activity = start();
        await(() -> WhitelabelCamera.NAME.equals(text(activity, R.id.txt_wlc_settings_camera_name)));

        // The rename dialog appears only after pending work runs, so the test waits for a showing
        // dialog before casting it.
        activity.findViewById(R.id.txt_wlc_settings_rename_camera).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.wlc_rename_camera_name)).setText("Back garden");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the name stored on the camera and the label on the screen, so the test
        // covers the save and the refreshed display.
        await(() -> "Back garden".equals(camera.settings().get("name").getAsString())
                && "Back garden".equals(text(activity, R.id.txt_wlc_settings_camera_name)));

        activity.findViewById(R.id.txt_wlc_settings_network).performClick();
        // getNextStartedActivity takes intents from the queue in order, so each read pairs with
        // the click just before it; Robolectric records the intent without opening the screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraWifiSettingsActivity.class.getName(), opened.getComponent().getClassName());
        activity.findViewById(R.id.txt_wlc_settings_general).performClick();
        assertEquals(GeneralSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removesTheCamera() {
        setUpAndLogIn();
        SettingsActivity activity = start();
        await(() -> activity.findViewById(R.id.txt_wlc_settings_delete_camera) != null);
        // The positive button of the dialog that follows confirms the removal.
        activity.findViewById(R.id.txt_wlc_settings_delete_camera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After removal the screen finishes, the camera holds no password and has received DELETE
        // /api/owner, and asking the repository for the selected camera ends in exactly one error.
        await(activity::isFinishing);
        assertEquals(null, camera.password());
        assertTrue(camera.requests().contains("DELETE /api/owner"));
        assertEquals(1, repository().getSelectedCamera().test().errorCount());
    }

    @Test
    public void deviceInfoShowsWhatTheCameraTells() {
        setUpAndLogIn();
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        await(() -> text(activity.findViewById(R.id.text_layout_serial), R.id.value_view).equals("SN-0001"));
        assertEquals("Online", text(activity.findViewById(R.id.text_layout_connected), R.id.value_view));
        assertEquals(camera.address(), text(activity.findViewById(R.id.text_layout_ip), R.id.value_view));
    }

    @Test
    public void deviceInfoOfACameraThatDoesNotAnswerShowsOffline() throws Exception {
        setUpAndLogIn();
        // Stopping the camera before the screen opens is what makes the status read Offline.
        camera.stop();
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        await(() -> text(activity.findViewById(R.id.text_layout_connected), R.id.value_view).equals("Offline"));
        // A new camera is started and stored in `camera` so the field refers to a running one
        // again; if the await fails first, this line is skipped.
        camera = WhitelabelCamera.start(app());
    }

    /**
     * Unlike the Activity overload, this throws if the value view is missing, so it is used only
     * where the row is expected to be present.
     */
    private static String text(android.view.View layout, int id) {
        TextView view = layout.findViewById(id);
        return view.getText().toString();
    }
}
