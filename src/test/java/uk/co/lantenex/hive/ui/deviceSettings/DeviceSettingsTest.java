/*
 * Drives the device settings activity through Robolectric. Each test signs in, seeds a node in the
 * cloud held by HiveCloudTest, and opens the activity by that node's name in the NODE_NAME extra.
 * Dialogs are reached through the child fragment manager of the fragment tagged
 * DeviceSettingsFragment.TAG, and their buttons are clicked directly. Assertions check both the
 * cloud's stored node data and what the activity shows or returns. Cloud round trips are waited
 * out with await(), and local queued work with idle().
 */
package uk.co.lantenex.hive.ui.deviceSettings;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import model.V6Model;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionDeleteDialog;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionRenameDialog;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.PhilipsBridgeDeleteDialog;
import uk.co.lantenex.hive.ui.manageDevices.UpgradeCameraDialogFragment;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.user.HiveCloudTest;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's settings: its details, renaming it, updating its firmware, removing it or the Hue bridge, against the stand-in. */
public class DeviceSettingsTest extends HiveCloudTest {

    /**
     * setup() takes the activity through create, start and resume, and idle() then lets queued
     * work run before callers touch views. Callers pass the name given to addPlug or the paired
     * bridge's name.
     */
    private DeviceSettingsActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class)
                .putExtra("NODE_NAME", name);
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * This yields null until the settings fragment is attached, so it is only called after open()
     * or setup() followed by idle().
     */
    private Fragment settings(DeviceSettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(DeviceSettingsFragment.TAG);
    }

    @Test
    public void showsTheDetailsAndRenamesTheDevice() {
        signIn();
        String plug = addPlug("Spare plug");
        DeviceSettingsActivity activity = open("Spare plug");
        RecyclerView info = activity.findViewById(R.id.settings_info_recycler);
        // The details load after the activity starts, so the test waits until the adapter exists
        // and holds at least one row before reading it.
        await(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 0);
        // Robolectric does no layout pass by itself, so the list is measured and laid out into a
        // 1000 by 2000 box to create its child views; without this, getChildAt(0) would be null.
        info.measure(0, 0);
        info.layout(0, 0, 1000, 2000);
        assertEquals("Spare plug", ((TextView) info.getChildAt(0).findViewById(R.id.device_option_value)).getText().toString());

        activity.findViewById(R.id.settings_rename).performClick();
        idle();
        // The rename dialog belongs to the settings fragment's child manager and is tagged with
        // its class name, so the activity's own fragment manager would not find it.
        DialogFragment rename = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(ActionRenameDialog.class.getName());
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        EditText name = dialog.findViewById(R.id.settings_rename_new_name);
        // The field is expected to start filled with the current name.
        assertEquals("Spare plug", name.getText().toString());
        name.setText("Desk lamp");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test first waits for the cloud node's name to change. It then repeats the layout on
        // every check until the first row shows the new name, because the list refreshes after the
        // cloud write.
        await(() -> "Desk lamp".equals(cloud.node(plug).get("name").getAsString()));
        await(() -> {
            info.measure(0, 0);
            info.layout(0, 0, 1000, 2000);
            return "Desk lamp".equals(((TextView) info.getChildAt(0).findViewById(R.id.device_option_value)).getText().toString());
        });
    }

    @Test
    public void removesTheDeviceOnceConfirmed() {
        signIn();
        String plug = addPlug("Old plug");
        DeviceSettingsActivity activity = open("Old plug");
        activity.findViewById(R.id.settings_remove).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(ActionDeleteDialog.class.getName());
        // Cancelling must leave the node in the cloud.
        confirm.getDialog().findViewById(R.id.negative_button).performClick();
        idle();
        assertTrue(cloud.node(plug) != null);

        // A second click opens a fresh dialog, so it is looked up again instead of reusing the
        // dismissed one.
        activity.findViewById(R.id.settings_remove).performClick();
        idle();
        confirm = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(ActionDeleteDialog.class.getName());
        confirm.getDialog().findViewById(R.id.positive_button).performClick();
        // Confirming deletes the node, finishes the activity and sets RESULT_DELETED as its result
        // code.
        await(activity::isFinishing);
        assertNull(cloud.node(plug));
        assertEquals(DeviceSettingsFragment.RESULT_DELETED, shadowOf(activity).getResultCode());
    }

    @Test
    public void updatesTheFirmwareOnceConfirmed() {
        signIn();
        String plug = addPlug("Garage plug");
        // softwareVersion 1.0 against latestSoftwareVersion 1.1 marks an update as available, and
        // signIn runs again after both are set so the page opens with them.
        cloud.setAttribute(plug, "softwareVersion", "1.0");
        cloud.setAttribute(plug, "latestSoftwareVersion", "1.1");
        signIn();
        DeviceSettingsActivity activity = open("Garage plug");
        RecyclerView info = activity.findViewById(R.id.settings_info_recycler);
        // The test waits for at least two rows before looking for an update button.
        await(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 1);
        // The first pass declines and expects the version to stay 1.0; the second confirms and
        // expects 1.1.
        for (boolean confirm : new boolean[]{false, true}) {
            info.measure(0, 0);
            info.layout(0, 0, 1000, 2000);
            // Every row whose option button is visible gets a click, which is how the upgrade
            // dialog is opened.
            for (int i = 0; i < info.getChildCount(); i++) {
                View button = info.getChildAt(i).findViewById(R.id.device_option_button);
                if (button.getVisibility() == View.VISIBLE) {
                    button.performClick();
                }
            }
            idle();
            DialogFragment upgrade = null;
            // The upgrade dialog is found by type among the child fragments rather than by tag;
            // the last match is kept, and upgrade stays null if none is shown.
            for (Fragment shown : settings(activity).getChildFragmentManager().getFragments()) {
                upgrade = shown instanceof UpgradeCameraDialogFragment ? (DialogFragment) shown : upgrade;
            }
            upgrade.getDialog().findViewById(confirm ? R.id.positive_button : R.id.negative_button).performClick();
            String version = confirm ? "1.1" : "1.0";
            await(() -> version.equals(cloud.attribute(plug, "softwareVersion").getAsString()));
        }
    }

    @Test
    public void removesThePairedHueBridge() {
        signIn();
        // A paired bridge is set up by writing its id, address and user name into the philips_hue
        // preferences. commit() writes synchronously, so the PhilipsRepository built next reads
        // them straight away.
        RuntimeEnvironment.getApplication().getSharedPreferences("philips_hue", 0).edit()
                .putString("bridge_id", "001788fffe").putString("bridge_ip", "127.0.0.1")
                .putString("bridge_username", "hive-user").commit();
        PhilipsRepository bridges = new PhilipsRepository(RuntimeEnvironment.getApplication());
        DeviceSettingsActivity activity = open(bridges.getPairedBridge().getName());
        activity.findViewById(R.id.settings_remove).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(PhilipsBridgeDeleteDialog.class.getName());
        // The title must be the Hue bridge removal title, which shows this dialog is not the
        // ordinary device delete dialog.
        assertEquals(activity.getString(R.string.settings_dialog_remove_hue_bridge_title),
                ((TextView) confirm.getDialog().findViewById(R.id.title_text)).getText().toString());
        confirm.getDialog().findViewById(R.id.positive_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Here one idle() is enough for the bridge to be unpaired, the activity to finish and
        // RESULT_DELETED to be set, with no await.
        assertNull(bridges.getPairedBridge());
        assertEquals(DeviceSettingsFragment.RESULT_DELETED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theRenamedDeviceKeepsItsSettingsWhenThePageIsRecreated() {
        signIn();
        String plug = addPlug("Shed plug");
        // The controller is kept, rather than calling open(), so the same activity can be
        // recreated later.
        ActivityController<DeviceSettingsActivity> controller = Robolectric.buildActivity(DeviceSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class)
                        .putExtra("NODE_NAME", "Shed plug")).setup();
        idle();
        controller.get().findViewById(R.id.settings_rename).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings(controller.get()).getChildFragmentManager()
                .findFragmentByTag(ActionRenameDialog.class.getName())).getDialog();
        ((EditText) dialog.findViewById(R.id.settings_rename_new_name)).setText("Garden plug");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits until the app's in-memory node model, not just the cloud, holds the new
        // name, so recreation happens after the local update.
        await(() -> "Garden plug".equals(NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), plug).getName()));
        // recreate() rebuilds the activity from its original intent, which still names "Shed
        // plug"; the test then checks that the rename and remove actions are still shown.
        controller.recreate();
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.settings_rename).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.settings_remove).getVisibility());
    }
}
