/*
 * Drives the heat-and-cool thermostat page, its schedule slot dialog, the geolocation settings and
 * the hub setup screen through their views. It then checks what reached the HiveCloud instance
 * inherited from SignedInScreenTest, or what the local preferences now hold. Each thermostat test
 * that reads targets first switches the device into DUAL control mode through
 * HeatingCoolController. target then reads the results back as features of the
 * heat_cool_thermostat_v1 capability. The inherited await and idle helpers are used before each
 * assertion, so work the screens post later is done by the time it is checked.
 */
package uk.co.lantenex.hive.ui.thermostat;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;

import java.time.Duration;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.hubSetup.HubSetupFragment;
import uk.co.lantenex.hive.ui.location.na.NaGeolocationSettingsSingleFragment;
import uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.AddEditDualScheduleDialogFragment;
import uk.co.lantenex.hive.v65sdk.controllers.HeatCoolModelCacheUpdater;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.NodeControllerV6_5;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The heat/cool thermostat, its geolocation settings, a troubleshooting screen, the hub setup. */
public class NaThermostatAndSettingsTest extends SignedInScreenTest {

    /**
     * Capability name under which the cloud holds the heat-and-cool targets and the auto schedule;
     * every cloud read in this class passes it.
     */
    private static final String HEAT_COOL = "heat_cool_thermostat_v1";

    /** Drags a temperature wheel by whole steps (a step is half a degree) and holds it there until the screen saves. */
    private static void turn(View wheel, int steps) {
        // One step of drag is 64 dp in pixels, so the distance scales with density; at density 1.0
        // a turn of -2 moves the finger 128 px to the right of x.
        float step = 64 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = 400;
        // A DOWN and one MOVE with no UP make the whole gesture, so the finger is left on the
        // wheel while the looper runs.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - steps * step, 10, 0));
        // Advancing the main looper's clock two seconds lets delayed work posted by the drag run,
        // including the save the tests wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Puts the thermostat in heat-and-cool mode (the stand-in's is in auto). */
    private void heatAndCool() {
        // Set only by the success callback and polled by await, so the page is not shown until the
        // mode change has been answered.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        new HeatingCoolController(HeatingCoolModel.getInstance(), NaBoostModel.getInstance(),
                HeatCoolModelCacheUpdater.getInstance(), NodeControllerV6_5.getInstance())
                .setControlMode(HiveCloud.HVAC, HeatingCoolController.ControlMode.DUAL,
                        new ResponseCallback<NodeEntity>(NodeEntity.class) {
                            @Override
                            public void onSuccess(NodeEntity response) {
                                done.set(true);
                            }

                            @Override
                            public void onFailure(String errorCode, String body) {
                                // A failed mode change reports its error code through fail.
                                fail(errorCode);
                            }
                        });
        await(done::get);
    }

    /**
     * Reads the target from the cloud's copy of the device rather than from HeatingCoolModel, so
     * it reflects only what the screen actually sent.
     */
    private double target(String name) {
        return cloud.feature(HiveCloud.HVAC, HEAT_COOL, name).getAsDouble();
    }

    @Test
    public void turningTheHeatingWheelDownSetsTheThermostatTarget() {
        heatAndCool();
        // Both targets are captured after the mode switch and before the page opens, so the
        // expectations are relative to whatever the cloud holds.
        float heat = HeatingCoolModel.getInstance().getTargetHeatTemp(HiveCloud.HVAC);
        float cool = HeatingCoolModel.getInstance().getTargetCoolTemp(HiveCloud.HVAC);
        show(NaThermostatControlFragment.class, null);
        // Minus two half-degree steps should lower the heating target by exactly 1, for example
        // from 20 to 19.
        turn(host.findViewById(R.id.tempPicker2), -2);
        // Exact equality is sound because half-degree values are exact in binary floating point.
        await(() -> target("targetHeatTemperature") == heat - 1);
        // A heating-only change must leave the cooling target untouched.
        assertEquals(cool, target("targetCoolTemperature"), 0);
    }

    @Test
    public void heatingTurnedUpToCoolingPushesCoolingAway() {
        heatAndCool();
        float cool = HeatingCoolModel.getInstance().getTargetCoolTemp(HiveCloud.HVAC);
        show(NaThermostatControlFragment.class, null);
        // The step count is twice the gap, which brings heating exactly up to cooling; heat 20 and
        // cool 24 give 8 steps.
        turn(host.findViewById(R.id.tempPicker2),
                (int) ((cool - HeatingCoolModel.getInstance().getTargetHeatTemp(HiveCloud.HVAC)) * 2));
        await(() -> target("targetHeatTemperature") == cool);
        // Cooling is expected to move to 1.5 degrees above the new heating target, so cool 24
        // becomes 25.5.
        assertEquals(cool + 1.5, target("targetCoolTemperature"), 0);
    }

    /** A slot added in the heat-and-cool schedule's slot dialog (the stand-in's thermostat is in auto) is saved. */
    @Test
    public void aSlotAddedInTheScheduleDialogIsSaved() {
        // The dialog reads its node, a HeatingSchedule built from the model's schedule and the
        // triggering event from these argument keys.
        Bundle args = new Bundle();
        args.putString("NODE_ID", HiveCloud.HVAC);
        args.putSerializable("schedule", new HeatingSchedule(HeatingCoolModel.getInstance().getSchedule(HiveCloud.HVAC)));
        args.putParcelable("triggeringEvent", new TriggeringEvent("monday", "Monday", -2, null));
        show(AddEditDualScheduleDialogFragment.class, args);
        java.util.ArrayList<View> add = new java.util.ArrayList<>();
        // The Add button is found by its visible text across the whole window, and only a Button
        // among the matches is clicked.
        host.getWindow().getDecorView().findViewsWithText(add, host.getString(R.string.add), View.FIND_VIEWS_WITH_TEXT);
        add.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        // Polls the cloud's autoSchedule JSON for an entry with dayIndex 1 at 12:00, so the check
        // passes only once the save has reached the server.
        await(() -> cloud.feature(HiveCloud.HVAC, HEAT_COOL, "autoSchedule").toString()
                .contains("{\"dayIndex\":1,\"time\":\"12:00\"")); // a new slot starts at midday
    }

    /** A slot dialog shown over the thermostat's page closes once its slot is saved, and stays on an invalid start. */
    @Test
    public void aSavedSlotClosesItsDialogAndAnInvalidStartKeepsItOpen() {
        // The page is shown first so that both dialogs are hosted over it.
        show(NaThermostatControlFragment.class, null);
        AddEditDualScheduleDialogFragment invalid = slotDialog();
        // The hour picker is taken as the first child of the time picker, which depends on that
        // layout's child order.
        NumberPicker hours = (NumberPicker) ((ViewGroup) invalid.getDialog().findViewById(R.id.time_picker)).getChildAt(0);
        int hour = hours.getValue();
        hours.setValue(0); // before the day's first slot
        // setValue fires no listener, so the listener is called by hand with the old and new hour
        // to make the dialog see the change.
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, hour, 0);
        save(invalid);
        // Still showing after save means the start at hour 0 was refused.
        assertTrue(invalid.getDialog().isShowing());
        invalid.dismiss();
        // Counted after the refused attempt, so only a request sent by the valid save can raise
        // the count.
        int requests = cloud.requests().size();
        AddEditDualScheduleDialogFragment valid = slotDialog();
        save(valid);
        // The valid dialog is already removed after the idle in save, before its request is seen
        // by the cloud.
        assertFalse(valid.isAdded());
        await(() -> cloud.requests().size() > requests);
    }

    /** Opens the dialog of Monday's second slot over the page, as a dialog. */
    private AddEditDualScheduleDialogFragment slotDialog() {
        // Each call builds a new dialog on a new HeatingSchedule for Monday with index 1, so the
        // refused dialog's edits do not carry over.
        AddEditDualScheduleDialogFragment dialog = AddEditDualScheduleDialogFragment.newInstance(HiveCloud.HVAC,
                new HeatingSchedule(HeatingCoolModel.getInstance().getSchedule(HiveCloud.HVAC)),
                new TriggeringEvent("monday", "Monday", 1, null));
        // Shown through the activity's fragment manager under the tag slot, then idled so the
        // fragment is attached and getDialog is usable by the caller.
        dialog.show(host.getSupportFragmentManager(), "slot");
        idle();
        return dialog;
    }

    private void save(AddEditDualScheduleDialogFragment dialog) {
        java.util.ArrayList<View> save = new java.util.ArrayList<>();
        // Searches the dialog's own window rather than the host's, because the Save button lives
        // there.
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(save, host.getString(R.string.save),
                View.FIND_VIEWS_WITH_TEXT);
        save.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        idle();
    }

    @Test
    public void switchingGeolocationOnIsKept() {
        show(NaGeolocationSettingsSingleFragment.class, null);
        // Targets the opposite of the current state so the click always changes the setting,
        // whichever way it starts.
        boolean on = !((CompoundButton) host.findViewById(R.id.geolocation_on)).isChecked();
        host.findViewById(on ? R.id.geolocation_on : R.id.geolocation_off).performClick();
        // Reads the preference file the model is built on, with mode 0 (private), so the setting
        // is checked as stored rather than as displayed.
        assertEquals(on, new NaGeolocationModel(host.getSharedPreferences("NaGeolocationModel", 0))
                .isGeolocationFeatureEnabled());
    }

    @Test
    public void hubSetupSendsNoEmptyHubIdAndLinksOnlyAKnownHub() {
        show(HubSetupFragment.class, null);
        // The signed-in account already has a hub, so the first-hub help must be hidden.
        assertEquals("a user with a hub gets no first-hub help",
                View.INVISIBLE, host.findViewById(R.id.hub_setup_need_help).getVisibility());
        int requests = cloud.requests().size();
        // Connecting with all six boxes empty must leave the button enabled and send no request.
        host.findViewById(R.id.connectBtn).performClick();
        assertTrue(host.findViewById(R.id.connectBtn).isEnabled());
        assertEquals(requests, cloud.requests().size());

        // Registers a hub with the id ABC123 on the cloud so that it can be linked; the returned
        // value is its node id.
        String hub = cloud.addNewHub("ABC123");
        int[] boxes = {R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.sixth};
        // An unknown id first, then the registered one; the same six boxes are reused and each box
        // takes one character.
        for (String typed : new String[]{"XYZ999", "ABC123"}) {
            for (int i = 0; i < boxes.length; i++) {
                ((EditText) host.findViewById(boxes[i])).setText(typed.substring(i, i + 1));
            }
            host.findViewById(R.id.connectBtn).performClick();
            // An attempt ends either with the button enabled again (refused) or with the hub image
            // enabled (linked).
            await(() -> host.findViewById(R.id.connectBtn).isEnabled() || host.findViewById(R.id.hubImg).isEnabled());
            assertEquals("an unknown hub is refused, a known one linked", typed.equals("ABC123"),
                    host.findViewById(R.id.hubImg).isEnabled());
        }
        assertNotNull("the hub is on the account", cloud.node(hub));
    }
}
