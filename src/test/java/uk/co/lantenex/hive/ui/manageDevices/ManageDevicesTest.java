package uk.co.lantenex.hive.ui.manageDevices;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Manage devices: the home's devices listed, one's details, removing it once confirmed, against the stand-in. */
public class ManageDevicesTest extends HiveCloudTest {

    @After
    public void settle() {
        idle();
    }

    private static HiveActivity host(Intent intent) {
        HiveActivity activity = Robolectric.buildActivity(HiveActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Measuring with spec 0 (unspecified) and laying out at 1000 by 10000 pixels makes the
     * RecyclerView attach its rows. Only attached children are searched, and null means no row's
     * name matched.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.manage_devices_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsTheDevicesAndRemovesOneFromItsDetails() {
        signIn();
        String plug = addPlug("Hall plug");
        HiveActivity manage = host(new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", ManageDevicesFragment.TAG));
        RecyclerView list = manage.findViewById(android.R.id.list);
        assertNotNull(row(list, "Hall plug"));

        row(list, "Hall plug").performClick();
        idle();
        // The row tap starts a separate activity. Its intent is taken from the shadow and built
        // into a second host below.
        Intent details = shadowOf(manage).getNextStartedActivity();
        assertEquals(DeviceDetailsFragment.TAG, details.getStringExtra("load_fragment"));
        assertEquals(plug, details.getStringExtra("NODE_ID"));

        HiveActivity detail = host(details);
        assertEquals("Hall plug", ((TextView) detail.findViewById(R.id.deviceName)).getText().toString());
        detail.findViewById(R.id.deleteBtn).performClick();
        idle();
        confirmRemove(detail);
        await(detail::isFinishing);
        assertNull(cloud.node(plug));
        assertEquals(996, shadowOf(detail).getResultCode());
    }

    @Test
    public void removesTheDeviceConfirmedAfterTheScreenTurns() {
        signIn();
        String plug = addPlug("Porch plug");
        ActivityController<HiveActivity> controller = Robolectric.buildActivity(HiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                        .putExtra("load_fragment", DeviceDetailsFragment.TAG).putExtra("NODE_ID", plug)).setup();
        idle();
        controller.get().findViewById(R.id.deleteBtn).performClick();
        idle();
        // Recreation comes after delete opened the dialog and before the dialog is confirmed, so
        // confirmRemove must find it in the recreated fragment's child manager.
        controller.recreate();
        idle();
        // controller.get() now returns the recreated activity, not the one the delete tap went to.
        HiveActivity detail = controller.get();
        confirmRemove(detail);
        await(detail::isFinishing);
        assertNull(cloud.node(plug));
    }

    /** Taps Remove in the details page's confirmation dialog. */
    private static void confirmRemove(HiveActivity detail) {
        // The dialog is looked up by tag in the details fragment's child fragment manager, not the
        // activity's. If it is not there, the click below fails the test.
        DeviceDetailsFragment fragment = (DeviceDetailsFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.hive_fragment_container);
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(DeleteDeviceDialogFragment.TAG);
        confirm.getDialog().findViewById(R.id.positive_button).performClick();
    }
}
