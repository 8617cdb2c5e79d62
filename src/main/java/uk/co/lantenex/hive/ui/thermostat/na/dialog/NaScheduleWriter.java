/*
 * Edits one heat/cool thermostat's schedule one slot at a time and sends the whole schedule to the
 * thermostat. Each edit works on a copy of the injected HeatingSchedule and sorts the edited day's
 * slots. It then passes the copy to save, which converts it with toSchedule into setpoints and
 * sends it through HeatingCoolController.updateSchedule. Only when that request succeeds is the
 * model's schedule replaced. Times arrive as minutes after midnight and are stored in new slots as
 * "HH:mm" strings.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.AttributeTypes;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Setpoint;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingScheduleEntry;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Edits a slot of a heat/cool thermostat's schedule (handed to the dialog with its NODE_ID) and sends the schedule
 * to the thermostat through the {@link HeatingCoolController}.
 */
public class NaScheduleWriter {

    /**
     * 24 × 60 = 1440. An end time at or past this value is not applied to the next slot.
     */
    static final int MINUTES_PER_DAY = 24 * 60;

    private final String nodeId;
    private final HeatingCoolController controller;
    private final HeatingCoolModel model;
    private final HeatingSchedule schedule;

    @Inject
    public NaScheduleWriter(Fragment dialog, HeatingCoolController controller, HeatingSchedule schedule) {
        // The node id is taken from the dialog through ThermostatNodes, and the package-private
        // constructor below accepts another model.
        this(ThermostatNodes.of(dialog),
                controller, HeatingCoolModel.getInstance(), schedule);
    }

    NaScheduleWriter(String nodeId, HeatingCoolController controller, HeatingCoolModel model, HeatingSchedule schedule) {
        this.nodeId = nodeId;
        this.controller = controller;
        this.model = model;
        this.schedule = schedule;
    }

    public HeatingCoolController.ControlMode getControlMode() {
        HeatingCoolController.ControlMode mode = model.getControlMode(nodeId);
        // An unknown mode falls back to HEAT here, whereas ThermostatState falls back to OFF.
        return mode != null ? mode : HeatingCoolController.ControlMode.HEAT;
    }

    public List<Float> getTemperatures(boolean cooling) {
        return ThermostatNodes.range(cooling);
    }

    public String formatTemperature(float temperature) {
        return TemperatureConverter.format(TemperatureConverter.convert(temperature));
    }

    /**
     * @return true when the slot would not start after the slot before it, or would not end after it starts
     */
    public boolean isStartTimeInvalid(int startMinutes, int endMinutes, HeatingSchedule schedule, String day, int slotIndex) {
        List<HeatingScheduleEntry> slots = schedule.get(day);
        // A positive end must come after the start, so start 480 with end 480 is rejected. An end
        // of 0 or less skips this check.
        if (endMinutes > 0 && startMinutes >= endMinutes) {
            return true;
        }
        // The start must come after the previous slot's time. The first slot, and a day with no
        // list, have no such limit.
        return slotIndex > 0 && slots != null && slotIndex - 1 < slots.size()
                && startMinutes <= slots.get(slotIndex - 1).getTime();
    }

    /**
     * Adds a slot to the day.
     */
    public void addSlot(String day, int startMinutes, HeatingCoolController.ControlMode mode, float heat, float cool) {
        // The edit is made on a copy and sent; the model takes the edited schedule only once the
        // request succeeds.
        HeatingSchedule edited = schedule.copy();
        HeatingScheduleEntry slot = new HeatingScheduleEntry(time24(startMinutes));
        apply(slot, mode, heat, cool);
        edited.get(day).add(slot);
        // The new slot is appended at the end, then the day is re-sorted by the entries' natural
        // order.
        Collections.sort(edited.get(day));
        save(edited);
    }

    /**
     * Changes a slot of the day: its start, temperatures, and the start of the next slot (its end).
     */
    public void updateSlot(String day, int slotIndex, int startMinutes, int endMinutes,
                           HeatingCoolController.ControlMode mode, float heat, float cool) {
        HeatingSchedule edited = schedule.copy();
        List<HeatingScheduleEntry> slots = edited.get(day);
        // An index outside the day's slots ends the call without sending anything.
        if (slotIndex < 0 || slotIndex >= slots.size()) {
            return;
        }
        HeatingScheduleEntry slot = slots.get(slotIndex);
        slot.setTime(startMinutes);
        apply(slot, mode, heat, cool);
        // The end moves the start of the next slot. This only happens when there is a next slot
        // and the end lies after the start and before 1440; for example, start 360 with end 540
        // sets the next slot's time to 540.
        if (slotIndex + 1 < slots.size() && endMinutes > startMinutes && endMinutes < MINUTES_PER_DAY) {
            slots.get(slotIndex + 1).setTime(endMinutes);
        }
        // The day is re-sorted because the new start may move the slot past its neighbours.
        Collections.sort(slots);
        save(edited);
    }

    private static void apply(HeatingScheduleEntry slot, HeatingCoolController.ControlMode mode, float heat, float cool) {
        slot.setMode(mode);
        slot.setHeatTemperature(heat);
        slot.setCoolTemperature(cool);
    }

    static String time24(int minutes) {
        // Locale.ROOT keeps ASCII digits whatever the device locale; for example, 545 gives
        // "09:05".
        return String.format(java.util.Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    void save(HeatingSchedule edited) {
        // The full schedule is sent, not only the day that changed.
        controller.updateSchedule(nodeId, toSchedule(edited), new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // A second Schedule is built from the same edited copy and stored in the model.
                model.setSchedule(nodeId, toSchedule(edited));
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
            }
        });
    }

    /**
     * @return the platform's form of the schedule: a setpoint per slot, with the temperatures of its mode
     */
    static Schedule toSchedule(HeatingSchedule schedule) {
        List<Setpoint> setpoints = new ArrayList<>();
        for (Weekday weekday : Weekday.values()) {
            // Each Weekday's ordinal gives the key of that day's slots, and days with no list are
            // skipped.
            List<HeatingScheduleEntry> slots = schedule.get(Weekday.getDayKey(weekday.ordinal()));
            if (slots == null) {
                continue;
            }
            for (HeatingScheduleEntry slot : slots) {
                List<Action> actions = new ArrayList<>();
                HeatingCoolController.ControlMode mode = slot.getMode();
                // Every mode except COOL sends a heat target, a null mode included; only COOL and
                // DUAL send a cool target. So HEAT sends heat only, COOL sends cool only, and DUAL
                // sends both.
                if (mode != HeatingCoolController.ControlMode.COOL) {
                    actions.add(action(AttributeTypes.TARGET_HEAT_TEMPERATURE, slot.getHeatTemperature()));
                }
                if (mode == HeatingCoolController.ControlMode.COOL || mode == HeatingCoolController.ControlMode.DUAL) {
                    actions.add(action(AttributeTypes.TARGET_COOL_TEMPERATURE, slot.getCoolTemperature()));
                }
                // Setpoint days count from 1, so the first Weekday constant becomes day 1.
                setpoints.add(new Setpoint(weekday.ordinal() + 1, slot.getTime24hr(), actions));
            }
        }
        return new Schedule.Builder().addSetpoints(setpoints).build();
    }

    private static Action action(String attribute, float temperature) {
        Action action = new Action();
        action.setAttribute(attribute);
        // The temperature is sent as Float's text form; for example, 21.5 becomes "21.5".
        action.setValue(String.valueOf(temperature));
        return action;
    }
}
