/*
 * Checks a light group's pages against the cloud held in `cloud`. Before each test a group named
 * "Upstairs" is added holding one light, so every test starts from exactly one such group. Pages
 * that read the selected group get its id through HiveAppStatusModel first. Each test then drives
 * a page with clicks and checks what the cloud keeps or which activity was started.
 */
package uk.co.lantenex.hive.devicesgrouping;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.controlpage.DeviceGroupProductLightFragment;
import uk.co.lantenex.hive.devicesgrouping.featuretour.GroupFeatureTourActivity;
import uk.co.lantenex.hive.devicesgrouping.managepage.ManageGroupsFragment;
import uk.co.lantenex.hive.devicesgrouping.settings.DeviceGroupSettingsActivity;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.model.HiveAppStatusModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A light group's pages: its control page, the list of groups (and creating one), deleting a group from its settings. */
public class GroupPagesTest extends HomeTest {

    /**
     * Id of the group node created before each test; it is used both to select the group in the
     * app and to look the group up in the cloud.
     */
    private String group;

    @Before
    public void upstairsGroup() {
        // The devices attribute gets a mutable list holding only HiveCloud.LIGHT, so the group
        // holds a single light; that is why switchesTheGroupOn can expect the light's own state to
        // follow the group's.
        group = addNode("Upstairs", "synthetic.group", new String[]{DeviceGroup.ATTRIBUTE_DEVICES},
                new Object[]{new ArrayList<>(Collections.singletonList(HiveCloud.LIGHT))});
    }

    @Test
    public void switchesTheGroupOn() {
        // The control page shows whichever group is selected in the app status model, so the id
        // has to be set before the fragment is shown.
        HiveAppStatusModel.getInstance().setSelectedGroupId(group);
        show(DeviceGroupProductLightFragment.class, null);
        click(host, R.id.light_toggle);
        // The toggle's request is answered asynchronously; waiting until the group has any state
        // keeps the assertions below from reading null.
        await(() -> cloud.attribute(group, "state") != null);
        assertEquals("ON", cloud.attribute(group, "state").getAsString());
        assertEquals("ON", cloud.attribute(HiveCloud.LIGHT, "state").getAsString());
    }

    @Test
    public void listsTheGroupsAndOpensOnesSettings() {
        show(ManageGroupsFragment.class, null);
        RecyclerView list = host.findViewById(R.id.group_list);
        layOut(list);
        // The created group is expected in the last row, while creatingAGroupOpensTheFeatureTour
        // expects the row that creates a group at position 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("Upstairs", ((TextView) row.itemView.findViewById(R.id.group_name)).getText().toString());
        row.itemView.performClick();
        assertEquals(DeviceGroupSettingsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Opening the settings also records the group as selected, the same value
        // deletesTheGroupOnceConfirmed sets before building the settings activity.
        assertEquals(group, HiveAppStatusModel.getInstance().getSelectedGroupId());
    }

    @Test
    public void creatingAGroupOpensTheFeatureTour() {
        show(ManageGroupsFragment.class, null);
        RecyclerView list = host.findViewById(R.id.group_list);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GroupFeatureTourActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheGroupOnceConfirmed() {
        HiveAppStatusModel.getInstance().setSelectedGroupId(group);
        DeviceGroupSettingsActivity settings = Robolectric.buildActivity(DeviceGroupSettingsActivity.class).setup().get();
        // Waiting for the group's name to appear shows the settings have read the group before
        // delete is pressed.
        await(() -> "Upstairs".equals(((TextView) settings.findViewById(R.id.edit_name)).getText().toString()));
        click(settings, R.id.delete_group);
        DeleteDeviceGroupDialog dialog = (DeleteDeviceGroupDialog) settings.getSupportFragmentManager()
                .findFragmentByTag(DeleteDeviceGroupDialog.class.getName());
        // The confirmation dialog is found by its class name as tag, and only its OK button sends
        // the delete.
        dialog.getDialog().findViewById(R.id.ok_button).performClick();
        // Both waits are needed: the node leaves the cloud, and the screen then finishes, before
        // the final check runs.
        await(() -> cloud.node(group) == null);
        await(settings::isFinishing);
        assertNull(cloud.node(group));
    }
}
