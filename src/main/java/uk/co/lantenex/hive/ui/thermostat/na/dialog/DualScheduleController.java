package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.ui.thermostat.na.picker.DualPickerController;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;

/**
 * The schedule slot dialog of a thermostat that heats and cools: the heating and cooling temperatures of a slot.
 */
public class DualScheduleController {

    /**
     * Same value as ThermostatState.DUAL_GAP, but defined separately.
     */
    static final float DUAL_GAP = 1.5f;

    private final NaScheduleWriter writer;
    private final HeatingCoolModel model;

    @Inject
    public DualScheduleController(NaScheduleWriter writer) {
        this(writer, HeatingCoolModel.getInstance());
    }

    DualScheduleController(NaScheduleWriter writer, HeatingCoolModel model) {
        this.writer = writer;
        this.model = model;
    }

    public List<Float> getTemperatures(boolean cooling) {
        return writer.getTemperatures(cooling);
    }

    public DualPickerController.PickerSettings getPickerSettings() {
        return new DualPickerController.PickerSettings(DUAL_GAP);
    }

    public String formatTemperature(float temperature) {
        return writer.formatTemperature(temperature);
    }

    /**
     * @return the slot's cooling temperature; a new slot starts at the middle of the cooling range
     */
    public float getCoolTemperature(ScheduleEntry slot, boolean isNewSlot) {
        // A stored temperature of 0 or below counts as unset and is replaced by the middle of the
        // range.
        if (slot != null && !isNewSlot && slot.getCoolTemperature() > 0) {
            return slot.getCoolTemperature();
        }
        return middle(getTemperatures(true));
    }

    /**
     * @return the slot's heating temperature; a new slot starts at the middle of the heating range
     */
    public float getHeatTemperature(ScheduleEntry slot, boolean isNewSlot) {
        if (slot != null && !isNewSlot && slot.getHeatTemperature() > 0) {
            return slot.getHeatTemperature();
        }
        // The default heat target stays at least DUAL_GAP below the cooling temperature. For
        // example, a cooling middle of 24 and a heating middle of 23 give 22.5.
        return Math.min(middle(getTemperatures(false)), getCoolTemperature(slot, isNewSlot) - DUAL_GAP);
    }

    private static float middle(List<Float> temperatures) {
        // An even-sized list gives its upper middle (four items give index 2). An empty list gives
        // 0, which the > 0 checks treat as unset.
        return temperatures.isEmpty() ? 0f : temperatures.get(temperatures.size() / 2);
    }

    public boolean isInvalidStartTime(int startMinutes, int endMinutes, HeatingSchedule schedule, String day, int slotIndex) {
        return writer.isStartTimeInvalid(startMinutes, endMinutes, schedule, day, slotIndex);
    }

    /**
     * Adds a slot.
     *
     * @param temperatures the cooling and the heating temperature
     */
    public void saveSlot(int startMinutes, float[] temperatures, String day) {
        // The array holds cooling first and heating second, but the writer takes heat before cool,
        // so the indices are swapped.
        writer.addSlot(day, startMinutes, HeatingCoolController.ControlMode.DUAL, temperatures[1], temperatures[0]);
    }

    /**
     * Changes a slot.
     *
     * @param temperatures the cooling and the heating temperature
     */
    public void saveSlot(int startMinutes, int endMinutes, float[] temperatures, String day, int slotIndex) {
        // The array holds cooling first and heating second, but the writer takes heat before cool,
        // so the indices are swapped.
        writer.updateSlot(day, slotIndex, startMinutes, endMinutes, HeatingCoolController.ControlMode.DUAL,
                temperatures[1], temperatures[0]);
    }
}
