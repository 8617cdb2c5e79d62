/*
 * Holiday-mode screen that switches between an editable settings panel (temperature dial,
 * departure and return pickers, start or save button) and a read-only status panel. The status
 * panel shows the booked dates, an active heading or a countdown, and a list of heating zones with
 * an optional hot-water footer. The presenter supplies all holiday data and checks; the fragment
 * forwards clicks, picked times and dialog results to it and gets callbacks through
 * HolidayModePresenter.Listener. Injection happens in onCreate, the presenter is attached in
 * onStart and detached in onStop, and onResume calls refresh to choose the panel. departureTime
 * and returnTime hold the on-screen times in milliseconds and are the values that start, save and
 * confirm send.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Date;
import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.ui.holidayMode.injection.HolidayModeModule;
import uk.co.lantenex.hive.ui.views.ContextualTipView;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.TemperatureFormatter;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.HolidayMode;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The host activity must implement HolidayModeSettingListener, since onAttach casts it; errors and
 * formatted times are shown through that listener, not by the fragment itself.
 */
public class HolidayModeSettingFragment extends Fragment implements HolidayModeHeatingActionsWarningDialog.ContinueListener,
        DateTimePickerDialog.OnDateTimeSetListener, HolidayModePresenter.Listener, HolidayModeSaveChangesDialog.Listener {

    public static final String TAG = "uk.co.lantenex.hive.ui.holidayMode.HolidayModeSettingFragment";

    /**
     * Filled by the injection in onCreate; every click handler and refresh call it, so nothing
     * here may run before onCreate.
     */
    @javax.inject.Inject
    HolidayModePresenter presenter;

    // Views
    @BindView(R.id.button_start_holiday_mode)
    Button mStartButton;

    @BindView(R.id.button_stop_holiday_mode)
    Button mStopButton;

    @BindView(R.id.button_edit_holiday_mode)
    Button mEditButton;

    @BindView(R.id.button_cancel_editing_holiday_mode)
    Button mCancelEditButton;

    @BindView(R.id.edit_holiday_mode_set_departure_date)
    TextView mDepartureDateTextView;

    @BindView(R.id.edit_holiday_mode_set_departure_time)
    TextView mDepartureTimeTextView;

    @BindView(R.id.edit_holiday_mode_set_return_date)
    TextView mReturnDateTextView;

    @BindView(R.id.edit_holiday_mode_set_return_time)
    TextView mReturnTimeTextView;

    @BindView(R.id.holiday_mode_status_title)
    TextView mHomeStatusTextView;

    @BindView(R.id.holiday_mode_status_list_view)
    ListView mHeatingAndHotWaterZonesList;

    /**
     * Hot-water row added once as a list footer by updateHotWaterZone; whether it is present is
     * judged by the list's footer count, not by this field.
     */
    View zoneFooterView;

    /**
     * Looked up by id in onCreateView rather than bound; the start button lambda reads this field
     * at click time, so assigning it after the listener is set still works.
     */
    private TempControlView tempControlView;
    @javax.inject.Inject
    ContextualTipManager tipHelper;
    /**
     * Day and month/time labels inside the departure and return detail groups of the status panel,
     * filled by updateDateViews.
     */
    TextView departureDayTextView, departureMonthTextView, returnDayTextView, returnMonthTextView;

    // Other fields
    private Unbinder unbinder;
    private View rootView;
    /**
     * True from an Edit click until showStatus; while true, the update*Time methods skip notifying
     * the presenter and the start button reads as save with a cancel button shown.
     */
    private boolean editing;
    /**
     * Currently shown departure and return instants in epoch milliseconds, sent unchanged to
     * start, save and confirm.
     */
    private long departureTime, returnTime;
    private HolidayModeSettingListener listener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are filled before the rest
        // of the lifecycle starts.
        Injector.from(getActivity()).plus(new FragmentModule(this), new HolidayModeModule()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement HolidayModeSettingListener.
        listener = (HolidayModeSettingListener) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detachView in onStop, so the view is handed to the presenter at each start
        // and withdrawn at each stop.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws, so each bind in onCreateView must
        // be matched by exactly one onDestroyView.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_holiday_mode_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Kept for the findViewById lookups in showSettings and showStatus, which run after
        // onCreateView returns.
        rootView = view;

        mStartButton.setOnClickListener((v) ->
                presenter.startHolidayMode(tempControlView.getTempControlValue(), departureTime, returnTime));

        mStopButton.setOnClickListener((v) -> presenter.stopHolidayMode());

        // The second argument tags the picker so onTimeSelected can tell the results apart: 0 for
        // departure, 1 for return.
        view.findViewById(R.id.button_holiday_mode_departure).setOnClickListener((v) ->
                showDateTimePicker(departureTime, 0));

        view.findViewById(R.id.button_holiday_mode_return).setOnClickListener((v) ->
                showDateTimePicker(returnTime, 1));

        // Edit button
        mEditButton.setOnClickListener((v) -> {
            // editing is set first so the updateDepartureTime and updateReturnTime calls below
            // only redraw and do not report to the presenter.
            editing = true;
            tempControlView.setTempControlValue(presenter.getHolidayTemperature(), true);
            showSettings();
            //Extract departure and return times from existing holiday mode (if any)
            final String[] times = presenter.getHolidayModeTimes();
            long departure, returnTime;
            // A null times[0] means no start is stored, so a default departure is derived from the
            // current date and the presenter computes a return from it; otherwise both stored
            // strings are parsed to milliseconds.
            if (times[0] == null) {
                //No holiday mode found (start datetime has not been set)
                //Use a default start based on the current date
                departure = TimeFormatter.offsetDate(new Date(), 5).getTime();
                returnTime = presenter.getDefaultReturnTime(departure);
            } else {
                departure = DayOfWeekUtils.parse(times[0]);
                returnTime = DayOfWeekUtils.parse(times[1]);
            }
            updateDepartureTime(departure);
            updateReturnTime(returnTime);
        });

        // Cancel editing
        mCancelEditButton.setOnClickListener((v) -> showStatus());

        // Temperature control
        tempControlView = (TempControlView) view.findViewById(R.id.tempControlView);
        // The presenter itself receives temperature changes from the dial.
        tempControlView.setOnTemperatureSetListener(presenter);

        // Data views
        final ViewGroup departureDetails = (ViewGroup) view.findViewById(R.id.holiday_mode_departure_details);
        // Both detail groups use the same inner ids, so each label is looked up inside its own
        // group and only the leg caption differs.
        final ViewGroup returnDetails = (ViewGroup) view.findViewById(R.id.holiday_mode_return_details);
        departureDayTextView =
                (TextView) departureDetails.findViewById(R.id.holiday_mode_status_data_day_of_month);
        departureMonthTextView =
                (TextView) departureDetails.findViewById(R.id.holiday_mode_status_data_month_year_time);
        ((TextView) departureDetails.findViewById(R.id.holiday_mode_status_data_leg))
                .setText(R.string.holiday_mode_departure);
        returnDayTextView = (TextView) returnDetails.findViewById(R.id.holiday_mode_status_data_day_of_month);
        returnMonthTextView = (TextView) returnDetails.findViewById(R.id.holiday_mode_status_data_month_year_time);
        ((TextView) returnDetails.findViewById(R.id.holiday_mode_status_data_leg))
                .setText(R.string.holiday_mode_return);

        return view;
    }

    /**
     * Opens the picker preset to selectedTime; making this fragment the target lets the dialog
     * report its choice through onTimeSelected with the same type.
     */
    private void showDateTimePicker(final long selectedTime, final int type) {
        final DateTimePickerDialog pickerDialog = DateTimePickerDialog.newInstance(selectedTime, type);
        pickerDialog.setTargetFragment(this, 0);
        pickerDialog.show(getFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        // Status is shown only when a holiday mode exists and the presenter is not in edit mode;
        // otherwise the settings panel is reset to the presenter's default times and temperature,
        // overwriting any times picked earlier.
        if (presenter.hasHolidayMode() && !presenter.isInEditMode()) {
            //Show status (read-only)
            showStatus();
        } else {
            //Show settings (editable)
            showSettings();
            //Get default times from presenter
            final long[] times = presenter.getDefaultTimes();
            updateDepartureTime(times[0]);
            updateReturnTime(times[1]);
            tempControlView.setTempControlValue(presenter.getDefaultTemperature(), false);
        }
    }

    /**
     * Public entry for setting the departure time from outside; unlike onTimeSelected it does not
     * enforce the five-minute gap.
     */
    public void setDepartureTime(final long time) {
        updateDepartureTime(time);
    }

    public void setReturnTime(final long time) {
        updateReturnTime(time);
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    /**
     * Updates the widgets on screen with the passed departure time.
     *
     * @param departure departure time in milliseconds
     */
    private void updateDepartureTime(final long departure) {
        // The field is stored before the labels are drawn so later start or save calls send
        // exactly the value shown.
        this.departureTime = departure;
        final Date departureDate = new Date(departureTime);

        // Set the date
        final String date = DayOfWeekUtils.getInstance().format(departureDate, 1);
        // Set the time
        final String time = DayOfWeekUtils.getInstance().format(departureDate, 2);

        mDepartureDateTextView.setText(date);
        mDepartureTimeTextView.setText(time);
        mDepartureTimeTextView.setContentDescription(getString(
                R.string.accessibility_double_tap_to_select, time));

        // Only outside editing are changes reported to the presenter; during editing the value
        // stays local until saveChanges sends it.
        if (!editing) {
            presenter.onDepartureTimeChanged(departureTime);
        }
    }

    /**
     * Updates the widgets on screen with the passed return time.
     *
     * @param returnTime return time in milliseconds
     */
    private void updateReturnTime(final long returnTime) {
        // Same flow as updateDepartureTime: store, redraw both labels, then report to the
        // presenter only when not editing.
        this.returnTime = returnTime;
        final Date returnDate = new Date(this.returnTime);

        // Set the date
        final String date = DayOfWeekUtils.getInstance().format(returnDate, 1);
        // Set the time
        final String time = DayOfWeekUtils.getInstance().format(returnDate, 2);

        mReturnDateTextView.setText(date);
        mReturnTimeTextView.setText(time);
        mReturnTimeTextView.setContentDescription(getString(
                R.string.accessibility_double_tap_to_select, time));

        if (!editing) {
            presenter.onReturnTimeChanged(returnTime);
        }
    }

    /**
     * Makes sure the return time is at least 5 minutes after the departure,
     * re-adjusting it otherwise.
     */
    private void ensureReturnAfterDeparture() {
        // Example: departure 10:00 and return 10:03 give a 180000 ms gap, below 300000, so return
        // becomes 10:05; a return before departure gives a negative gap and is moved the same way.
        if (returnTime - departureTime < DateUtils.MINUTE_IN_MILLIS * 5) {
            updateReturnTime(departureTime + DateUtils.MINUTE_IN_MILLIS * 5);
        }
    }

    /**
     * Only swaps panels and button labels; times and temperature are left for the caller to set.
     */
    private void showSettings() {
        rootView.findViewById(R.id.holiday_mode_settings).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.holiday_mode_status).setVisibility(View.GONE);
        updateStartButton();
    }

    private void showStatus() {
        // Clearing editing here means both Cancel and any refresh into the status panel drop the
        // edit state.
        editing = false;
        rootView.findViewById(R.id.holiday_mode_settings).setVisibility(View.GONE);
        rootView.findViewById(R.id.holiday_mode_status).setVisibility(View.VISIBLE);
        // When the presenter reports invalid times, only the error panel with its own stop button
        // is shown, and dates and zones are skipped.
        if (presenter.hasValidTimes()) {
            //Show valid holiday mode params
            rootView.findViewById(R.id.holiday_mode_valid).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.holiday_mode_invalid).setVisibility(View.GONE);

            //Extract departure and return times from existing holiday mode (if any)
            final String[] times = presenter.getHolidayModeTimes();
            // Unlike the Edit handler, this writes the fields directly, bypassing update*Time, so
            // the settings labels are not redrawn and the presenter is not notified.
            if (times[0] == null) {
                //No holiday mode found (start datetime has not been set)
                //Use a default start based on the current date
                departureTime = TimeFormatter.offsetDate(new Date(), 5).getTime();
                returnTime = presenter.getDefaultReturnTime(departureTime);
            } else {
                departureTime = DayOfWeekUtils.parse(times[0]);
                returnTime = DayOfWeekUtils.parse(times[1]);
            }

            //Determine whether system is meant to be in HM or is in HM
            if (presenter.isHolidayModeActive()) {
                mHomeStatusTextView.setText(R.string.holiday_mode_your_home_is_in_holiday_mode);
                rootView.findViewById(R.id.holiday_mode_status_active_title).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.holiday_mode_status_active_title).setVisibility(View.GONE);
                String statusText;
                // Example: daysUntil of 0 picks holiday_mode_starts_today, 1 picks
                // holiday_mode_starts_tomorrow, and 3 fills holiday_mode_starts_in with 3.
                final int daysUntilHM = DayOfWeekUtils.daysUntil(departureTime);
                if (daysUntilHM == 0) {
                    statusText = getString(R.string.holiday_mode_starts_today);
                } else if (daysUntilHM == 1) {
                    statusText = getString(R.string.holiday_mode_starts_tomorrow);
                } else {
                    statusText = getString(R.string.holiday_mode_starts_in, daysUntilHM);
                }
                mHomeStatusTextView.setText(statusText);
            }

            //Update text views with data
            updateDateViews();

            //Setup heating zones list
            updateHotWaterZone();
            // A new adapter is set on every status display, so the zone rows are rebuilt from the
            // current heating zones each time.
            updateZoneList();

            //Adjust buttons (text+visibility)
            updateStopButton();
        } else {
            //Show screen with 'holiday mode has invalid times in future' error
            rootView.findViewById(R.id.holiday_mode_invalid).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.holiday_mode_valid).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.holiday_mode_inconsistent_times))
                    .setText(presenter.isHolidayModeActive()
                            ? R.string.holiday_mode_inconsistent_times_future_active
                            : R.string.holiday_mode_inconsistent_times_future_inactive
                    );
            // The click listener is set again on each showStatus, replacing the previous one.
            rootView.findViewById(R.id.button_stop_holiday_mode_error)
                    .setOnClickListener((view) -> presenter.stopHolidayMode());
        }

    }

    private void updateDateViews() {
        String text;
        final Date dep = new Date(departureTime);
        // The numeric argument picks the DayOfWeekUtils format; the second label joins two
        // formatted values with a line break.
        text = DayOfWeekUtils.getInstance().format(dep, 4);
        departureDayTextView.setText(text);
        text = DayOfWeekUtils.getInstance().format(dep, 5) + "\n" +
                DayOfWeekUtils.getInstance().format(dep, 2);
        departureMonthTextView.setText(text);

        final Date ret = new Date(returnTime);
        text = DayOfWeekUtils.getInstance().format(ret, 4);
        returnDayTextView.setText(text);
        text = DayOfWeekUtils.getInstance().format(ret, 5) + "\n" +
                DayOfWeekUtils.getInstance().format(ret, 2);
        returnMonthTextView.setText(text);
    }

    private void updateHotWaterZone() {
        //No need to setup zone footer if there is no hot water
        //Or if the list already contains it
        if (DeviceFeatures.getHotWaterFeatures().hasHotWater()
                && (mHeatingAndHotWaterZonesList.getFooterViewsCount() == 0)) {
            zoneFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_holiday_mode_status_zone, null);
            final HotWaterZoneHolder hotWaterZoneHolder = new HotWaterZoneHolder(getContext());
            hotWaterZoneHolder.bind((ViewGroup) zoneFooterView);

            final ThermostatMode hotWaterMode = DeviceFeatures.getHotWaterFeatures().getMode();
            // MANUAL is shown as "on"; any other mode is shown by its enum name.
            hotWaterZoneHolder.setSubtitle("Hot Water now " +
                    (ThermostatMode.MANUAL.equals(hotWaterMode) ? "on" : hotWaterMode.name()));
            mHeatingAndHotWaterZonesList.addFooterView(zoneFooterView);

            //Adjust appearance of view
            final ThermostatMode mode = presenter.getHotWaterMode();
            //Set view in time mode or exception if in schedule
            hotWaterZoneHolder.setHolidayState(ThermostatMode.SCHEDULE.equals(mode), returnTime, mode);
        }
    }

    private void updateZoneList() {
        final ArrayAdapter<PlumbMultiZone> adapter = new ZoneAdapter(
                getActivity(), R.layout.layout_full_product_menu_subtitle, DeviceFeatures.getHeatingFeatures().getZones());
        mHeatingAndHotWaterZonesList.setAdapter(adapter);
    }

    private void updateStopButton() {
        //Distinguish text between "stop" and "cancel" for future HM
        mStopButton.setText((DayOfWeekUtils.now() > departureTime)
                ? R.string.holiday_mode_stop
                : R.string.holiday_mode_cancel
        );
        mEditButton.setVisibility(presenter.isHolidayModeActive() ? View.GONE : View.VISIBLE);
    }

    private void updateStartButton() {
        // Editing turns the start button into save and reveals the cancel button; otherwise cancel
        // is hidden.
        mStartButton.setText(editing
                ? R.string.save
                : R.string.holiday_mode_start
        );
        mCancelEditButton.setVisibility(editing
                ? View.VISIBLE
                : View.GONE
        );
    }

    @Override
    public void showTemperatureDialog(final float tempControlValue) {
        // Targeting this fragment routes the dialog's result back through its listener interface.
        final HolidayModeSaveChangesDialog dialog =
                HolidayModeSaveChangesDialog.newInstance(tempControlValue);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager());
    }

    @Override
    public void showDepartureInPastError() {
        // Errors are shown by the host activity through the listener set in onAttach.
        listener.showError(R.string.error_holiday_mode_departure_in_past);
    }

    @Override
    public void showDepartureAfterReturnError() {
        listener.showError(R.string.error_holiday_mode_departure_after_return);
    }

    @Override
    public void showTimes(final String[] times) {
        listener.showTimes(times);
    }

    @Override
    public void saveChanges() {
        // Sends the current dial value and the locally held times, including any edits that were
        // not reported while editing was true.
        presenter.saveHolidayMode(tempControlView.getTempControlValue(), departureTime, returnTime);
    }

    @Override
    public void onTimeSelected(final int type, final long dateTime) {
        // Any type other than 0 is treated as the return time; the gap check runs after either
        // change, so moving departure past the return pushes the return forward.
        if (type == 0) {
            setDepartureTime(dateTime);
        } else {
            setReturnTime(dateTime);
        }
        //Ensure return is at least 5 minutes after departure
        ensureReturnAfterDeparture();
    }

    @Override
    public void onContinue() {
        // Reached when the heating-actions warning dialog is continued; confirms the start with
        // the values currently on screen.
        presenter.confirmStartHolidayMode(tempControlView.getTempControlValue(), departureTime, returnTime);
    }

    @Override
    public void showHeatingWarning() {
        final HolidayModeHeatingActionsWarningDialog alert =
                HolidayModeHeatingActionsWarningDialog.newInstance();
        alert.setTargetFragment(this, 0);
        alert.show(getFragmentManager());
    }


    @Override
    public void showTips() {
        // Two tips are requested, one anchored to the return date label and one to the temperature
        // dial; the tip types are passed so the manager can tell them apart.
        tipHelper.showTip(getActivity(), ContextualTipManager.TipType.HOLIDAY_DATES,
                mReturnDateTextView, getString(R.string.tip_holiday_dates),
                ContextualTipView.TipPosition.UP_RIGHT, true);
        tipHelper.showTip(getActivity(), ContextualTipManager.TipType.HOLIDAY_TEMP,
                tempControlView, getString(R.string.tip_holiday_temp),
                ContextualTipView.TipPosition.DOWN_RIGHT, true);
    }

    /**
     * Builds one status row per heating zone, each with a "now" state and a holiday state, reading
     * presenter and returnTime from the enclosing fragment.
     */
    private class ZoneAdapter extends ArrayAdapter<PlumbMultiZone> {

        private LayoutInflater inflater;

        ZoneAdapter(final Context context, final int resource, final List<PlumbMultiZone> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final PlumbMultiZone zone = getItem(position);

            ZoneHolder holder = new ZoneHolder(getContext(), zone);
            ViewGroup view;
            // Fresh rows get a holder bound and stored in the view tag; recycled rows take the
            // holder from the tag instead.
            if (convertView == null) {
                //Heating zone
                view = (ViewGroup) inflater.inflate(R.layout.layout_holiday_mode_status_zone, null);
                holder.bind(view);
                view.setTag(holder);
            } else {
                view = (ViewGroup) convertView;
                holder = (ZoneHolder) view.getTag();
            }
            //'Now' subtitle
            final float now = presenter.getZoneTemperature(zone.getHeatingNodeId());
            final String tempString = TemperatureFormatter.format(TemperatureConverter.convert(now));
            holder.setSubtitle(DeviceFeatures.getHeatingFeatures().isMultiZone()
                    ? zone.getName() + " now " + tempString + getString(R.string.font_degree)
                    : "Now " + tempString + getString(R.string.font_degree)
            );
            //Setup 'now' state of zone
            holder.getNowView()
                    .setState(
                            presenter.getHolidayTemperature(),
                            ThermostatMode.MANUAL,
                            false,
                            returnTime,
                            true
                    );
            //Setup 'holiday mode' of zone
            //If current state is OVERRIDE, consider it as SCHEDULE instead
            final ThermostatMode zoneMode = presenter.getZoneMode(zone.getHeatingNodeId());
            // OVERRIDE is mapped to SCHEDULE; any other mode passes through unchanged.
            final ThermostatMode mode = ThermostatMode.OVERRIDE.equals(zoneMode)
                    ? ThermostatMode.SCHEDULE
                    : zoneMode;

            final HolidayMode hm = DeviceFeatures.getHolidayModeFeatures().getHolidayMode(zone.getHeatingNodeId());
            // Disable the 'now' state if HM is not enabled for the zone or the zone is unavailable
            if (hm == null || !hm.isEnabled()
                    || DeviceFeatures.getHeatingFeatures().isZoneUnavailable(zone.getHeatingNodeId())) {
                holder.getNowView().disable();
            }

            // Set data for zone
            holder.getHolidayView().setState(presenter.getZoneTargetTemperature(zone.getHeatingNodeId()), mode,
                    presenter.isScheduleMode(mode), returnTime, false);
            return view;
        }
    }
}
