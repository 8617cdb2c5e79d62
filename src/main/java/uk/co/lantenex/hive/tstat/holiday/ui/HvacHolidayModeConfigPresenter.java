/*
 * Keeps an editable HolidayModeState for the set-up screen. attach reads the thermostat's
 * configuration to choose heat, cool or dual mode, then subscribes to the repository's holiday
 * mode and redraws the view on each emission. The setters replace that state with modified copies,
 * checking date changes against the clock and against each other, and activate saves a switched-on
 * copy. attach must come first, and methods that read state or view need a loaded state and an
 * attached view; detach drops the subscriptions and the view.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.tstat.FanMode;
import uk.co.lantenex.hive.tstat.ThermostatMode;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeRepository;
import uk.co.lantenex.hive.tstat.holiday.HolidayModeState;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;

/**
 * Drives the holiday mode set-up of a heat/cool thermostat: the departure and return, the temperatures the
 * thermostat keeps meanwhile and the fan; activating it keeps it on the platform.
 */
public class HvacHolidayModeConfigPresenter {

    /**
     * Field codes for setDateTime; any other value changes neither time but still goes through the
     * ordering check.
     */
    static final int DEPARTURE = 0;
    static final int RETURN = 1;
    /**
     * One minute of slack, so a departure up to 60000 ms before now still passes the past-time
     * check.
     */
    private static final long MINUTE_MS = 60 * 1000;

    private final HolidayModeRepository repository;
    private final HeatingCoolModel thermostats;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ConfigView view;
    private HolidayModeState state;
    /**
     * Stays OFF until attach reads the thermostat's configuration.
     */
    private ThermostatMode mode = ThermostatMode.OFF;

    @Inject
    public HvacHolidayModeConfigPresenter(HolidayModeRepository repository, HeatingCoolModel thermostats,
                                          SchedulerProvider schedulers) {
        this.repository = repository;
        this.thermostats = thermostats;
        this.schedulers = schedulers;
    }

    public void attach(ConfigView view) {
        this.view = view;
        // The mode is read once per attach from the node the repository serves; later emissions do
        // not refresh it.
        mode = modeOf(thermostats.getConfiguration(repository.getNodeId()));
        disposables.add(repository.observeHolidayMode()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(loaded -> {
                    // Each emission replaces the held state, including any edits not yet saved;
                    // errors are ignored and leave the state as it was.
                    state = loaded;
                    showState();
                }, error -> { }));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }

    /**
     * Maps a configuration to a mode: null gives OFF, HEATING_ONLY gives HEAT, COOLING_ONLY gives
     * COOL, and every other constant gives DUAL.
     */
    static ThermostatMode modeOf(HeatingCoolController.Config config) {
        if (config == null) {
            return ThermostatMode.OFF;
        }
        switch (config) {
            case HEATING_ONLY:
                return ThermostatMode.HEAT;
            case COOLING_ONLY:
                return ThermostatMode.COOL;
            default:
                return ThermostatMode.DUAL;
        }
    }

    private void showState() {
        // The view is absent before attach and after detach, and the state is absent before the
        // first emission.
        if (view != null && state != null) {
            view.showHolidayMode(state, mode);
        }
    }

    public void loadSingleTemperature() {
        // range(true) pairs with the cool temperature and range(false) with the heat temperature,
        // as in loadDualTemperatures.
        if (mode.isCool()) {
            view.setUpSingleTempPicker(ThermostatNodes.range(true), state.getCoolTemperature());
        } else {
            view.setUpSingleTempPicker(ThermostatNodes.range(false), state.getHeatTemperature());
        }
    }

    public void loadDualTemperatures() {
        view.setUpDualTempPickers(ThermostatNodes.range(true), state.getCoolTemperature(), ThermostatNodes.range(false), state.getHeatTemperature());
    }

    public void setTemperature(float temperature) {
        if (mode.isCool()) {
            setCoolTemperature(temperature);
        } else {
            setHeatTemperature(temperature);
        }
    }

    public void setHeatTemperature(float temperature) {
        // Only the heat side changes; the cool temperature is carried over.
        state = state.withTemperatures(temperature, state.getCoolTemperature());
    }

    public void setCoolTemperature(float temperature) {
        state = state.withTemperatures(state.getHeatTemperature(), temperature);
    }

    /**
     * @param field DEPARTURE or RETURN
     */
    public void setDateTime(int field, long time) {
        // Only the named field takes the new time. For example, with departure 10:00 and return
        // 18:00, setDateTime(RETURN, 09:00) keeps the 10:00 departure and fails the ordering check
        // because 10:00 >= 09:00.
        long departure = field == DEPARTURE ? time : state.getDepartureMillis();
        long returnTime = field == RETURN ? time : state.getReturnMillis();
        // Only a new departure is checked against the clock; a new return is checked only against
        // the departure.
        if (field == DEPARTURE && departure < System.currentTimeMillis() - MINUTE_MS) {
            view.showDepartureInPastError();
        } else if (departure >= returnTime) {
            view.showDepartureAfterReturnError();
        } else {
            // The state changes only when both checks pass, so a rejected pick keeps the previous
            // times.
            state = state.withTimes(departure, returnTime);
            showState();
        }
    }

    public void setFanMode(FanMode fanMode) {
        state = state.withFanMode(fanMode);
        // The fan is redrawn on its own; showState is not called.
        view.showFanMode(fanMode);
    }

    /**
     * Keeps the holiday mode on the platform, switched on.
     */
    public void activate() {
        if (state == null) {
            return;
        }
        // Refuses to save only when the departure is more than a minute past and the return is
        // also before now.
        if (state.getDepartureMillis() < System.currentTimeMillis() - MINUTE_MS
                && state.getReturnMillis() < System.currentTimeMillis()) {
            view.showDepartureInPastError();
            return;
        }
        // The copy sent has active set to true, while the presenter's own state keeps its flag.
        disposables.add(repository.save(state.activated(true))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(() -> {
                    if (view != null) {
                        view.onHolidayModeActivated();
                    }
                }, error -> { }));
    }

    /**
     * The holiday mode set-up screen.
     */
    public interface ConfigView {

        void showHolidayMode(HolidayModeState holidayStatus, ThermostatMode mode);

        void onHolidayModeActivated();

        void updateDateLabels();

        void showDepartureInPastError();

        void showDepartureAfterReturnError();

        void setUpSingleTempPicker(List<Float> temps, float temp);

        void setUpDualTempPickers(List<Float> coolList, float coolTemp, List<Float> heatList, float heatTemp);

        void showFanMode(FanMode mode);
    }
}
