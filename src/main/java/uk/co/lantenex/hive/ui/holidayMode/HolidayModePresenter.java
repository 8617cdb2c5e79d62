/*
 * Backs the UK heating's holiday mode screen: it reads the current holiday from the holiday mode
 * model, keeps the departure, return and last chosen temperature being edited, and sends start or
 * stop requests through the controller. attachView must come before startHolidayMode, which needs
 * an attached view; the other view calls are skipped once detachView clears it. Each controller
 * request asks the attached view to refresh when its answer arrives, whether it succeeded or
 * failed.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

import model.HeatingModel;
import model.HolidayModeModel;
import model.HotWaterModel;
import model.V6Model;

import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HolidayModeController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

/**
 * Drives the holiday mode settings of the UK heating: when the user leaves and comes back, the temperature the
 * zones are kept at meanwhile; starting, changing and stopping it through the {@link HolidayModeController}.
 */
public class HolidayModePresenter implements TempControlView.OnTemperatureSetListener {

    static final float DEFAULT_TEMPERATURE = 15f;
    static final long DEFAULT_HOLIDAY_MS = 7 * DateUtils.DAY_IN_MILLIS;
    private static final long QUARTER_HOUR_MS = 15 * DateUtils.MINUTE_IN_MILLIS;
    /** The rule of the heating alerts, which holiday mode leaves as it is. */
    private static final String HEATING_ALERT_RULE = "HeatingAlert";

    private final HolidayModeModel holidayModes;
    private final HolidayModeController controller;
    private Listener view;
    /**
     * Stays 15 until the temperature control reports a pick through onTemperatureSet.
     */
    private float selectedTemperature = DEFAULT_TEMPERATURE;
    /**
     * Departure and return stay 0 until their change handlers run, and showTimes waits for both.
     */
    private long departure;
    private long returnTime;

    @Inject
    public HolidayModePresenter() {
        this(HolidayModeModel.getInstance(), HolidayModeController.getInstance());
    }

    HolidayModePresenter(HolidayModeModel holidayModes, HolidayModeController controller) {
        this.holidayModes = holidayModes;
        this.controller = controller;
    }

    public void attachView(Listener view) {
        this.view = view;
        // Tips are shown on every attach.
        view.showTips();
    }

    public void detachView() {
        view = null;
    }

    private HolidayMode holidayMode() {
        return holidayModes.getHolidayMode();
    }

    /**
     * @return true when a holiday is set that has not ended yet
     */
    public boolean hasHolidayMode() {
        HolidayMode holiday = holidayMode();
        // Only the end is checked, so a holiday that has not begun yet also counts.
        return holiday != null && holiday.isEnabled() && holiday.getEndDateTime() != null
                && DateTimeUtils.parseDateTime(holiday.getEndDateTime()) > System.currentTimeMillis();
    }

    public boolean isHolidayModeActive() {
        return holidayModes.isHolidayModeRunningRightNow();
    }

    public boolean isInEditMode() {
        return view != null && view.isEditing();
    }

    /**
     * @return true when the holiday ends after it starts
     */
    public boolean hasValidTimes() {
        HolidayMode holiday = holidayMode();
        // Strictly earlier: equal start and end count as invalid.
        return holiday != null && holiday.getStartDateTime() != null && holiday.getEndDateTime() != null
                && DateTimeUtils.parseDateTime(holiday.getStartDateTime()) < DateTimeUtils.parseDateTime(holiday.getEndDateTime());
    }

    /**
     * @return the start and end of the holiday as the platform keeps them; nulls without one
     */
    public String[] getHolidayModeTimes() {
        HolidayMode holiday = holidayMode();
        // Two nulls without a holiday, so callers can still read index 0 and 1.
        return holiday == null ? new String[2] : new String[]{holiday.getStartDateTime(), holiday.getEndDateTime()};
    }

    public float getHolidayTemperature() {
        HolidayMode holiday = holidayMode();
        // A target of 0 or below falls back to DEFAULT_TEMPERATURE.
        return holiday != null && holiday.getTargetHeatTemperature() > 0
                ? (float) holiday.getTargetHeatTemperature() : DEFAULT_TEMPERATURE;
    }

    /**
     * @return the temperature a new holiday starts with: the one the user picked last
     */
    public float getDefaultTemperature() {
        return selectedTemperature;
    }

    /**
     * @return the departure (the next quarter hour, an hour from now) and the return a new holiday starts with
     */
    public long[] getDefaultTimes() {
        // Rounds up to the next quarter hour then adds an hour: at 10:07 the division gives 10:00,
        // plus 15 minutes is 10:15, plus an hour 11:15; exactly 10:00 also moves on to 11:15.
        long start = (System.currentTimeMillis() / QUARTER_HOUR_MS + 1) * QUARTER_HOUR_MS + DateUtils.HOUR_IN_MILLIS;
        return new long[]{start, getDefaultReturnTime(start)};
    }

    public long getDefaultReturnTime(long departureTime) {
        return departureTime + DEFAULT_HOLIDAY_MS;
    }

    public void onDepartureTimeChanged(long time) {
        departure = time;
        showTimes();
    }

    public void onReturnTimeChanged(long time) {
        returnTime = time;
        showTimes();
    }

    private void showTimes() {
        if (view != null && departure > 0 && returnTime > 0) {
            // Medium date and short time in the default locale and zone.
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            view.showTimes(new String[]{format.format(new Date(departure)), format.format(new Date(returnTime))});
        }
    }

    @Override
    public void onTemperatureSet(float selectedTemperature) {
        this.selectedTemperature = selectedTemperature;
    }

    /**
     * Checks the times, then asks to confirm a change, warns about the heating actions the holiday mode overrides,
     * or starts the holiday mode.
     */
    public void startHolidayMode(float temperature, long departureTime, long returnTime) {
        // A minute of grace lets a departure set to now pass; the check is skipped in edit mode,
        // so an edited holiday may keep a departure in the past.
        if (departureTime < System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS && !isInEditMode()) {
            view.showDepartureInPastError();
        } else if (departureTime >= returnTime) {
            // Reached also when both times are equal.
            view.showDepartureAfterReturnError();
        } else if (isInEditMode()) {
            // Edit mode sends nothing here; it only hands the temperature to
            // showTemperatureDialog.
            view.showTemperatureDialog(temperature);
        } else if (hasHeatingActions()) {
            // The warning replaces the start; the request goes out only through
            // confirmStartHolidayMode.
            view.showHeatingWarning();
        } else {
            confirmStartHolidayMode(temperature, departureTime, returnTime);
        }
    }

    private boolean hasHeatingActions() {
        RuleEntity rules = V6Model.getInstance().getRuleEntity();
        // No rule entity, or no rule list, means nothing to warn about.
        if (rules == null || rules.getRules() == null) {
            return false;
        }
        for (RuleEntity.Rule rule : rules.getRules()) {
            // A rule counts when it is not the heating alert rule and the heating model returns a
            // name for its node.
            if (!HEATING_ALERT_RULE.equals(rule.getName()) && HeatingModel.getInstance().getName(rule.getNodeId()) != null) {
                return true;
            }
        }
        return false;
    }

    public void confirmStartHolidayMode(float temperature, long departureTime, long returnTime) {
        // The controller takes the times before the temperature.
        controller.startHolidayMode(departureTime, returnTime, temperature, refreshing());
    }

    /**
     * Saving an edit sends the same start request as a new holiday.
     */
    public void saveHolidayMode(float temperature, long departureTime, long returnTime) {
        confirmStartHolidayMode(temperature, departureTime, returnTime);
    }

    public void stopHolidayMode() {
        controller.stopHolidayMode(refreshing());
    }

    private ResponseCallback<NodeEntity> refreshing() {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The answer may arrive after detachView; failure refreshes the screen just as
                // success does.
                if (view != null) {
                    view.refresh();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.refresh();
                }
            }
        };
    }

    public float getZoneTemperature(String heatingNodeId) {
        return HeatingModel.getInstance().getCurrentTemp(heatingNodeId);
    }

    public float getZoneTargetTemperature(String heatingNodeId) {
        return HeatingModel.getInstance().getTargetTemp(heatingNodeId);
    }

    public ThermostatMode getZoneMode(String heatingNodeId) {
        return HeatingModel.getInstance().getMode(heatingNodeId);
    }

    public ThermostatMode getHotWaterMode() {
        return HotWaterModel.getInstance().getMode();
    }

    public boolean isScheduleMode(ThermostatMode mode) {
        // Calling equals on the constant makes a null mode give false.
        return ThermostatMode.SCHEDULE.equals(mode);
    }

    /**
     * The holiday mode settings screen.
     */
    public interface Listener {

        void refresh();

        /**
         * Decides edit mode, which lifts the past-departure check and routes startHolidayMode to
         * the temperature dialog.
         */
        boolean isEditing();

        void showTemperatureDialog(float tempControlValue);

        void showDepartureInPastError();

        void showDepartureAfterReturnError();

        void showTimes(String[] times);

        void showHeatingWarning();

        void showTips();
    }
}
