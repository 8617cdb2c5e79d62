/*
 * Presents and changes the hot water's mode, and reads its schedule, for the hot water control
 * screen. The mode selector reports its picks as indexes into MODES. A boost pick goes through
 * onBoostClicked; any other pick first cancels a running boost and then sets the mode. Every
 * controller request carries a callback that asks the attached view to refresh, whether the call
 * succeeds or fails. The schedule methods read the controller's week schedule, find slots through
 * ScheduleHelper and slotAt, and fall back to fixed values when there is no schedule.
 */
package uk.co.lantenex.hive.ui.hotWaterControl;

import java.util.List;
import java.util.Locale;

import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HotWaterController;
import uk.co.lantenex.hive.v6sdk.controllers.HeatingFeatures;
import uk.co.lantenex.hive.v6sdk.controllers.HotWaterBoostController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.features.BoostFeatures;
import uk.co.lantenex.hive.v6sdk.features.HolidayModeFeatures;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericWeekSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;

/**
 * Drives the hot water control screen: the hot water's mode (boost, schedule, on, off) and its schedule. Changes go
 * to the hot water through the {@link HotWaterController}; the screen is refreshed once it has taken them.
 */
public class HotWaterControlPresenter extends BasePresenter<HotWaterControlPresenter.HotWaterControlView>
        implements ModeChangeRadioGroup.OnModeChangeListener {

    /** The modes in the order of the mode selector. */
    static final ThermostatMode[] MODES = {ThermostatMode.BOOST, ThermostatMode.SCHEDULE, ThermostatMode.MANUAL,
            ThermostatMode.OFF};
    /**
     * The length of a boost in minutes; every boost started from this screen, by button or by mode
     * pick, lasts this long.
     */
    static final int BOOST_MINUTES = 60;

    /**
     * Gives the current mode, the hot water's id and whether the home has hot water at all.
     */
    private final HotWaterBoostController hotWater;
    private final HeatingFeatures heating;
    private final BoostFeatures boost;
    /**
     * Read only by isBoostSupported, keyed by the heating's id rather than the hot water's.
     */
    private final HolidayModeFeatures holidayMode;
    private final HotWaterController controller;

    /**
     * Uses the controller's shared instance; the package-private constructor lets a different
     * controller be passed in.
     */
    public HotWaterControlPresenter(HotWaterControlView view, HotWaterBoostController hotWater,
                                    HeatingFeatures heating, BoostFeatures boost,
                                    HolidayModeFeatures holidayMode) {
        this(view, hotWater, heating, boost, holidayMode, HotWaterController.getInstance());
    }

    HotWaterControlPresenter(HotWaterControlView view, HotWaterBoostController hotWater,
                             HeatingFeatures heating, BoostFeatures boost, HolidayModeFeatures holidayMode,
                             HotWaterController controller) {
        this.hotWater = hotWater;
        this.heating = heating;
        this.boost = boost;
        this.holidayMode = holidayMode;
        this.controller = controller;
        // The view is attached here, so the refreshing callbacks find it attached until it is
        // detached.
        attachView(view);
    }

    /**
     * Tells the mode selector to offer the hot water's set of modes.
     */
    public int getModeType() {
        return ModeChangeRadioGroup.MODE_TYPE_HOT_WATER;
    }

    public ThermostatMode getMode() {
        return hotWater.getMode();
    }

    /**
     * @return true unless the home is in holiday mode: the hot water cannot be boosted then
     */
    public boolean isBoostSupported() {
        // Without hot water there is nothing to boost, whatever the holiday state.
        if (!hotWater.hasHotWater()) {
            return false;
        }
        // With no heating id the holiday is taken as absent, so boost is allowed. Example: an
        // enabled holiday gives false; a disabled or missing one gives true.
        String zone = heating.getId();
        HolidayMode holiday = zone != null ? holidayMode.getHolidayMode(zone) : null;
        return holiday == null || !holiday.isEnabled();
    }

    public void onBoostClicked() {
        controller.setBoostMode(BOOST_MINUTES, refreshing());
    }

    @Override
    public void onModeChanged(int modeIndex) {
        // Indexes outside 0..3 and a pick of the mode already in force are ignored. Example: with
        // the mode SCHEDULE, index 1 returns at once, while index 3 goes on to set OFF.
        if (modeIndex < 0 || modeIndex >= MODES.length || MODES[modeIndex].equals(getMode())) {
            return;
        }
        // A boost picked in the selector takes the same path as the boost button.
        if (ThermostatMode.BOOST.equals(MODES[modeIndex])) {
            onBoostClicked();
        } else if (boost.isBoostActive(hotWater.getId())) {
            boost.cancelBoost(hotWater.getId());
            controller.setHotWaterMode(MODES[modeIndex], refreshing());
        } else {
            controller.setHotWaterMode(MODES[modeIndex], refreshing());
        }
    }

    /**
     * A new callback is built for each request. Both outcomes ask the view to refresh, so the
     * screen is redrawn even after a failed change.
     */
    private ResponseCallback<NodeEntity> refreshing() {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The view may have been detached before the answer arrives; the check keeps the
                // callback from touching it.
                if (isViewAttached()) {
                    getView().refreshState();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (isViewAttached()) {
                    getView().refreshState();
                }
            }
        };
    }

    /**
     * @return the slot of the schedule the hot water is in now; off when it has no schedule
     */
    public GenericScheduleItem getCurrentScheduleItem() {
        // When there is no schedule, no data, no current slot, or an index outside its day, a slot
        // at 00:00 that is off is returned, so callers never get null.
        GenericWeekSchedule schedule = controller.getSchedule();
        ScheduleIndex index = schedule != null && schedule.hasData() ? ScheduleHelper.getCurrentScheduleItem(schedule) : null;
        GenericScheduleItem item = index != null ? slotAt(schedule, index) : null;
        return item != null ? item : new GenericScheduleItem("00:00", false);
    }

    /**
     * @return the next slot of the schedule; its day is empty when it comes today
     */
    public NextScheduleEvent getNextScheduleEvent() {
        GenericWeekSchedule schedule = controller.getSchedule();
        if (schedule == null || !schedule.hasData()) {
            return new NextScheduleEvent("", "", false);
        }
        ScheduleIndex current = ScheduleHelper.getCurrentScheduleItem(schedule);
        // With a current slot, the next one is found relative to it; without one, ScheduleHelper
        // picks the next slot by itself.
        ScheduleIndex next = current != null ? ScheduleHelper.getNextScheduleItem(schedule, current)
                : ScheduleHelper.getNextScheduleItem(schedule);
        // slotAt gives null for a day missing from the schedule or an index past its end, which
        // yields the empty event.
        GenericScheduleItem item = slotAt(schedule, next);
        if (item == null) {
            return new NextScheduleEvent("", "", false);
        }
        // The day is empty only when the next slot comes later on the current slot's day;
        // otherwise it is the day with its first letter upper-cased. Example: current (monday, 1)
        // and next (monday, 2) give ""; next (tuesday, 0) gives "Tuesday".
        String day = current != null && next.getDay().equals(current.getDay()) && next.getIndex() > current.getIndex()
                ? "" : next.getDay().substring(0, 1).toUpperCase(Locale.ROOT) + next.getDay().substring(1);
        return new NextScheduleEvent(day, item.getFormattedTime(), item.isOn());
    }

    /**
     * Looks up a slot by day and position, returning null instead of failing for a missing day or
     * an index out of range, such as index 4 on a day of 4 slots.
     */
    private static GenericScheduleItem slotAt(GenericWeekSchedule schedule, ScheduleIndex index) {
        List<GenericScheduleItem> day = schedule.get(index.getDay());
        return day != null && index.getIndex() >= 0 && index.getIndex() < day.size() ? day.get(index.getIndex()) : null;
    }

    /**
     * The hot water control screen.
     */
    public interface HotWaterControlView {

        /**
         * Called after each controller answer, success or failure, to redraw the screen.
         */
        void refreshState();
    }
}
