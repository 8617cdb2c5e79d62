/*
 * Presents one heating zone, fixed at construction, reading its state from HeatingModel and
 * sending changes through HeatingController. updateState must run before the schedule getters,
 * because it computes the cached next slot they return; it also sets the boost button and the
 * boost overlay. Each change (mode, temperature, boost or advance) is either skipped or sent
 * asynchronously. Its callbacks update the view only while one is attached, mostly by asking it to
 * refresh.
 */
package uk.co.lantenex.hive.ui.thermostat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import model.HeatingModel;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelay;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;

/**
 * Drives the heating control screen of the selected (UK) heating zone: its mode (schedule, manual, off), target
 * temperature, boost and the next slot of its schedule. Changes go to the heating through the
 * {@link HeatingController}; the screen is refreshed once the heating has taken them.
 */
public class HeatingControlPresenter extends BasePresenter<HeatingControlPresenter.HeatingControlView>
        implements ModeChangeRadioGroup.OnModeChangeListener, TempControlView.OnTemperatureSetListener {

    /** The modes in the order of the mode selector. */
    static final ThermostatMode[] MODES = {ThermostatMode.SCHEDULE, ThermostatMode.MANUAL, ThermostatMode.OFF};
    /**
     * Length of every boost started from this screen, in minutes.
     */
    static final int BOOST_MINUTES = 60;
    /**
     * Returned as the current temperature when an offline zone reads 0; it is far below any real
     * temperature and marks that there is no reading.
     */
    private static final float NO_TEMPERATURE = -9000.0f;

    private final HeatingModel model;
    private final HeatingController controller;
    private final StringResolver strings;
    private final String nodeId;
    /**
     * Cached by updateState; null when the schedule has no data or the next item is out of range,
     * which isScheduleInfoAvailable, isPreheating and advanceToNextSlot all check.
     */
    private ScheduleSlot nextSlot;

    /**
     * Reads the singletons and the selected heating node id once, so the presenter stays on that
     * zone even if the selection changes later.
     */
    @Inject
    public HeatingControlPresenter(StringResolver strings) {
        this(HeatingModel.getInstance(), HeatingController.getInstance(), strings,
                SelectedDeviceIdProvider.getInstance().getSelectedHeatingNodeId());
    }

    HeatingControlPresenter(HeatingModel model, HeatingController controller, StringResolver strings, String nodeId) {
        this.model = model;
        this.controller = controller;
        this.strings = strings;
        this.nodeId = nodeId;
    }

    /**
     * Reads the zone's state again: the boost button, the boost screen over this one while a boost runs, and the
     * next slot.
     */
    public void updateState() {
        // Computed before the view check, so the schedule getters stay current even with no view
        // attached.
        nextSlot = findNextSlot();
        if (isViewAttached()) {
            // Boost is offered only when the zone is online and the model reports no pmz
            // incompatibility.
            getView().setBoostVisible(!model.isPmzIncompatible() && model.isOnline(nodeId));
            if (ThermostatMode.BOOST.equals(getThermostatMode())) {
                getView().showOverlay();
            } else {
                getView().hideOverlay();
            }
        }
    }

    public ThermostatMode getThermostatMode() {
        return model.getMode(nodeId);
    }

    /**
     * @return the position of the zone's mode in the mode selector; a boost or an override shows the mode it runs in
     */
    public int getModeIndex() {
        ThermostatMode mode = getThermostatMode();
        // A boost shows the mode it returns to when the model knows one; with none it stays BOOST,
        // matches nothing and falls to position 0.
        if (ThermostatMode.BOOST.equals(mode) && model.getPreviousMode(nodeId) != null) {
            mode = model.getPreviousMode(nodeId);
        }
        // An override, including one that a boost returns to, selects the schedule position.
        if (ThermostatMode.OVERRIDE.equals(mode)) {
            mode = ThermostatMode.SCHEDULE;
        }
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(mode)) {
                return i;
            }
        }
        return 0;
    }

    public float getTargetTemperature() {
        return model.getTargetTemp(nodeId);
    }

    public float getCurrentTemperature() {
        float temperature = model.getCurrentTemp(nodeId);
        // Only an exact 0 from an offline zone counts as no reading. Example: offline at 0.0 gives
        // -9000.0, offline at 18.5 gives 18.5, and online at 0.0 gives 0.0.
        return temperature == 0f && !model.isOnline(nodeId) ? NO_TEMPERATURE : temperature;
    }

    public float getFrostProtectTemperature() {
        return model.getFrostProtectTemperature(nodeId);
    }

    public boolean isHeating() {
        return StateHeatingRelay.ON.equals(model.getStateHeatingRelay(nodeId));
    }

    /**
     * @return true while the heating runs early to reach the next slot's temperature at its start
     */
    public boolean isPreheating() {
        // All five must hold: relay on, optimum start enabled, schedule info available, next slot
        // warmer than the target, and room already at the target. Schedule info is checked before
        // nextSlot is read, so a null slot is never dereferenced. Example: target 18, current 18.5
        // and next slot 21 give true; current 17.5 gives false.
        return isHeating() && model.isOptimumStartEnabled(nodeId) && isScheduleInfoAvailable()
                && nextSlot.getTemperature() > getTargetTemperature()
                && getCurrentTemperature() >= getTargetTemperature();
    }

    public boolean isScheduleInfoAvailable() {
        ThermostatMode mode = getThermostatMode();
        // Manual, off and boost show no schedule information even when a next slot is cached.
        return (ThermostatMode.SCHEDULE.equals(mode) || ThermostatMode.OVERRIDE.equals(mode)) && nextSlot != null;
    }

    public ScheduleSlot getNextScheduleSlot() {
        return nextSlot;
    }

    private ScheduleSlot findNextSlot() {
        GenericSchedule schedule = controller.getSchedule(nodeId);
        if (schedule == null || !schedule.hasData()) {
            return null;
        }
        // The helper's index names a day and a position in that day's list; a missing day or a
        // position past its end gives no slot instead of an exception.
        ScheduleIndex index = ScheduleHelper.getNextScheduleItem(schedule);
        List<ScheduleItem> day = schedule.get(index.getDay());
        if (day == null || day.size() <= index.getIndex()) {
            return null;
        }
        ScheduleItem item = day.get(index.getIndex());
        return new ScheduleSlot(dayText(index.getDay()), item.getFormattedTime(), item.getTemperature());
    }

    private String dayText(String day) {
        Calendar calendar = Calendar.getInstance();
        // Today's and tomorrow's weekday names are taken in English and compared without case to
        // the schedule's day; adding a day of the year rolls over week, month and year ends.
        String today = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrow = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        if (day.equalsIgnoreCase(today)) {
            return strings.getString(R.string.heating_schedule_today);
        } else if (day.equalsIgnoreCase(tomorrow)) {
            return strings.getString(R.string.heating_schedule_tomorrow);
        }
        // Any other day is shown with its first letter upper-cased, so monday becomes Monday.
        return day.substring(0, 1).toUpperCase(Locale.ROOT) + day.substring(1);
    }

    /**
     * Moves the heating on to the next slot of its schedule now.
     */
    public void advanceToNextSlot() {
        // Nothing is sent without a cached slot, so updateState must have found one first.
        if (nextSlot == null) {
            return;
        }
        final ScheduleSlot slot = nextSlot;
        // Advancing only sets the target to the slot's temperature; no mode change is sent.
        controller.setTargetTemperature(nodeId, (double) slot.getTemperature(), new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    getView().refreshState();
                    // The next slot message is shown only on success, while a failure only
                    // refreshes.
                    getView().showNextSlotMessage();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    getView().refreshState();
                }
            }
        });
    }

    @Override
    public void onModeChanged(int modeIndex) {
        // Positions out of range and the position already shown are ignored, so reselecting the
        // current mode sends nothing; a boost is compared by the mode it returns to.
        if (modeIndex < 0 || modeIndex >= MODES.length || modeIndex == getModeIndex()) {
            return;
        }
        controller.setHeatingMode(nodeId, MODES[modeIndex], new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    getView().onModeChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    // The selector is put back to the zone's actual mode before the refresh,
                    // because the chosen mode was not applied.
                    getView().resetModeSelection();
                    getView().refreshState();
                }
            }
        });
    }

    @Override
    public void onTemperatureSet(float selectedTemperature) {
        // An unchanged temperature, compared exactly as floats, sends nothing.
        if (selectedTemperature == getTargetTemperature()) {
            return;
        }
        controller.setTargetTemperature(nodeId, (double) selectedTemperature, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    // The view gets the new target rounded to the nearest whole degree: 20.5
                    // becomes 21.
                    getView().onTemperatureChanged(Math.round(selectedTemperature));
                    getView().refreshState();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    getView().refreshState();
                }
            }
        });
    }

    /**
     * Boosts the zone for an hour at the boost temperature (the running boost's, else the default).
     */
    public void onBoostClicked() {
        // Every boost lasts BOOST_MINUTES; success shows the overlay and failure hides it, with no
        // refresh either way.
        float temperature = DeviceFeatures.getHeatingFeatures().getBoostTemperature(nodeId);
        controller.setBoostMode(nodeId, BOOST_MINUTES, temperature, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (isViewAttached()) {
                    getView().showOverlay();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    getView().hideOverlay();
                }
            }
        });
    }

    /**
     * The heating control screen.
     */
    public interface HeatingControlView {

        void refreshState();

        void onModeChanged();

        void resetModeSelection();

        void onTemperatureChanged(int newTemperatureSet);

        void showNextSlotMessage();

        void setBoostVisible(boolean visible);

        /**
         * Shown by updateState while a boost runs and after a boost starts; hidden otherwise and
         * after a failed boost.
         */
        void showOverlay();

        void hideOverlay();
    }
}
