package uk.co.lantenex.hive.ui.deviceSettings;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionDeleteDialog;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionRenameDialog;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's settings: its details, renaming it and removing it, against the stand-in. */
public class DeviceSettingsTest extends HiveCloudTest {

    private DeviceSettingsActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class)
                .putExtra("NODE_NAME", name);
        DeviceSettingsActivity activity = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private Fragment settings(DeviceSettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(DeviceSettingsFragment.TAG);
    }

    @Test
    public void showsTheDetailsAndRenamesTheDevice() {
        signIn();
        String plug = addPlug("Spare plug");
        DeviceSettingsActivity activity = open("Spare plug");
        RecyclerView info = activity.findViewById(R.id.settings_info_recycler);
        await(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 0);
        info.measure(0, 0);
        info.layout(0, 0, 1000, 2000);
        assertEquals("Spare plug", ((TextView) info.getChildAt(0).findViewById(R.id.device_option_value)).getText().toString());

        activity.findViewById(R.id.settings_rename).performClick();
        idle();
        DialogFragment rename = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(ActionRenameDialog.class.getName());
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        EditText name = dialog.findViewById(R.id.settings_rename_new_name);
        assertEquals("Spare plug", name.getText().toString());
        name.setText("Desk lamp");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Desk lamp".equals(cloud.node(plug).get("name").getAsString()));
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
        confirm.getDialog().findViewById(R.id.negative_button).performClick();
        idle();
        assertTrue(cloud.node(plug) != null);

        activity.findViewById(R.id.settings_remove).performClick();
        idle();
        confirm = (DialogFragment) settings(activity).getChildFragmentManager()
                .findFragmentByTag(ActionDeleteDialog.class.getName());
        confirm.getDialog().findViewById(R.id.positive_button).performClick();
        await(activity::isFinishing);
        assertNull(cloud.node(plug));
        assertEquals(DeviceSettingsFragment.RESULT_DELETED, shadowOf(activity).getResultCode());
    }
}
