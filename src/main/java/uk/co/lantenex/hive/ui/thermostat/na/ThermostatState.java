/*
 * Reads one heat/cool thermostat's state from the shared HeatingCoolModel and HumidityModel and
 * turns it into values and text for the screen. When the model has no value it falls back to
 * defaults: OFF mode, a default name, the model's minimum heat or maximum cool target, and "--"
 * for the inside temperature. Target changes from the pickers go through saveLater, which keeps
 * only the newest save on a main-thread Handler and sends it SAVE_DELAY_MS after the last change.
 * Each target or boost request posts a BoostEvent on the EventBus when it completes, whether it
 * succeeded or failed.
 */
package uk.co.lantenex.hive.ui.thermostat.na;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.ui.thermostat.na.picker.DualPickerController;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingState;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.model.ScheduleHelper;

/**
 * What the heat/cool thermostat screen and its temperature pickers show of the thermostat (handed over as the
 * screen's NODE_ID argument, else the user's first): its mode, temperatures, schedule and boost; the targets the
 * user picks go to the thermostat through the {@link HeatingCoolController} once the wheels rest.
 */
public class ThermostatState {

    /** Heating and cooling targets stay at least this far apart. */
    static final float DUAL_GAP = 1.5f;
    /**
     * This is the quiet time in milliseconds after the last picker change before the target is
     * sent, and every new change starts it again.
     */
    static final long SAVE_DELAY_MS = 1000;
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, which is one hour. It sets the length of the boost request
     * and the end time shown in the boost message.
     */
    static final long BOOST_MS = 60 * 60 * 1000;

    private final String nodeId;
    private final HeatingCoolController controller;
    private final HeatingCoolModel model;
    private final HumidityModel humidity;
    private final StringResolver strings;
    /**
     * The Handler is bound to the main looper, so delayed saves run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The newest scheduled save is kept so that a later change can cancel it. Removing a save that
     * has already run has no effect.
     */
    private Runnable pendingSave;

    @Inject
    public ThermostatState(Fragment screen, HeatingCoolController controller, StringResolver strings) {
        // The node id is taken from the screen through ThermostatNodes, and the package-private
        // constructor below accepts other models.
        this(ThermostatNodes.of(screen),
                controller, HeatingCoolModel.getInstance(), HumidityModel.getInstance(), strings);
    }

    ThermostatState(String nodeId, HeatingCoolController controller, HeatingCoolModel model, HumidityModel humidity,
                    StringResolver strings) {
        this.nodeId = nodeId;
        this.controller = controller;
        this.model = model;
        this.humidity = humidity;
        this.strings = strings;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getName() {
        String name = model.getName(nodeId);
        return name != null ? name : strings.getString(R.string.thermostat_default_name);
    }

    public HeatingCoolController.ControlMode getControlMode() {
        HeatingCoolController.ControlMode mode = model.getControlMode(nodeId);
        // A mode the model does not know is treated as OFF, so isOff is true and the other mode
        // checks are false.
        return mode != null ? mode : HeatingCoolController.ControlMode.OFF;
    }

    public boolean isOff() {
        return getControlMode() == HeatingCoolController.ControlMode.OFF;
    }

    public boolean isHeatMode() {
        return getControlMode() == HeatingCoolController.ControlMode.HEAT;
    }

    public boolean isCoolMode() {
        return getControlMode() == HeatingCoolController.ControlMode.COOL;
    }

    public boolean isDualMode() {
        return getControlMode() == HeatingCoolController.ControlMode.DUAL;
    }

    public boolean isEmergencyHeatMode() {
        // Emergency heat is read from the operating-mode override, separately from the control
        // mode that the other checks use.
        return model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.EMERGENCY_HEAT;
    }

    /**
     * @return true for a thermostat without a schedule: only its temperature is set
     */
    public boolean isSimpleControl() {
        // Simple control is the exact opposite of hasSchedule, so a single schedule lookup decides
        // both.
        return !hasSchedule();
    }

    public boolean hasSchedule() {
        return model.getSchedule(nodeId) != null;
    }

    /**
     * @return true while the thermostat holds its temperature (it does not follow its schedule)
     */
    public boolean isHoldMode() {
        // Any operating mode other than SCHEDULE counts as hold, and so does a null mode from the
        // model.
        return model.getOperatingMode(nodeId) != OperatingMode.SCHEDULE;
    }

    public boolean isHeatingActive() {
        return model.getOperatingState(nodeId) == OperatingState.HEATING;
    }

    public boolean isCoolingActive() {
        return model.getOperatingState(nodeId) == OperatingState.COOLING;
    }

    private float insideTemperature() {
        Float temperature = model.getTemperature(nodeId);
        // NaN marks an unknown reading. Comparisons with NaN are false, so isHeatModifiedAt and
        // isCoolModifiedAt both return false while the reading is unknown.
        return temperature != null ? temperature : Float.NaN;
    }

    public CharSequence getInsideTemperatureText() {
        float temperature = insideTemperature();
        // The reading is converted to the display unit before formatting, and an unknown reading
        // shows as "--".
        return Float.isNaN(temperature) ? "--" : TemperatureConverter.format(TemperatureConverter.convert(temperature));
    }

    public boolean hasHumidity() {
        return humidity.hasHumidityValue(nodeId);
    }

    public CharSequence getHumidityText() {
        // Rounded to a whole percent, so 45.5 becomes "46".
        return String.valueOf(Math.round(humidity.getRelativeHumidity(nodeId)));
    }

    public float getHeatTarget() {
        Float target = model.getTargetHeatTemp(nodeId);
        // When the heat target is unknown, the model's minimum heat target is used instead.
        return target != null ? target : model.getMinHeatTargetTemp();
    }

    public float getCoolTarget() {
        Float target = model.getTargetCoolTemp(nodeId);
        // When the cool target is unknown, the model's maximum cool target is used instead.
        return target != null ? target : model.getMaxCoolTargetTemp();
    }

    public float getHeatingTargetTemperature() {
        return getHeatTarget();
    }

    public float getCoolingTargetTemperature() {
        return getCoolTarget();
    }

    public List<Float> getHeatingRange() {
        // In ThermostatNodes.range, false selects the heating list and true selects the cooling
        // list.
        return ThermostatNodes.range(false);
    }

    public List<Float> getCoolingRange() {
        return ThermostatNodes.range(true);
    }

    /**
     * @return the range of the single picker: cooling or heating
     */
    public List<Float> getTemperatureRange() {
        // Only COOL mode uses the cooling range; HEAT, DUAL and OFF all use the heating range.
        return isCoolMode() ? getCoolingRange() : getHeatingRange();
    }

    public DualPickerController.PickerSettings getDualPickerConfig() {
        // The dual pickers are configured with a minimum gap of DUAL_GAP (1.5) between the heat
        // and cool targets.
        return new DualPickerController.PickerSettings(DUAL_GAP);
    }

    /**
     * @return true when the target calls for heating: it is above the inside temperature
     */
    public boolean isHeatModifiedAt(float heatTarget) {
        return heatTarget > insideTemperature();
    }

    /**
     * @return true when the target calls for cooling: it is below the inside temperature
     */
    public boolean isCoolModifiedAt(float coolTarget) {
        return coolTarget < insideTemperature();
    }

    public boolean isHeatModified() {
        // Heat counts as modified while the thermostat reports heating, or while the target is
        // above the reading; for example, a target of 21 with 19.5 inside.
        return isHeatingActive() || isHeatModifiedAt(getHeatTarget());
    }

    public boolean isCoolModified() {
        // Cool works the same way in the other direction: it counts as modified while the
        // thermostat is cooling, or while the cool target is below the reading.
        return isCoolingActive() || isCoolModifiedAt(getCoolTarget());
    }

    /**
     * Index 0 holds the heat flag and index 1 the cool flag, and both are judged against the
     * current inside reading.
     */
    public boolean[] getModifiedFlags(float heatTarget, float coolTarget) {
        return new boolean[]{isHeatModifiedAt(heatTarget), isCoolModifiedAt(coolTarget)};
    }

    /**
     * Sets the target of the single picker (cooling or heating) once the user stops turning it.
     */
    public void selectTemperature(float target) {
        // The mode is read when the save runs, not when the user picks, so a mode change during
        // the delay decides which target gets set.
        saveLater(() -> {
            if (isCoolMode()) {
                controller.setTargetCoolTemperature(nodeId, target, false, refreshing());
            } else {
                controller.setTargetHeatTemperature(nodeId, target, false, refreshing());
            }
        });
    }

    /**
     * Sets both targets once the user stops turning the pickers.
     */
    public void selectTemperatures(float heatTarget, float coolTarget) {
        // Both targets are sent in a single request, and that request is debounced in the same way
        // as a single target.
        saveLater(() -> controller.setTargetDualTemperature(nodeId, heatTarget, coolTarget, false, refreshing()));
    }

    /**
     * Each call cancels the previous pending save. Turning the wheel through 20, 20.5 and 21
     * within a second sends only 21, one second after the last turn.
     */
    private void saveLater(Runnable save) {
        if (pendingSave != null) {
            handler.removeCallbacks(pendingSave);
        }
        pendingSave = save;
        handler.postDelayed(save, SAVE_DELAY_MS);
    }

    private ResponseCallback<NodeEntity> refreshing() {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The event is posted after both success and failure, so listeners read the model
                // again either way.
                EventBus.post(new LeakEvents.BoostEvent());
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                EventBus.post(new LeakEvents.BoostEvent());
            }
        };
    }

    /**
     * Boosts the thermostat in its mode (heating unless it only cools) for an hour at its current target.
     */
    public void startBoost() {
        // Only COOL mode boosts cooling at the cool target; HEAT, DUAL and OFF boost heating at
        // the heat target.
        boolean heat = !isCoolMode();
        controller.startBoost(nodeId, BOOST_MS, heat, heat ? getHeatTarget() : getCoolTarget(), refreshing());
    }

    public String getBoostMessage() {
        // The end time is now plus one hour at the moment the message is built, formatted in the
        // device's short time style.
        String end = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis() + BOOST_MS));
        return strings.getString(isCoolMode() ? R.string.na_boost_cool_message : R.string.na_boost_heat_message, end);
    }

    /**
     * Returns null when there is no schedule, when the schedule has no data, or when
     * ScheduleHelper's index falls outside its day's slot list.
     */
    private ScheduleEntry nextSlot() {
        if (!hasSchedule()) {
            return null;
        }
        HeatingSchedule schedule = new HeatingSchedule(model.getSchedule(nodeId));
        if (!schedule.hasData()) {
            return null;
        }
        ScheduleIndex next = ScheduleHelper.getNextScheduleItem(schedule);
        List<? extends ScheduleEntry> day = schedule.get(next.getDay());
        return day != null && next.getIndex() < day.size() ? day.get(next.getIndex()) : null;
    }

    /**
     * @return the next slot of the schedule: its temperatures and when it starts
     */
    public CharSequence getScheduleText() {
        ScheduleEntry slot = nextSlot();
        if (slot == null) {
            // This returns an empty string rather than null, so getScheduleDescription can still
            // fill its template when there is no next slot.
            return "";
        }
        // A slot without its own mode uses the thermostat's current mode. Every mode other than
        // COOL and DUAL, OFF included, is shown as heating.
        switch (slot.getMode() != null ? slot.getMode() : getControlMode()) {
            case COOL:
                return strings.getString(R.string.na_schedule_next_cool,
                        TemperatureConverter.formatTemperature(slot.getCoolTemperature()), slot.getFormattedTime());
            case DUAL:
                return strings.getString(R.string.na_schedule_next_dual,
                        TemperatureConverter.formatTemperature(slot.getHeatTemperature()),
                        TemperatureConverter.formatTemperature(slot.getCoolTemperature()), slot.getFormattedTime());
            default:
                return strings.getString(R.string.na_schedule_next_heat,
                        TemperatureConverter.formatTemperature(slot.getHeatTemperature()), slot.getFormattedTime());
        }
    }

    public CharSequence getScheduleDescription() {
        return strings.getString(R.string.na_schedule_next_description, getScheduleText());
    }

    public String getHeatingDescription() {
        // The text describes the heat target stored in the model, not the value the picker shows
        // while it is being turned.
        return strings.getString(R.string.na_heating_picker_description, TemperatureConverter.formatTemperature(getHeatTarget()));
    }

    public String getCoolingDescription() {
        return strings.getString(R.string.na_cooling_picker_description, TemperatureConverter.formatTemperature(getCoolTarget()));
    }
}
