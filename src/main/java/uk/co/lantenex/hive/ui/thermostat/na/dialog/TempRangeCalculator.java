/*
 * Gives a schedule slot dialog the values it needs and hands its edits to an injected
 * NaScheduleWriter, which does the actual reading and writing. The control mode is asked of the
 * writer on each call, so whether the heating or the cooling side is read or offered follows the
 * mode at that moment. A slot's starting temperature comes from the slot itself, or else from the
 * middle of the writer's list of temperatures. Saving writes the one picked temperature as both
 * the heat and the cool value of the slot.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingScheduleEntry;

/**
 * The schedule slot dialog of a thermostat that only heats or only cools: the one temperature of a slot.
 */
public class TempRangeCalculator {

    /**
     * Sole collaborator, and the owner of the schedule being edited; every method here ends in a
     * call to it.
     */
    private final NaScheduleWriter writer;

    @Inject
    public TempRangeCalculator(NaScheduleWriter writer) {
        this.writer = writer;
    }

    public HeatingCoolController.ControlMode getControlMode() {
        return writer.getControlMode();
    }

    /**
     * Reads the mode afresh through the writer on every call; nothing is cached.
     */
    private boolean isCooling() {
        return getControlMode() == HeatingCoolController.ControlMode.COOL;
    }

    public List<Float> getTemperatures(boolean cooling) {
        return writer.getTemperatures(cooling);
    }

    public String formatTemperature(float temperature) {
        return writer.formatTemperature(temperature);
    }

    /**
     * @return the slot's temperature; a new slot starts at the middle of the range
     */
    public float getSlotTemperature(HeatingScheduleEntry slot, boolean isNewSlot) {
        // Only an existing slot gives its own value; a null slot or a new one goes straight to the
        // middle of the range.
        if (slot != null && !isNewSlot) {
            float temperature = isCooling() ? slot.getCoolTemperature() : slot.getHeatTemperature();
            // A stored value of zero or less counts as unset and also falls through to the middle
            // of the range.
            if (temperature > 0) {
                return temperature;
            }
        }
        List<Float> temperatures = getTemperatures(isCooling());
        // Index size / 2 picks the middle, or the upper of the two middle values: 5 temperatures
        // give index 2, the third; 4 give index 2, the third as well. An empty list gives 0f.
        return temperatures.isEmpty() ? 0f : temperatures.get(temperatures.size() / 2);
    }

    public boolean isStartTimeInvalid(int startMinutes, int endMinutes, HeatingSchedule schedule, String day, int slotIndex) {
        return writer.isStartTimeInvalid(startMinutes, endMinutes, schedule, day, slotIndex);
    }

    public void addSlot(int startMinutes, float temperature, String day) {
        // The same value is passed for heat and cool, since a single-mode thermostat uses only the
        // side its mode selects.
        writer.addSlot(day, startMinutes, getControlMode(), temperature, temperature);
    }

    public void updateSlot(int startMinutes, int endMinutes, float temperature, String day, int slotIndex) {
        writer.updateSlot(day, slotIndex, startMinutes, endMinutes, getControlMode(), temperature, temperature);
    }
}
