/*
 * Presenter for the settings screen of a heat/cool thermostat. It reads the node's current state
 * from the shared HeatingCoolModel and FanModel, and sends changes through HeatingCoolController
 * and FanController. Operating-mode changes show a saving state and report the hold result back to
 * the screen. Fan changes update the screen straight away and reload from the model once the
 * request returns, whether it succeeded or failed. The next schedule item is worked out from a
 * copy of the model's schedule.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings;

import android.support.v4.app.Fragment;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating.EmergencyHeatingViewConfigurator;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.controllers.FanController;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanSpeedV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;

/**
 * Drives the settings of a heat/cool thermostat (handed as NODE_ID, else the user's first): hold or schedule, the
 * fan and whether emergency heating is offered. Changes go to the thermostat through its controllers.
 */
public class NaSettingsPresenter extends BasePresenter<NaSettingsPresenter.Callbacks> {

    /**
     * Maps the fan speeds a user can pick to the device's FanSpeedV1 values, one constant per
     * speed.
     */
    public enum FanDuration {
        FAN_DURATION_LOW(FanSpeedV1.LOW),
        FAN_DURATION_MEDIUM(FanSpeedV1.MEDIUM),
        FAN_DURATION_HIGH(FanSpeedV1.HIGH);

        final FanSpeedV1 speed;

        FanDuration(FanSpeedV1 speed) {
            this.speed = speed;
        }

        /**
         * Linear search over the constants. A speed that matches none of them, including null,
         * comes back as FAN_DURATION_MEDIUM, so the screen always has a value to show.
         */
        static FanDuration of(FanSpeedV1 speed) {
            for (FanDuration duration : values()) {
                if (duration.speed == speed) {
                    return duration;
                }
            }
            return FAN_DURATION_MEDIUM;
        }
    }

    private final String nodeId;
    private final HeatingCoolController thermostats;
    private final FanController fans;
    private final HeatingCoolModel model;
    private final FanModel fanModel;

    @Inject
    public NaSettingsPresenter(Fragment screen, HeatingCoolController thermostats) {
        this(ThermostatNodes.of(screen),
                thermostats, FanController.getInstance(), HeatingCoolModel.getInstance(), FanModel.getInstance());
    }

    /**
     * Takes every collaborator directly, whereas the injected constructor fills the controllers
     * and models from their shared instances.
     */
    NaSettingsPresenter(String nodeId, HeatingCoolController thermostats, FanController fans, HeatingCoolModel model,
                        FanModel fanModel) {
        this.nodeId = nodeId;
        this.thermostats = thermostats;
        this.fans = fans;
        this.model = model;
        this.fanModel = fanModel;
    }

    public boolean isScheduled() {
        return model.getOperatingMode(nodeId) == OperatingMode.SCHEDULE;
    }

    public void setHoldMode() {
        setOperatingMode(OperatingMode.MANUAL);
    }

    public void setScheduleMode() {
        setOperatingMode(OperatingMode.SCHEDULE);
    }

    private void setOperatingMode(OperatingMode mode) {
        // Requesting the mode already in the model sends nothing, and the screen gets neither a
        // saving state nor a callback.
        if (model.getOperatingMode(nodeId) == mode) {
            return;
        }
        if (isViewAttached()) {
            getView().showSaving();
        }
        thermostats.setOperatingMode(nodeId, mode, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    getView().onHoldChanged(mode == OperatingMode.MANUAL);
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    // On failure the screen is told the opposite of what was asked. A failed
                    // switch to hold reports hold as false; a failed switch to schedule reports it
                    // as true.
                    getView().onHoldChanged(mode != OperatingMode.MANUAL);
                }
            }
        });
    }

    /**
     * Returns null when the model has no schedule, when the schedule holds no data, or when the
     * next index falls outside its day's list of slots.
     */
    private ScheduleEntry nextItem() {
        if (model.getSchedule(nodeId) == null) {
            return null;
        }
        // Wraps the model's schedule in a new HeatingSchedule so that ScheduleHelper can work on
        // it.
        HeatingSchedule schedule = new HeatingSchedule(model.getSchedule(nodeId));
        if (!schedule.hasData()) {
            return null;
        }
        ScheduleIndex next = ScheduleHelper.getNextScheduleItem(schedule);
        List<? extends ScheduleEntry> day = schedule.get(next.getDay());
        return day != null && next.getIndex() < day.size() ? day.get(next.getIndex()) : null;
    }

    public boolean hasNextScheduleItem() {
        return nextItem() != null;
    }

    /**
     * @return when the next slot of the schedule starts and the temperature it sets
     */
    public String getNextScheduleItemText() {
        ScheduleEntry next = nextItem();
        if (next == null) {
            return "";
        }
        // The temperature shown is the slot's cool value when the slot's mode is COOL, and its
        // heat value for any other mode. The text is the slot's formatted time, a space, then the
        // formatted temperature.
        float temperature = next.getMode() == HeatingCoolController.ControlMode.COOL
                ? next.getCoolTemperature() : next.getHeatTemperature();
        return next.getFormattedTime() + " " + TemperatureConverter.formatTemperature(temperature);
    }

    public boolean supportsEmergencyHeating() {
        // True when the node has an emergency heating attribute, or when emergency heat is already
        // running as a temporary override.
        return model.getEmergencyHeating(nodeId) != null
                || model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.EMERGENCY_HEAT;
    }

    public EmergencyHeatingViewConfigurator.EmergencyHeatingSelection getEmergencyHeatingSelection() {
        return model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.EMERGENCY_HEAT
                ? EmergencyHeatingViewConfigurator.EmergencyHeatingSelection.ON
                : EmergencyHeatingViewConfigurator.EmergencyHeatingSelection.OFF;
    }

    /**
     * Shows the fan's mode and speed, or hides the fan without one.
     */
    public void loadFanSettings() {
        FanOperatingModeV1 mode = fanModel.getOperatingMode(nodeId);
        // With no fan operating mode in the model, the fan panel is hidden and neither the mode
        // nor the speed is set.
        getView().setFanPanelVisible(mode != null);
        if (mode != null) {
            getView().setFanMode(mode);
            getView().setFanDuration(FanDuration.of(fanModel.getSpeed(nodeId)));
        }
    }

    public void setFanOperatingMode(FanOperatingModeV1 mode) {
        // The screen is updated before the request is sent. The callback then reloads from the
        // model, so the screen ends up showing whatever the model holds once the request returns.
        getView().setFanMode(mode);
        fans.setOperatingMode(nodeId, mode, reloadingFan());
    }

    public void setFanDuration(FanDuration duration) {
        getView().setFanDuration(duration);
        fans.setSpeed(nodeId, duration.speed, reloadingFan());
    }

    /**
     * Both outcomes simply reload the fan settings, and only while the view is still attached.
     */
    private ResponseCallback<NodeEntity> reloadingFan() {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    loadFanSettings();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    loadFanSettings();
                }
            }
        };
    }

    /**
     * The settings screen.
     */
    public interface Callbacks {

        void setFanPanelVisible(boolean fanSupported);

        void setFanMode(FanOperatingModeV1 fanMode);

        void setFanDuration(FanDuration fanDuration);

        void showSaving();

        void onHoldChanged(boolean hold);
    }
}
